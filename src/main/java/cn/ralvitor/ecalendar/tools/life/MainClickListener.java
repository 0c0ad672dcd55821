/*
 * One click listener for the post screen that tells buttons apart by comparing the tapped view
 * with the activity's fields. Send, report, like and dislike first pass loggedIn, which opens the
 * login screen when no uid is stored. Sending disables the submit button, and the handler
 * re-enables it once the comment task answers.
 */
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

    /**
     * Returns true when a uid is stored. Otherwise it shows a toast, starts the login activity and
     * returns false, so callers simply stop.
     */
    static boolean loggedIn(LifeDetailsActivity a) {
        if (!TextUtils.isEmpty(a.userManager.getUid())) return true;
        CalendarUtils.showToast(a, "请先登录");
        a.startActivity(new Intent(a, RegistAndLoginActivity.class));
        return false;
    }

    static void send(LifeDetailsActivity a) {
        // Input made only of whitespace counts as empty and is refused before any login check.
        if (TextUtils.isEmpty(a.commentInput.getText().toString().trim())) {
            CalendarUtils.showToast(a, R.string.life_msg_reply_temp);
        } else if (loggedIn(a)) {
            // Disabled before the task starts so that a second tap cannot send twice.
            a.btnSubmit.setEnabled(false);
            a.startCommentTask();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == activity.btnSubmit) {
            send(activity);
        } else if (v == activity.moreButton) {
            // The menu is built on first use and reused afterward. Item 0 opens the notebook; any
            // other item reports the post after a login check.
            if (activity.loginHelper == null) {
                activity.menuItems = activity.getResources().getStringArray(R.array.life_detail_menu);
                activity.loginHelper = new ActionMenu(activity, activity.menuItems, (parent, view, position, id) -> {
                    if (position == 0) activity.openNoteBook();
                    else if (loggedIn(activity)) activity.startReportTask();
                });
            }
            activity.loginHelper.show(v);
        } else if (v == activity.keyboardView) {
            activity.hideCommentInput();
        } else if (v == activity.commentTextView || v == activity.replyButton) {
            activity.keyboardLayout.setVisibility(View.VISIBLE);
            activity.showCommentInput();
        } else if (v == activity.backTopButton) {
            activity.listView.setSelection(0);
        } else if (v == activity.actionLayout1 || v == activity.actionLayout2) {
            // A vote in flight blocks both buttons. The login check runs last, so it only prompts
            // when no vote is running.
            if (activity.isLikeRunning || activity.isUnlikeRunning || !loggedIn(activity)) return;
            if (v == activity.actionLayout1) {
                activity.isLikeRunning = true;
                activity.startLikeTask();
            } else {
                activity.isUnlikeRunning = true;
                activity.startCaiTask();
            }
        } else if (v == activity.shareLayout) {
            // Shares the post using its author's nick, the displayed text and the post's share
            // link.
            activity.shareToPlatform(activity, activity.postContent.nick, activity.displayText, activity.postContent.shareLink);
        }
    }
}
