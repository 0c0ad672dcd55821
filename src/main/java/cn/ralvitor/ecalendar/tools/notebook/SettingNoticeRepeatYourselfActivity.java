/*
 * Lets the user tick any set of weekdays and hands the flags back to the activity that started it.
 * The flag array arrives in the "selected" extra and is used directly: each row's selected state
 * and selectedWeek are changed together on every tap or select-all. allSelected tracks whether
 * every row is ticked and drives the toggle button's label through handler messages 1000 and 1001.
 * Leaving by the back button, the back key or exit preparation puts the current flags into the
 * result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

public class SettingNoticeRepeatYourselfActivity extends EFragmentActivity implements OnClickListener {
    private Button backButton;
    Button allButton;
    private LinearLayout rootLayout;
    private ListView listView;

    RepeatAdapter adapter;
    ArrayList<RepeatItem> items = new ArrayList<RepeatItem>();
    /**
     * True only while every row is selected; it decides whether the toggle button clears or fills
     * all rows.
     */
    boolean allSelected = false;

    private String[] weekNames;

    /**
     * Replaced in onCreate by the caller's array, which is edited in place and sent back by
     * saveResult.
     */
    boolean[] selectedWeek = {false, false, false, false, false, false, false};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notice_repeat_yourselc);
        selectedWeek = getIntent().getBooleanArrayExtra("selected");
        // initWeekItems must run before initViews, which reads items to set the starting button
        // label and build the adapter.
        initWeekItems();
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);

        backButton = (Button) findViewById(R.id.btn_back);
        allButton = (Button) findViewById(R.id.btn_all);
        // Stops at the first unselected row; only when the last row is reached still selected are
        // all rows ticked, so the label switches to unselect-all.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                if (i == items.size() - 1) {
                    handler.sendEmptyMessage(1000);
                    allSelected = true;
                }
            } else {
                break;
            }
        }
        backButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_notice_yourself);
        if (adapter == null) {
            adapter = new RepeatAdapter();
            adapter.setItems(items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < items.size(); i++) {
                    if (position == i) {
                        // selectedWeek decides the toggle direction, so it must stay in step with
                        // items for the same index.
                        if (selectedWeek[position]) {
                            handler.sendEmptyMessage(1001);
                            // Unticking any row means not all are selected, so the label goes back
                            // to select-all.
                            allSelected = false;
                            // 两个值都设置为false。
                            items.get(i).selected = false;
                            selectedWeek[position] = false;

                        } else {
                            items.get(i).selected = true;
                            selectedWeek[position] = true;
                            // After ticking, the whole list is rescanned because this tap may have
                            // completed the set.
                            allSelected = true;
                            for (RepeatItem item : items) {
                                if (!item.selected) {
                                    allSelected = false;
                                }
                            }
                            handler.sendEmptyMessage(allSelected ? 1000 : 1001);
                        }
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Row i takes weekNames[i] and is ticked from selectedWeek[i], so the incoming array needs at
     * least as many entries as the zhouX2 array.
     */
    private void initWeekItems() {
        weekNames = this.getResources().getStringArray(R.array.zhouX2);
        int len = weekNames.length;
        for (int i = 0; i < len; i++) {
            RepeatItem item = new RepeatItem();
            item.text = weekNames[i];

            if (selectedWeek[i]) {
                item.selected = true;
            }

            items.add(item);
        }
    }

    /**
     * 1000 sets the button to unselect-all, 1001 to select-all; the labels are updated by posting
     * these messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000:
                allButton.setText(R.string.button_unSelectALL);
                break;
            case 1001:
                allButton.setText(R.string.button_selectALL);
                break;

            default:
                break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // The back button returns the flags as a result rather than cancelling, so the caller
        // always gets the current selection.
        if (v == backButton) {
            saveResult();
            finish();
        } else if (v == allButton) {
            // Toggles every row at once, keeping items, selectedWeek, allSelected and the button
            // label consistent.
            if (allSelected) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = false;
                    selectedWeek[i] = false;
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                allSelected = false;
                handler.sendEmptyMessage(1001);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = true;
                    selectedWeek[i] = true;
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                allSelected = true;
                handler.sendEmptyMessage(1000);
            }
        }
    }

    class ViewHolder {
        ImageView selectedIcon;
        TextView text;
    }

    class RepeatAdapter extends BaseAdapter {
        ArrayList<RepeatItem> items = null;

        public void setItems(ArrayList<RepeatItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already has its ViewHolder in its tag, so views are looked up only
            // when a row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_advance_listview, null);
                holder.text = (TextView) convertView.findViewById(R.id.text_select);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageView_isSelected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RepeatItem item = items.get(position);

            holder.text.setText(item.text);

            if (item.selected) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    class RepeatItem {
        String text;
        boolean selected;
    }

    /**
     * Uses the same "selected" key the caller read the flags from, and the caller's
     * onActivityResult reads it back with that key.
     */
    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("selected", selectedWeek);
        setResult(RESULT_OK, intent);
    }

    /**
     * Saves the result before finishing so the back key behaves like the back button.
     */
    @Override
    public void onBackPressed() {
        saveResult();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean useGestureView() {
        return true;
    }

    /**
     * Saves the flags before the base class's exit handling runs.
     */
    @Override
    protected void onExitPrepare() {
        saveResult();
        super.onExitPrepare();
    }

}
