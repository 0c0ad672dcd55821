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
        final AddRecordActivity a = activity;
        if (v == a.backButton) {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (v == a.timeSettingLayout) {
            a.toggleCalendarPicker(!a.calendarShown);
        } else if (v == a.noticeLayout) {
            boolean[] flags = a.isAllDay ? a.allDayNoticeFlags.clone() : a.noticeFlags.clone();
            String[] names = a.getResources().getStringArray(a.isAllDay ? R.array.notice_name_ar_allday : R.array.notice_name_arr);
            a.noticePickDialog = new NoticeDialog(a, Arrays.copyOf(names, flags.length), flags, a.isAllDay, a.noticeListener);
            a.noticePickDialog.show();
        } else if (v == a.replyLayout) {
            final String[] names = a.getResources().getStringArray(R.array.noticeCycles2);
            new AlertDialog.Builder(a).setItems(Arrays.copyOf(names, 6), (d, which) -> {
                a.cycleMode = which;
                a.cycleWeek = which == 3 ? (CalendarUtils.getWeekDay(a.event.syear, a.event.smonth, a.event.sdate) + 5) % 7
                        : which == 5 ? 127 : 0;
                a.replyLabel = names[which];
                a.replyText.setText(a.replyLabel);
            }).show();
        } else if (v == a.okButton) {
            if (a.isSysCalendar) {
                a.updateRecord();
            } else {
                a.saveRecord();
            }
        } else if (v == a.imageButton) {
            a.recordPicturesListener.onAddPicture();
        } else if (v == a.peopleButton) {
            a.recordPeoplesListener.onAddPeople();
        } else if (v == a.addressButton) {
            a.startActivityForResult(new Intent(a, AddressSelectActivity.class), 1004);
        } else if (v == a.myBook) {
            a.startActivityForResult(new Intent(a, NoteBookGroupActivity.class).putExtra("isAdd", true), 7);
        } else if (v == a.deleteAddressButton) {
            a.placeName = "";
            a.address = "";
            a.placeLat = "";
            a.placeLon = "";
            a.addressLayout.setVisibility(View.GONE);
            a.addressLine.setVisibility(View.GONE);
        } else if (v == a.voiceButton) {
            a.requestAudioPermissions(false);
        }
    }
}
