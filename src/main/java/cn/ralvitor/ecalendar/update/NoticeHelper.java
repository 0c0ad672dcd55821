/*
 * Builds a TipDialog titled with a prefix string plus the release's version name, with the release
 * description as its message.
 */
package cn.ralvitor.ecalendar.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.ralvitor.ecalendar.longshi.R;

/** Shows a new release's notes; its button opens the download page. */
public class NoticeHelper {
    public void showUpdateNotice(final Activity activity, final VersionInfo info) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setTitleText(activity.getString(R.string.settingsActivity_2) + info.version);
        dialog.setMessage(info.description);
        dialog.setPositiveButton(activity.getString(R.string.settingsActivity_5),
                v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url))));
        dialog.setNegativeButton(activity.getString(R.string.settingsActivity_6), null);
        dialog.show();
    }
}
