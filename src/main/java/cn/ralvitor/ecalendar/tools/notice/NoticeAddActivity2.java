/*
 * Shows a grid of notice types to add: four fixed entries, followed by the ids saved in
 * PreferenceStore as a comma-separated string. onCreate reads the target year, month and date from
 * the intent, using today as the default, before building the views. The more button opens
 * NoticeAddChoseActivity with request code 3, and when it returns RESULT_OK the list is rebuilt
 * from the saved string and the grid gets a new adapter. Any other RESULT_OK finishes this screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.NoticeItem;

import java.util.ArrayList;
import java.util.Calendar;

public class NoticeAddActivity2 extends EFragmentActivity implements View.OnClickListener {
    Button quitButton;
    Button moreButton;
    GridView gridView;
    NoticeAddAdapter adapter;
    int year;
    /**
     * One-based, since the default adds 1 to Calendar.MONTH.
     */
    int month;
    int date;
    private PreferenceStore settings;
    ArrayList<NoticeItem> noticeItems;

    private void initViews() {
        quitButton = (Button) findViewById(R.id.rb_noticedetail_quit);
        moreButton = (Button) findViewById(R.id.rb_noticedetail_more);
        quitButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        noticeItems = new ArrayList<NoticeItem>();
        gridView = (GridView) findViewById(R.id.lv_notice_add_list);
        gridView.setOnItemClickListener(new AddItemClickListener(NoticeAddActivity2.this));

        // The fixed entries always come first; 5014 uses a literal title and not one from
        // CalendarUtils.
        noticeItems.add(new NoticeItem(0, CalendarUtils.getNoticeTitle(this, 0)));
        noticeItems.add(new NoticeItem(1000, CalendarUtils.getNoticeTitle(this, 1000)));
        noticeItems.add(new NoticeItem(5014, "提醒"));
        noticeItems.add(new NoticeItem(4001, CalendarUtils.getNoticeTitle(this, 4001)));
        settings = PreferenceStore.getInstance(this);
        String ids = settings.getNoticeIds();
        try {
            // For example, "1003,5001" adds two entries; the first empty or non-numeric piece
            // throws, the exception is swallowed, and the rest of the pieces are dropped.
            String[] str = ids.split(",");
            for (int i = 0; i < str.length; i++) {
                int id = Integer.parseInt(str[i]);
                noticeItems.add(new NoticeItem(id, CalendarUtils.getNoticeTitle(this, id)));
            }
        } catch (Exception ex) {
        }

        adapter = new NoticeAddAdapter(this, this, noticeItems);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 3 is the request code used by the more button, and it means the saved ids may
            // have changed.
            if (requestCode == 3) {
                // The list is rebuilt from scratch in the same order as initViews, so saved ids
                // are not added twice.
                noticeItems.clear();
                noticeItems.add(new NoticeItem(0, CalendarUtils.getNoticeTitle(this, 0)));
                noticeItems.add(new NoticeItem(1000, CalendarUtils.getNoticeTitle(this, 1000)));
                noticeItems.add(new NoticeItem(5014, "提醒"));
                noticeItems.add(new NoticeItem(4001, CalendarUtils.getNoticeTitle(this, 4001)));

                try {
                    String ids = settings.getNoticeIds();
                    String[] str = ids.split(",");
                    for (int i = 0; i < str.length; i++) {
                        int id = Integer.parseInt(str[i]);
                        noticeItems.add(new NoticeItem(id, CalendarUtils.getNoticeTitle(this, id)));
                    }
                } catch (Exception ex) {
                }
                // A new adapter is built over the refreshed list in place of the old one.
                adapter = new NoticeAddAdapter(this, this, noticeItems);
                gridView.setAdapter(adapter);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == quitButton) {
            finish();
        } else if (v == moreButton) {
            Intent intent = new Intent(this, NoticeAddChoseActivity.class);
            // The result comes back in onActivityResult with this request code.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_add);
        Intent intent = getIntent();
        Calendar c = Calendar.getInstance();
        year = intent.getIntExtra("year", c.get(Calendar.YEAR));
        month = intent.getIntExtra("month", c.get(Calendar.MONTH) + 1);
        date = intent.getIntExtra("date", c.get(Calendar.DATE));
        initViews();
    }
}
