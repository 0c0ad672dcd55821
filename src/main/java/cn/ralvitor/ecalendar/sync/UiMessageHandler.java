/*
 * Applies login, UGC and sync results to ManagerLoginUserActivity's views on the thread of the
 * handler's looper. Codes 1003 and 1002 match the replies that SyncHandler sends.
 */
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
    private final ManagerLoginUserActivity activity;

    UiMessageHandler(ManagerLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CalendarUtils.showToastText(activity, msg.getData().getString("msg"));
                break;
            case 11:
            case 12:
                activity.progressView.setVisibility(View.GONE);
                // Codes 11 and 12 both hide the progress view; only 11 shows the error layout.
                activity.ugcErrorLayout.setVisibility(msg.what == 11 ? View.VISIBLE : View.GONE);
                break;
            case 13:
                activity.updateSummaryCounts(msg.arg1 == 1);
                break;
            case 14:
                activity.loadingOverlay.setVisibility(View.GONE);
                activity.refreshUserInfo();
                break;
            case 15:
                activity.loadingOverlay.setVisibility(View.GONE);
                CalendarUtils.showToast(activity, R.string.connectServerFailed);
                break;
            case 1003:
                activity.progressBar.setVisibility(View.VISIBLE);
                // Max is set before progress because ProgressBar clamps progress to the current
                // max: a progress of 9 against an old max of 5 would show as 5.
                activity.progressBar.setMax(msg.arg2);
                activity.progressBar.setProgress(msg.arg1);
                break;
            case 1002:
                activity.syncing = false;
                activity.progressBar.setVisibility(View.GONE);
                activity.updateLastSyncTime();
                // A 1002 message with no fail value reads as 0, so it is shown as a success.
                CalendarUtils.showToast(activity, msg.getData().getInt("fail") == 0 ? R.string.syn_success : R.string.syn_fail);
                break;
        }
    }
}
