package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 0 显示登录方式 (data "msg"), 11 UGC 取失败, 12 UGC 已取到, 13 条数已读 (arg1 1 含云端), 14 登录成功,
 * 15 登录失败; SynService 的回复: 1003 进度 (arg1/arg2), 1002 同步结束 (data fail)
 */
class UiMessageHandler extends Handler {
    private final ManagerLoginUserActivity a;

    UiMessageHandler(ManagerLoginUserActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CalendarUtils.showToastText(a, msg.getData().getString("msg"));
                break;
            case 11:
            case 12:
                a.progressView.setVisibility(View.GONE);
                a.ugcErrorLayout.setVisibility(msg.what == 11 ? View.VISIBLE : View.GONE);
                break;
            case 13:
                a.updateSummaryCounts(msg.arg1 == 1);
                break;
            case 14:
                a.loadingOverlay.setVisibility(View.GONE);
                a.refreshUserInfo();
                break;
            case 15:
                a.loadingOverlay.setVisibility(View.GONE);
                CalendarUtils.showToast(a, R.string.connectServerFailed);
                break;
            case 1003:
                a.progressBar.setVisibility(View.VISIBLE);
                a.progressBar.setMax(msg.arg2);
                a.progressBar.setProgress(msg.arg1);
                break;
            case 1002:
                a.syncing = false;
                a.progressBar.setVisibility(View.GONE);
                a.updateLastSyncTime();
                CalendarUtils.showToast(a, msg.getData().getInt("fail") == 0 ? R.string.syn_success : R.string.syn_fail);
                break;
        }
    }
}
