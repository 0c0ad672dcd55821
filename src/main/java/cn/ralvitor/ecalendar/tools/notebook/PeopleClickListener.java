/*
 * On the record details screen a tapped person opens the dialer, and adding people does nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.net.Uri;

/** A person of the record is called. */
class PeopleClickListener implements RecordPeoplesView.RecordPeoplesListener {
    private final RecordsDetialsActivity activity;

    PeopleClickListener(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPeople() {
    }

    @Override
    public void onPeopleClick(int position) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; position must
        // index peoples.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.peoples.get(position).phone)));
    }
}
