/*
 * Lets the user choose which extra notice types the add screen lists. loadItems puts the saved ids
 * first, marked selected and recorded in selectedIds, and then appends each id from a fixed
 * catalogue that was not already saved, unselected. Save joins the ids of all items whose selected
 * flag is set into a comma-separated string, stores it in PreferenceStore and finishes with
 * RESULT_OK, which makes the add screen rebuild. Quit finishes without setting a result.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.NoticeItem;

import java.util.ArrayList;

public class NoticeAddChoseActivity extends EFragmentActivity implements View.OnClickListener {
    Button quitButton;
    Button saveButton;
    ListView listView;
    NoticeChoseAdapter adapter;
    ArrayList<NoticeItem> items;
    private PreferenceStore settings;

    /**
     * Holds only the ids that were saved when the screen loaded; it is used to keep the catalogue
     * from repeating them.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * A linear scan; the == compares values because the int argument unboxes the stored Integer.
     */
    private boolean isSelected(int id) {
        boolean flag = false;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i) == id) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void initViews() {
        items = new ArrayList<NoticeItem>();
        quitButton = (Button) findViewById(R.id.rb_noticechose_quit);
        saveButton = (Button) findViewById(R.id.rb_noticechose_save);
        quitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_notice_add_list);
        listView.setOnItemClickListener(new ChoseItemClickListener(NoticeAddChoseActivity.this));
        loadItems();
        adapter = new NoticeChoseAdapter(this, this);
        listView.setAdapter(adapter);
    }

    private void loadItems() {
        // settings is first assigned here, so loadItems has to run before save uses it.
        settings = PreferenceStore.getInstance(this);
        try {
            String ids = settings.getNoticeIds();
            // A piece that fails to parse stops the loop, and its exception is swallowed; ids
            // parsed before it stay selected.
            String[] str = ids.split(",");
            for (int i = 0; i < str.length; i++) {
                int id = Integer.parseInt(str[i]);
                // Saved ids are kept even when they are not in the catalogue below.
                NoticeItem noticeItem = new NoticeItem(id, CalendarUtils.getNoticeTitle(this, id));
                noticeItem.selected = true;
                selectedIds.add(Integer.valueOf(id));
                items.add(noticeItem);
            }
        } catch (Exception ex) {
        }
        // Catalogue ids are appended in this fixed order, each skipped if it was already saved;
        // saved "5001,-11" gives 5001 and -11 selected first, then 1003, 1004 and so on without
        // them.
        if (!isSelected(1003)) {
            items.add(new NoticeItem(1003, CalendarUtils.getNoticeTitle(this, 1003)));
        }

        if (!isSelected(1004)) {
            items.add(new NoticeItem(1004, CalendarUtils.getNoticeTitle(this, 1004)));
        }
        if (!isSelected(1005)) {
            items.add(new NoticeItem(1005, CalendarUtils.getNoticeTitle(this, 1005)));
        }
        if (!isSelected(5019)) {
            items.add(new NoticeItem(5019, CalendarUtils.getNoticeTitle(this, 5019)));
        }
        if (!isSelected(5001)) {
            items.add(new NoticeItem(5001, CalendarUtils.getNoticeTitle(this, 5001)));
        }
        if (!isSelected(5002)) {
            items.add(new NoticeItem(5002, CalendarUtils.getNoticeTitle(this, 5002)));
        }
        if (!isSelected(5003)) {
            items.add(new NoticeItem(5003, CalendarUtils.getNoticeTitle(this, 5003)));
        }
        if (!isSelected(5004)) {
            items.add(new NoticeItem(5004, CalendarUtils.getNoticeTitle(this, 5004)));
        }
        if (!isSelected(5005)) {
            items.add(new NoticeItem(5005, CalendarUtils.getNoticeTitle(this, 5005)));
        }
        if (!isSelected(5006)) {
            items.add(new NoticeItem(5006, CalendarUtils.getNoticeTitle(this, 5006)));
        }
        if (!isSelected(5007)) {
            items.add(new NoticeItem(5007, CalendarUtils.getNoticeTitle(this, 5007)));
        }
        if (!isSelected(5009)) {
            items.add(new NoticeItem(5009, CalendarUtils.getNoticeTitle(this, 5009)));
        }
        if (!isSelected(5010)) {
            items.add(new NoticeItem(5010, CalendarUtils.getNoticeTitle(this, 5010)));
        }
        if (!isSelected(5011)) {
            items.add(new NoticeItem(5011, CalendarUtils.getNoticeTitle(this, 5011)));
        }
        if (!isSelected(5012)) {
            items.add(new NoticeItem(5012, CalendarUtils.getNoticeTitle(this, 5012)));
        }
        if (!isSelected(5015)) {
            items.add(new NoticeItem(5015, CalendarUtils.getNoticeTitle(this, 5015)));
        }
        if (!isSelected(5016)) {
            items.add(new NoticeItem(5016, CalendarUtils.getNoticeTitle(this, 5016)));
        }
        if (!isSelected(5017)) {
            items.add(new NoticeItem(5017, CalendarUtils.getNoticeTitle(this, 5017)));
        }
        if (!isSelected(-11)) {
            items.add(new NoticeItem(-11, CalendarUtils.getNoticeTitle(this, -11)));
        }
        if (!isSelected(-12)) {
            items.add(new NoticeItem(-12, CalendarUtils.getNoticeTitle(this, -12)));
        }
        if (!isSelected(-13)) {
            items.add(new NoticeItem(-13, CalendarUtils.getNoticeTitle(this, -13)));
        }
        if (!isSelected(-14)) {
            items.add(new NoticeItem(-14, CalendarUtils.getNoticeTitle(this, -14)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == quitButton) {
            finish();
        } else if (v == saveButton) {
            // Every selected item's id is written with a trailing comma.
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    strBuf.append(items.get(i).id + ",");
                }
            }
            // The last comma is cut off: selected 1003 and 5019 give "1003,5019," and are stored
            // as "1003,5019"; with nothing selected an empty string is stored.
            if (strBuf.length() > 0) {
                settings.setNoticeIds(strBuf.substring(0, strBuf.length() - 1));
            } else {
                settings.setNoticeIds("");
            }
            // RESULT_OK tells the add screen, which started this one with code 3, to reload its
            // list.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_chose);

        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_notice_layout);
        initRootLayout(rl_layout);
        initViews();
    }
}
