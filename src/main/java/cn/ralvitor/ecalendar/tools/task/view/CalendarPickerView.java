/*
 * Shows a date picker and a 24-hour time picker under a row of start, end and done controls, and
 * edits one side of the shared NewSelectTimeBean at a time. Tapping a tab sets editingEnd and
 * calls refresh, which loads that side's fields into the pickers under the loading flag. A later
 * user edit goes through changed, which copies both pickers back into the same side's fields and
 * reports the bean's string form. The bean is held by reference, so the caller sees every write.
 * The constructor ends on the start side.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;

/**
 * Picks the start or the end of a time span (date, and hour and minute unless all day). Each
 * change is written into the bean and handed to the callback; "done" goes to the click listener.
 */
public class CalendarPickerView extends LinearLayout {
    public interface CalendarPickerCallback {
        /**
         * timeBean is the bean's beanToString form after the write, and endChanged tells which
         * side was edited.
         */
        void onTimeChanged(String timeBean, boolean endChanged);
    }

    public interface CalendarPickerClickListener {
        void onDone();
    }

    private final NewSelectTimeBean bean;
    private final TextView startTab;
    private final TextView endTab;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * False means the s_ fields are shown and written, and true means the e_ fields are.
     */
    private boolean editingEnd;
    /**
     * Set only while refresh loads the pickers, so any change events they raise then are neither
     * copied back into the bean nor reported.
     */
    private boolean loading;
    private CalendarPickerCallback callback;
    private CalendarPickerClickListener clickListener;

    public CalendarPickerView(Context context, NewSelectTimeBean bean, boolean lunarShown, boolean endShown) {
        super(context);
        this.bean = bean;
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        startTab = new TextView(context);
        startTab.setText("开始");
        startTab.setOnClickListener(v -> selectStartTime());
        endTab = new TextView(context);
        endTab.setText("结束");
        endTab.setOnClickListener(v -> selectEndTime());
        // When endShown is false the end tab is GONE, so the tabs only reach the start side;
        // selectEndTime can still be called directly.
        endTab.setVisibility(endShown ? VISIBLE : GONE);
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onDone();
            }
        });
        tabs.addView(startTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(endTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(done);
        addView(tabs);
        datePicker = new DatePicker(context);
        addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener((view, hour, minute) -> changed());
        addView(timePicker);
        selectStartTime();
    }

    public void setClickEvent(CalendarPickerClickListener listener) {
        clickListener = listener;
    }

    public void setCallback(CalendarPickerCallback callback) {
        this.callback = callback;
    }

    public void selectStartTime() {
        editingEnd = false;
        refresh();
    }

    public void selectEndTime() {
        editingEnd = true;
        refresh();
    }

    /** Shows the bean's start or end again; the time only for events that are not all day. */
    public void refresh() {
        loading = true;
        startTab.setSelected(!editingEnd);
        endTab.setSelected(editingEnd);
        // DatePicker months count from 0 and the bean's from 1, so a bean month of 3 opens the
        // picker on index 2. init also reattaches the date listener on each refresh.
        datePicker.init(editingEnd ? bean.e_year : bean.s_year, (editingEnd ? bean.e_month : bean.s_month) - 1,
                editingEnd ? bean.e_date : bean.s_date, (view, y, m, d) -> changed());
        timePicker.setHour(editingEnd ? bean.e_hour : bean.s_hour);
        timePicker.setMinute(editingEnd ? bean.e_minute : bean.s_minute);
        timePicker.setVisibility(bean.isAllDayTask ? View.GONE : View.VISIBLE);
        loading = false;
    }

    private void changed() {
        if (loading) {
            return;
        }
        // Both pickers are read in full, so a date change also rewrites the hour and minute. On an
        // all-day bean the hidden time picker's values are still stored.
        if (editingEnd) {
            bean.e_year = datePicker.getYear();
            bean.e_month = datePicker.getMonth() + 1;
            bean.e_date = datePicker.getDayOfMonth();
            bean.e_hour = timePicker.getHour();
            bean.e_minute = timePicker.getMinute();
        } else {
            bean.s_year = datePicker.getYear();
            bean.s_month = datePicker.getMonth() + 1;
            bean.s_date = datePicker.getDayOfMonth();
            bean.s_hour = timePicker.getHour();
            bean.s_minute = timePicker.getMinute();
        }
        if (callback != null) {
            callback.onTimeChanged(bean.beanToString(), editingEnd);
        }
    }
}
