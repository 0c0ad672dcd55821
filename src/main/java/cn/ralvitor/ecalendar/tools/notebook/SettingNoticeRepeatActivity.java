/*
 * Shows the repeat choices for a notice reminder as a single-choice list and returns the chosen
 * cycle to the caller. The starting cycle, week code and mode come in as intent extras, and the
 * list rows are built from a string array before the views are wired. Picking the last row, or
 * tapping the custom row, opens SettingNoticeRepeatYourselfActivity with the current weekday
 * flags. When that screen returns, the flags are turned into a week code and the cycle becomes 4.
 * The finish button sends back cycle, cycleWeek and the display label cycleStr.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class SettingNoticeRepeatActivity extends EFragmentActivity implements OnClickListener {
    private RelativeLayout rootLayout;
    private Button backButton, finishButton;
    private LinearLayout repeatYourselfLayout;
    private ListView noticeListView;
    private ImageView line1Image;
    /**
     * Row labels from the festivalCycles_short array; a row's index is the cycle value it stands
     * for.
     */
    String[] cycleNames;
    TextView yourselfText;
    /**
     * Label returned with the result; it is either a cycleNames entry or the text CalendarUtils
     * builds for a custom week code.
     */
    String cycleStr = "";
    /**
     * cycleWeek is only recomputed when a custom weekday selection comes back, so picking an
     * ordinary row leaves it at its last value.
     */
    int cycle = 0, cycleWeek = 0;
    private int isNormal = 1;// 是否是正常模式
    /**
     * One entry per cycleNames row, shared by reference with the adapter, so changing selected
     * here and notifying the adapter is enough to redraw.
     */
    ArrayList<RepeatItem> items = new ArrayList<SettingNoticeRepeatActivity.RepeatItem>();
    RepeatAdapter adapter;

    boolean[] selectedWeek = {false, false, false, false, false, false, false};// 默认周全不选

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notice_repeat);

        // Both default to 0 when the caller sends no extra, which selects row 0.
        cycle = getIntent().getIntExtra("cycle", 0);
        cycleWeek = getIntent().getIntExtra("cycleWeek", 0);
        isNormal = getIntent().getIntExtra("isNormal", 1);

        // initCycleItems must run first: it fills items and cycleStr, and initViews hands items to
        // the adapter.
        initCycleItems();
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        yourselfText = (TextView) findViewById(R.id.text_by_yourself);
        // Cycle 4 means a custom weekday set, so the label and the flag array passed to the picker
        // are rebuilt from cycleWeek.
        if (cycle == 4) {
            yourselfText.setText(CalendarUtils.getCycleWeekText(cycleWeek));
            cycleStr = CalendarUtils.getCycleWeekText(cycleWeek);
            selectedWeek = CalendarUtils.weekStringToFlags(CalendarUtils.cycleWeekToBits(cycleWeek));
        }
        repeatYourselfLayout = (LinearLayout) findViewById(R.id.ll_repeat_yourself);
        repeatYourselfLayout.setOnClickListener(this);

        line1Image = (ImageView) findViewById(R.id.iamgeView_line1);

        // The custom row and its divider are only shown in normal mode; any other isNormal value
        // hides both.
        if (isNormal == 1) {
            repeatYourselfLayout.setVisibility(View.VISIBLE);
            line1Image.setVisibility(View.VISIBLE);
        } else {
            repeatYourselfLayout.setVisibility(View.GONE);
            line1Image.setVisibility(View.GONE);
        }
        noticeListView = (ListView) findViewById(R.id.list_notice_repeat);
        noticeListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks every row so exactly one ends up selected and cycle takes the tapped
                // index.
                for (int i = 0; i < items.size(); i++) {
                    if (position == i) {
                        // The last row opens the weekday picker instead of taking a name; cycle is
                        // set to this index now and replaced by 4 once a result arrives.
                        if (i == items.size() - 1) {
                            yourselfText.setText("");
                            Intent intent = new Intent(SettingNoticeRepeatActivity.this, SettingNoticeRepeatYourselfActivity.class);
                            intent.putExtra("selected", selectedWeek);
                            startActivityForResult(intent, 1000);
                        } else {
                            // An ordinary row clears the custom label and takes its own name.
                            yourselfText.setText("");
                            cycleStr = cycleNames[i];
                        }
                        items.get(i).selected = true;
                        cycle = i;
                    } else {
                        items.get(i).selected = false;
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

        });
        // adapter is still null on the first call from onCreate, so the list gets a new adapter;
        // the else branch only refreshes an existing one.
        if (adapter == null) {
            adapter = new RepeatAdapter();
            adapter.setItems(items);
            noticeListView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks the row whose index equals cycle; if cycle is outside the array no row is marked and
     * cycleStr stays empty.
     */
    private void initCycleItems() {
        cycleNames = this.getResources().getStringArray(R.array.festivalCycles_short);
        int len = cycleNames.length;
        for (int i = 0; i < len; i++) {
            RepeatItem item = new RepeatItem();
            item.text = cycleNames[i];
            if (cycle == i) {
                item.selected = true;
                cycleStr = cycleNames[i];
            }
            items.add(item);
        }
    }

    /**
     * Message 2000 is posted by onActivityResult after selectedWeek has been replaced, so the code
     * is built from the returned flags.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2000:
                cycle = 4;
                cycleWeek = selectionToCode(selectedWeek);
                yourselfText.setText(CalendarUtils.getCycleWeekText(cycleWeek));
                cycleStr = CalendarUtils.getCycleWeekText(cycleWeek);
                break;

            default:
                break;
            }
        }

    };

    /**
     * Only RESULT_OK is handled; a cancelled picker leaves cycle, cycleWeek and selectedWeek as
     * they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1000: // 自定名 重复
                selectedWeek = data.getBooleanArrayExtra("selected");
                handler.sendEmptyMessage(2000);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes with no result set, so the caller keeps its previous repeat setting.
        if (v == backButton) {
            finish();
        } else if (v == repeatYourselfLayout) {
            Intent intent = new Intent(this, SettingNoticeRepeatYourselfActivity.class);
            intent.putExtra("selected", selectedWeek);
            startActivityForResult(intent, 1000);
        } else if (v == finishButton) {
            Intent intent2 = new Intent();
            intent2.putExtra("cycle", cycle);
            intent2.putExtra("cycleWeek", cycleWeek);
            intent2.putExtra("cycleStr", cycleStr);
            setResult(RESULT_OK, intent2);
            finish();
        }
    }

    class ViewHolder {
        ImageView selectedIcon;
        TextView text;
    }

    /**
     * Draws each RepeatItem with its label and a check icon that is visible only when the item is
     * selected.
     */
    class RepeatAdapter extends BaseAdapter {
        ArrayList<RepeatItem> items;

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
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // for freshly inflated rows.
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
        String text = "";
        boolean selected = false;
    }

    /**
     * Writes one character per weekday in array order, for example
     * {true,false,true,false,false,false,false} gives "1010000", then CalendarUtils turns that
     * string into the stored week code.
     */
    private int selectionToCode(boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return CalendarUtils.bitsToCycleWeek(sb.toString());
    }

}
