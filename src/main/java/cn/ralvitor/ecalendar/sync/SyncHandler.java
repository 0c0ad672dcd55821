/*
 * Handles messages sent to SynService. It records or forgets the client's reply Messenger and
 * forwards progress to the client as message 1003. On completion or failure it ends the sync: it
 * replies 1002, broadcasts the result within this package and stops the service.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/** -1 登记回复者并开始同步, -2 注销; 2 同步失败, 3 进度 (到 maxProgress 即完成) */
class SyncHandler extends Handler {
    private final SynService service;

    SyncHandler(SynService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1) {
            service.clientMessenger = msg.replyTo;
            service.notifySyncState(true);
        } else if (msg.what == -2) {
            service.clientMessenger = null;
        } else if (msg.what == 3) {
            if (service.progressValue < service.maxProgress) {
                // Progress is capped one below maxProgress: with maxProgress 10 and progress 12
                // the client sees 9 of 10. Completion therefore comes only from the else branch,
                // once progressValue is already at maxProgress or above.
                service.progressValue = Math.min(service.progress, service.maxProgress - 1);
                reply(Message.obtain(null, 1003, service.progressValue, service.maxProgress));
            } else {
                finish(0);
            }
        } else if (msg.what == 2) {
            finish(1);
        }
    }

    private void finish(int fail) {
        // Clearing syncing lets SyncStartTask start a new sync later.
        service.syncing = false;
        Bundle data = new Bundle();
        data.putInt("fail", fail);
        data.putInt("upload", service.uploadedCount);
        data.putInt("download", service.downloadedCount);
        data.putString("resultCode", SynService.resultCode);
        Message m = Message.obtain(null, 1002, service.progressValue, service.maxProgress);
        m.setData(data);
        reply(m);
        service.sendBroadcast(new Intent("cn.ralvitor.ecalendar.longshi_SynService_Complete").setPackage(service.getPackageName()).putExtras(data));
        service.stopSelf();
    }

    private void reply(Message m) {
        Messenger c = service.clientMessenger;
        // With no registered client the reply is dropped; a failed send is logged and the rest of
        // finish still runs.
        if (c == null) return;
        try {
            c.send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
