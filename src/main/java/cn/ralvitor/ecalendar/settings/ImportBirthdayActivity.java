/*
 * Reads birthday events from the device contacts and lists them in a multiple-choice list. Saving
 * inserts each checked entry as a notice with its reminder, then signals a data change and starts
 * a sync. The birthdays list and the list rows share indexes, so row i's checked state decides
 * whether birthdays.get(i) is saved. Contacts are read only once READ_CONTACTS is granted;
 * otherwise the list stays empty and saving inserts nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

/** Lists the contacts' birthdays (all checked); saving adds each checked one as a yearly birthday. */
public class ImportBirthdayActivity extends EFragmentActivity {
    final ArrayList<EcalendarTableBirthday> birthdays = new ArrayList<EcalendarTableBirthday>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_birthday_activity);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.button_save).setOnClickListener(v -> save());
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is examined, which is READ_CONTACTS, the one permission
        // requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
    }

    private void load() {
        ArrayList<String> rows = new ArrayList<String>();
        // Selects the display name and start date of contact data rows whose MIME type is event
        // and whose event type is birthday.
        Cursor c = getContentResolver().query(Data.CONTENT_URI, new String[]{Data.DISPLAY_NAME, Event.START_DATE},
                Data.MIMETYPE + "=? AND " + Event.TYPE + "=?", new String[]{Event.CONTENT_ITEM_TYPE, String.valueOf(Event.TYPE_BIRTHDAY)}, null);
        CalendarImportBirthdayView parser = new CalendarImportBirthdayView(this, null);
        while (c != null && c.moveToNext()) {
            int[] date = parser.parseBirthday(c.getString(1));
            // A parse whose middle value is 0 is skipped entirely. This adds neither a birthday
            // nor a row, which keeps both lists aligned.
            if (date[1] == 0) continue;
            EcalendarTableBirthday b = new EcalendarTableBirthday();
            b.name = b.title = c.getString(0);
            b.getInitTime(date[0], date[1], date[2], 0, 1, 2);
            b.sub_catid = 1003;
            birthdays.add(b);
            // A leading value of 0 drops the year part from the label: 0,5,12 shows as "name
            // 5-12", and 1990,5,12 as "name  1990-5-12".
            rows.add(b.name + "  " + (date[0] == 0 ? "" : date[0] + "-") + date[1] + "-" + date[2]);
        }
        if (c != null) c.close();
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < rows.size(); i++) listView.setItemChecked(i, true);
    }

    private void save() {
        NoticeDao dao = NoticeDao.getInstance(this);
        for (int i = 0; i < birthdays.size(); i++) {
            if (!listView.isItemChecked(i)) continue;
            EcalendarTableBirthday b = birthdays.get(i);
            b.data = b.beanToBirthdayString();
            b.time = System.currentTimeMillis();
            // The insert's returned id becomes the bean's id, which refreshAlarm then receives
            // together with the bean's flag.
            b.id = (int) dao.insertNotice(b);
            ReminderManager.getInstance(this).refreshAlarm(b.flag, b.id);
        }
        ApplicationManager.notifyDataChanged();
        SynService.startSync(this);
        setResult(RESULT_OK);
        finish();
    }
}
