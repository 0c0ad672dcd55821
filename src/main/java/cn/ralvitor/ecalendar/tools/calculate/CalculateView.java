/*
 * Builds a date calculator panel in code, with a start-date button, a lunar checkbox, an end-date
 * button, a days field, a calculate button and a result line. setMode shows only the controls that
 * mode uses and clears the result. The date buttons open a wheel date picker, which writes the
 * picked date back into the shared start or end array. The calculate button turns the start date
 * into a solar Calendar. It then adds the days, measures the gap to the end date, or shows the
 * date with its lunar equivalent.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

/**
 * Mode 1: a date plus a number of days; mode 2: days between two dates; mode 3: solar/lunar
 * conversion. Every result also shows the lunar date.
 */
class CalculateView implements View.OnClickListener {
    private final CalculateActivity activity;
    private final LinearLayout contentView;
    private final Button startButton, endButton, calcButton;
    private final EditText daysEdit;
    private final CheckBox lunarCheck;
    private final TextView resultText;
    private final CnNongLiManager nongLi = new CnNongLiManager();
    /**
     * Dates are held as {year, month 1-12, day}. Both start as today and change only through the
     * picker.
     */
    private final int[] start = new int[3], end = new int[3];
    /**
     * Mode 1 adds days and 2 measures a gap; any other value falls through to the conversion
     * branch in calculate.
     */
    private int mode = 1;

    CalculateView(CalculateActivity activity) {
        this.activity = activity;
        Calendar c = Calendar.getInstance();
        start[0] = end[0] = c.get(Calendar.YEAR);
        start[1] = end[1] = c.get(Calendar.MONTH) + 1;
        start[2] = end[2] = c.get(Calendar.DATE);
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        startButton = new Button(activity);
        endButton = new Button(activity);
        daysEdit = new EditText(activity);
        daysEdit.setHint("天数(可为负)");
        daysEdit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
        lunarCheck = new CheckBox(activity);
        lunarCheck.setText("农历日期");
        calcButton = new Button(activity);
        calcButton.setText("计算");
        resultText = new TextView(activity);
        contentView.addView(startButton);
        contentView.addView(lunarCheck);
        contentView.addView(endButton);
        contentView.addView(daysEdit);
        contentView.addView(calcButton);
        contentView.addView(resultText);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        calcButton.setOnClickListener(this);
        setMode(1);
    }

    View getContentView() {
        return contentView;
    }

    void setMode(int mode) {
        this.mode = mode;
        endButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        daysEdit.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Lunar input is offered in modes 1 and 3 only. Mode 2 compares two solar dates, and
        // startCalendar ignores the box there as well.
        lunarCheck.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        resultText.setText("");
        showDates();
    }

    private void showDates() {
        startButton.setText(format(start));
        endButton.setText(format(end));
    }

    private String format(int[] d) {
        // Joins year, month and day with hyphens, passing month and day through
        // CalendarUtils.formatTwoDigits.
        return d[0] + "-" + CalendarUtils.formatTwoDigits(d[1]) + "-" + CalendarUtils.formatTwoDigits(d[2]);
    }

    private String lunarText(Calendar c) {
        // The month passed in is one-based. The result is read at index 3 for the cyclical year,
        // at 1 and 2 for the one-based lunar month and day (hence the -1 into the name tables),
        // and at 6 as the leap flag.
        long[] n = nongLi.calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        return "农历" + nongLi.cyclicalm((int) n[3]) + "年" + (n[6] == 1 ? "闰" : "")
                + CnNongLiManager.lunarMonth[(int) n[1] - 1] + CnNongLiManager.lunarDate[(int) n[2] - 1];
    }

    /** The start date as a solar calendar; a lunar start is converted first. */
    private Calendar startCalendar() {
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day, so two dates built this way differ by whole days, apart
        // from daylight-saving shifts.
        c.clear();
        if (lunarCheck.isChecked() && mode != 2) {
            // The start array is read as a lunar date and converted. The returned array gives the
            // solar year, one-based month and day.
            long[] g = nongLi.nongliToGongli(start[0], start[1], start[2], false);
            c.set((int) g[0], (int) g[1] - 1, (int) g[2]);
        } else {
            c.set(start[0], start[1] - 1, start[2]);
        }
        return c;
    }

    private void calculate() {
        Calendar c = startCalendar();
        if (mode == 1) {
            String s = daysEdit.getText().toString().trim();
            // A blank field or a lone minus sign leaves the old result in place. So does a value
            // outside int range, which is caught below.
            if (TextUtils.isEmpty(s) || "-".equals(s)) return;
            int dayCount;
            try {
                dayCount = Integer.parseInt(s);
            } catch (NumberFormatException ex) {
                return;
            }
            // Calendar.add rolls over months and years; for example, 2024-01-30 plus 3 days gives
            // 2024-02-02.
            c.add(Calendar.DATE, dayCount);
            resultText.setText(format(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)}) + " " + lunarText(c));
        } else if (mode == 2) {
            Calendar e = Calendar.getInstance();
            e.clear();
            e.set(end[0], end[1] - 1, end[2]);
            // Rounding the millisecond gap to days absorbs an hour lost or gained to daylight
            // saving. For example, 2024-03-01 to 2024-03-11 is 864,000,000 ms, which is 10 days.
            // The sign is dropped below, so the order of the two dates doesn't matter.
            long days = Math.round((e.getTimeInMillis() - c.getTimeInMillis()) / 86400000.0);
            resultText.setText("相差" + Math.abs(days) + "天");
        } else {
            // Mode 3 shows the start date in solar and lunar form. With the lunar box checked,
            // this is the lunar-to-solar conversion.
            resultText.setText(format(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)}) + " " + lunarText(c));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == calcButton) {
            calculate();
            return;
        }
        // Any other clicked view is a date button. The lambda writes into the chosen array itself,
        // so the start or end date changes in place.
        final int[] date = v == startButton ? start : end;
        final DatePickerDialog dialog = new DatePickerDialog(activity, true, date[0], date[1], date[2]);
        dialog.setPositiveButton("确定", view -> {
            date[0] = dialog.getYear();
            // The month is stored as given, so the picker has to return it one-based, like the
            // values it was opened with.
            date[1] = dialog.getMonth();
            date[2] = dialog.getDay();
            showDates();
            dialog.dismiss();
        });
        dialog.show();
    }
}
