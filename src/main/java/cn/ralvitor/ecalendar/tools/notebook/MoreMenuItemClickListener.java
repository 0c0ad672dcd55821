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
        final RecordsDetialsActivity a = activity;
        if (position == 0) {
            a.shareHelper = new ShareDialog(a);
            a.shareHelper.setShareContent(a.getShareTitle(), a.getShareContent(), "", "");
            a.shareHelper.show();
        } else if (position == 1) {
            ConfirmDialog dialog = new ConfirmDialog(a);
            dialog.setTitle(R.string.notice);
            dialog.setMessage(R.string.isDel);
            dialog.setPositiveButton(R.string.delete, v -> {
                a.saveRecordToDb(a.eventData);
                a.setResult(RecordsDetialsActivity.RESULT_OK);
                a.finish();
            });
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.show();
        } else if (position == 2) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, a.getShareText());
            a.startActivity(Intent.createChooser(send, a.getString(R.string.note_send)));
        }
    }
}
