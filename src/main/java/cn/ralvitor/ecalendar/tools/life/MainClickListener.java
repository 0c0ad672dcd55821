package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

/** The post screen's buttons: send, menu, comment box, back to top, like, dislike, share. */
public class MainClickListener implements View.OnClickListener {
    private final LifeDetailsActivity activity;

    public MainClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    static boolean loggedIn(LifeDetailsActivity a) {
        if (!TextUtils.isEmpty(a.userManager.getUid())) return true;
        CalendarUtils.showToast(a, "请先登录");
        a.startActivity(new Intent(a, RegistAndLoginActivity.class));
        return false;
    }

    static void send(LifeDetailsActivity a) {
        if (TextUtils.isEmpty(a.commentInput.getText().toString().trim())) {
            CalendarUtils.showToast(a, R.string.life_msg_reply_temp);
        } else if (loggedIn(a)) {
            a.btnSubmit.setEnabled(false);
            a.startCommentTask();
        }
    }

    @Override
    public void onClick(View v) {
        LifeDetailsActivity a = activity;
        if (v == a.btnSubmit) {
            send(a);
        } else if (v == a.moreButton) {
            if (a.loginHelper == null) {
                a.menuItems = a.getResources().getStringArray(R.array.life_detail_menu);
                a.loginHelper = new ActionMenu(a, a.menuItems, (parent, view, position, id) -> {
                    if (position == 0) a.openNoteBook();
                    else if (loggedIn(a)) a.startReportTask();
                });
            }
            a.loginHelper.show(v);
        } else if (v == a.keyboardView) {
            a.hideCommentInput();
        } else if (v == a.commentTextView || v == a.replyButton) {
            a.keyboardLayout.setVisibility(View.VISIBLE);
            a.showCommentInput();
        } else if (v == a.backTopButton) {
            a.listView.setSelection(0);
        } else if (v == a.actionLayout1 || v == a.actionLayout2) {
            if (a.isLikeRunning || a.isUnlikeRunning || !loggedIn(a)) return;
            if (v == a.actionLayout1) {
                a.isLikeRunning = true;
                a.startLikeTask();
            } else {
                a.isUnlikeRunning = true;
                a.startCaiTask();
            }
        } else if (v == a.shareLayout) {
            a.shareToPlatform(a, a.postContent.nick, a.displayText, a.postContent.shareLink);
        }
    }
}
