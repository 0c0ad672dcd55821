package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/** -1 登记回复者并开始同步, -2 注销; 2 同步失败, 3 进度 (到 maxProgress 即完成) */
class SyncHandler extends Handler {
    private final SynService s;

    SyncHandler(SynService service) {
        s = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            s.clientMessenger = msg.replyTo;
            s.notifySyncState(true);
        } else if (msg.what == -2) {
            s.clientMessenger = null;
        } else if (msg.what == 3) {
            if (s.progressValue < s.maxProgress) {
                s.progressValue = Math.min(s.progress, s.maxProgress - 1);
                reply(Message.obtain(null, 1003, s.progressValue, s.maxProgress));
            } else {
                finish(0);
            }
        } else if (msg.what == 2) {
            finish(1);
        }
    }

    private void finish(int fail) {
        s.syncing = false;
        Bundle data = new Bundle();
        data.putInt("fail", fail);
        data.putInt("upload", s.uploadedCount);
        data.putInt("download", s.downloadedCount);
        data.putString("resultCode", SynService.resultCode);
        Message m = Message.obtain(null, 1002, s.progressValue, s.maxProgress);
        m.setData(data);
        reply(m);
        s.sendBroadcast(new Intent("cn.ralvitor.ecalendar.longshi_SynService_Complete").setPackage(s.getPackageName()).putExtras(data));
        s.stopSelf();
    }

    private void reply(Message m) {
        Messenger c = s.clientMessenger;
        if (c == null) return;
        try {
            c.send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
