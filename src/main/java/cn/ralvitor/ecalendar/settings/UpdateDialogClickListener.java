/*
 * Dialog button handler that opens the activity's versionInfo.url with an ACTION_VIEW intent,
 * letting the system choose the app that shows it.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the new release's download page. */
class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;

    UpdateDialogClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button given this listener opens the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.versionInfo.url)));
    }
}
