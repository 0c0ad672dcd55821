/*
 * The record editor's people row. The add cell opens the contact picker for result 1003, and a
 * tapped person opens the dialer with their phone number.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.net.Uri;

import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

/** The record's people: the add cell picks contacts (result 1003), a person is called. */
class PeoplesCallback implements RecordPeoplesView.RecordPeoplesListener {
    private final AddRecordActivity activity;

    PeoplesCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPeople() {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // The current contacts go over as their string form.
        intent.putExtra("contacts", activity.contacts.toString());
        activity.startActivityForResult(intent, 1003);
    }

    @Override
    public void onPeopleClick(int position) {
        // position indexes peoplesList; ACTION_DIAL shows the number without calling.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.peoplesList.get(position).phone)));
    }
}
