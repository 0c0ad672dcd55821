/*
 * Three cyclic wheels and a lunar checkbox serve either as a date picker (year 1901–2099, month,
 * day) or, with the third wheel and the box hidden, as an hour and minute picker. setDate and
 * setTime choose the mode and rebuild the adapters, and the getters read the wheel positions back,
 * so the date getters only make sense after setDate. Ticking or clearing the box converts the
 * shown date between solar and lunar through CnNongLiManager and redraws the wheels in the other
 * calendar.
 */
package cn.ralvitor.ecalendar.widget.wheel;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Inline wheels: year, month and day (solar numbers or lunar names, with a 农历 box that turns the
 * picked day into the other calendar), or hour and minute.
 */
public class WheelPickerView extends LinearLayout {
    private static final int FIRST_YEAR = 1901;
    private final WheelView[] wheels = new WheelView[3];
    private final CheckBox lunarBox;
    private boolean dateMode;
    /**
     * True while the month and day wheels show numbers; false while they show lunar names.
     */
    private boolean solar = true;

    public WheelPickerView(Context context) {
        super(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setCyclic(true);
            wheels[i].setVisibleItems(3);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        lunarBox = new CheckBox(context);
        lunarBox.setText("农历");
        lunarBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton box, boolean lunar) {
                // setDate ticks the box to match the calendar it has just set, so lunar then
                // differs from solar and the event is ignored; only a user's change gets past this
                // check.
                if (lunar != solar) {
                    return;
                }
                CnNongLiManager manager = new CnNongLiManager();
                // The result's first three entries are taken as year, month and day.
                long[] d = lunar ? manager.calGongliToNongli(getYear(), getMonth(), getDay())
                        : manager.nongliToGongli(getYear(), getMonth(), getDay(), false);
                // The converted date is shown in the other calendar, so ticking lunar passes solar
                // as false.
                setDate((int) d[0], (int) d[1], (int) d[2], !lunar);
            }
        });
        addView(lunarBox);
    }

    public void setDate(int year, int month, int day, boolean solar) {
        dateMode = true;
        this.solar = solar;
        lunarBox.setChecked(!solar);
        lunarBox.setVisibility(VISIBLE);
        wheels[0].setAdapter(new NumericWheelAdapter(FIRST_YEAR, 2099, "%d"));
        wheels[1].setAdapter(solar ? new NumericWheelAdapter(1, 12, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarMonth));
        wheels[2].setAdapter(solar ? new NumericWheelAdapter(1, 31, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarDate));
        // Values become zero-based positions: year 2024 is item 123, and month 3 is item 2.
        wheels[0].setCurrentItem(year - FIRST_YEAR);
        wheels[1].setCurrentItem(month - 1);
        wheels[2].setCurrentItem(day - 1);
        wheels[2].setVisibility(VISIBLE);
    }

    public void setTime(int hour, int minute) {
        dateMode = false;
        wheels[0].setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wheels[1].setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wheels[0].setCurrentItem(hour);
        wheels[1].setCurrentItem(minute);
        wheels[2].setVisibility(GONE);
        lunarBox.setVisibility(GONE);
    }

    public boolean isSolar() {
        return solar;
    }

    public boolean isDateMode() {
        return dateMode;
    }

    public int getYear() {
        return FIRST_YEAR + wheels[0].getCurrentItem();
    }

    public int getMonth() {
        return wheels[1].getCurrentItem() + 1;
    }

    public int getDay() {
        int day = wheels[2].getCurrentItem() + 1;
        if (solar) {
            Calendar c = Calendar.getInstance();
            c.set(getYear(), getMonth() - 1, 1);
            // Solar days are clamped to the month's length, so 31 in February 2023 gives 28; lunar
            // days are returned as picked.
            day = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return day;
    }

    public int getHour() {
        return wheels[0].getCurrentItem();
    }

    public int getMinute() {
        return wheels[1].getCurrentItem();
    }
}
