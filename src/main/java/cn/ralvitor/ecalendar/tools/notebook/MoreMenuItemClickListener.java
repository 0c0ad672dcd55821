/*
 * Handles the three entries of a record's "more" menu by position: 0 shares, 1 deletes after
 * asking, and 2 sends the share text through the system chooser.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The record's "more" menu: share, delete (asked first), send as a message. */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final RecordsDetialsActivity activity;

    MoreMenuItemClickListener(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The dialog is kept on the activity, so the activity can still reach it after this
            // call returns.
            activity.shareHelper = new ShareDialog(activity);
            // The last two share fields are passed as empty strings.
            activity.shareHelper.setShareContent(activity.getShareTitle(), activity.getShareContent(), "", "");
            activity.shareHelper.show();
        } else if (position == 1) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(R.string.notice);
            dialog.setMessage(R.string.isDel);
            dialog.setPositiveButton(R.string.delete, v -> {
                // On confirmation the record is passed to saveRecordToDb, RESULT_OK goes back to
                // the caller, and the screen closes.
                activity.saveRecordToDb(activity.eventData);
                activity.setResult(RecordsDetialsActivity.RESULT_OK);
                activity.finish();
            });
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.show();
        } else if (position == 2) {
            // This is plain-text ACTION_SEND, so any app that takes text can receive it.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.getShareText());
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.note_send)));
        }
    }
}
