/*
 * Sends every button of the record editor to its action. Some open a picker or an activity for a
 * result, some go through the activity's own reminder and picture or people listeners, and one
 * clears the chosen place. Back goes through onKeyDown. Saving updates a system calendar event or
 * saves the app's own record.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Arrays;

/**
 * The record editor's buttons: back, time (picker), reminder, repeat, save, pictures, people,
 * place, group, place removal and recording.
 */
class RecordClickListener implements View.OnClickListener {
    private final AddRecordActivity activity;

    RecordClickListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            // A synthetic back key takes the same exit path as the hardware key.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (v == activity.timeSettingLayout) {
            activity.toggleCalendarPicker(!activity.calendarShown);
        } else if (v == activity.noticeLayout) {
            // Cloned so the dialog edits a copy; the activity's flags change only when the
            // callback stores the result.
            boolean[] flags = activity.isAllDay ? activity.allDayNoticeFlags.clone() : activity.noticeFlags.clone();
            String[] names = activity.getResources().getStringArray(activity.isAllDay ? R.array.notice_name_ar_allday : R.array.notice_name_arr);
            // Names are cut or null-padded to the flags' length so both stay index-aligned.
            activity.noticePickDialog = new NoticeDialog(activity, Arrays.copyOf(names, flags.length), flags, activity.isAllDay, activity.noticeListener);
            activity.noticePickDialog.show();
        } else if (v == activity.replyLayout) {
            final String[] names = activity.getResources().getStringArray(R.array.noticeCycles2);
            // Only the first six cycle names are offered, and which is stored as cycleMode.
            new AlertDialog.Builder(activity).setItems(Arrays.copyOf(names, 6), (d, which) -> {
                activity.cycleMode = which;
                // Choice 3 takes a weekday from the event's start date through getWeekDay, choice
                // 5 sets 127, and every other choice sets 0.
                activity.cycleWeek = which == 3 ? (CalendarUtils.getWeekDay(activity.event.syear, activity.event.smonth, activity.event.sdate) + 5) % 7
                        : which == 5 ? 127 : 0;
                activity.replyLabel = names[which];
                activity.replyText.setText(activity.replyLabel);
            }).show();
        } else if (v == activity.okButton) {
            if (activity.isSysCalendar) {
                activity.updateRecord();
            } else {
                activity.saveRecord();
            }
        } else if (v == activity.imageButton) {
            // Uses the same callback as the add cell, so the limits and the request code match.
            activity.recordPicturesListener.onAddPicture();
        } else if (v == activity.peopleButton) {
            activity.recordPeoplesListener.onAddPeople();
        } else if (v == activity.addressButton) {
            activity.startActivityForResult(new Intent(activity, AddressSelectActivity.class), 1004);
        } else if (v == activity.myBook) {
            activity.startActivityForResult(new Intent(activity, NoteBookGroupActivity.class).putExtra("isAdd", true), 7);
        } else if (v == activity.deleteAddressButton) {
            // Clears all four place fields together so no stale coordinates remain without a name.
            activity.placeName = "";
            activity.address = "";
            activity.placeLat = "";
            activity.placeLon = "";
            activity.addressLayout.setVisibility(View.GONE);
            activity.addressLine.setVisibility(View.GONE);
        } else if (v == activity.voiceButton) {
            // The recorder panel opens only once permission is granted.
            activity.requestAudioPermissions(false);
        }
    }
}
