/*
 * Drives the date calculator screen. Each date is picked on its wheel dialog, and the test runs
 * its three modes: a deadline (a start date plus a number of days, with a solar or lunar start),
 * the distance between two dates, and the solar-to-lunar conversion. The six inputs and outputs
 * are found by their child positions in the content layout, so changing that layout breaks the
 * lookups. A second test checks that a day count too large for an int leaves the result empty.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculateActivityTest {

    /**
     * Adds the view and then all of its descendants in depth-first pre-order.
     */
    private static void collect(View v, ArrayList<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Picks a date on the wheel dialog the button opens. */
    private static void pick(Button dateButton, int y, int m, int d) {
        dateButton.performClick();
        ArrayList<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        // Wheel item indexes: the year counts from 1900 and the month and day from 1, so
        // 2024-02-28 becomes items 124, 1 and 27.
        int[] items = {y - 1900, m - 1, d - 1};
        int w = 0;
        for (View v : views) {
            // The first three wheels found in view order receive the year, month and day, in that
            // order.
            if (v instanceof WheelView) ((WheelView) v).setCurrentItem(items[w++]);
        }
        for (View v : views) {
            // Confirms the dialog by clicking the button whose text is 确定.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) v.performClick();
        }
    }

    @Test
    public void deadlineDistanceAndLunarConversion() {
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class).setup().get();
        // Positions 0 to 5 of this layout are the start button, the lunar check box, the end
        // button, the day-count field, the calculate button and the result.
        LinearLayout content = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.linearLayout2)).getChildAt(0);
        Button start = (Button) content.getChildAt(0);
        CheckBox lunar = (CheckBox) content.getChildAt(1);
        Button end = (Button) content.getChildAt(2);
        EditText days = (EditText) content.getChildAt(3);
        Button calc = (Button) content.getChildAt(4);
        TextView result = (TextView) content.getChildAt(5);

        // deadline: 2024-02-28 + 2 days crosses the leap day
        pick(start, 2024, 2, 28);
        days.setText("2");
        calc.performClick();
        // 2024 is a leap year, so 28 February plus 2 days passes 29 February and lands on 1 March.
        assertEquals("2024-03-01 农历甲辰年正月廿一", result.getText().toString());
        // lunar start: 2023 lunar 12-30 (New Year's Eve) + 1 day is the Spring Festival 2024-02-10
        lunar.setChecked(true);
        pick(start, 2023, 12, 30);
        days.setText("1");
        calc.performClick();
        assertEquals("2024-02-10 农历甲辰年正月初一", result.getText().toString());

        // distance across the leap day of 2000 (leap) and 1900 (not leap)
        activity.findViewById(R.id.tv_distance).performClick();
        pick(start, 2000, 2, 1);
        pick(end, 2000, 3, 1);
        calc.performClick();
        // February 2000 has 29 days, since 2000 is divisible by 400.
        assertEquals("相差29天", result.getText().toString());
        pick(start, 1900, 3, 1);
        pick(end, 1900, 2, 1);
        calc.performClick();
        // 1900 is not a leap year, so the span is 28 days; the end date comes before the start,
        // and the result has no sign.
        assertEquals("相差28天", result.getText().toString());

        // conversion: 2023-03-22 is the 1st of the leap second lunar month
        activity.findViewById(R.id.tv_exchange).performClick();
        lunar.setChecked(false);
        pick(start, 2023, 3, 22);
        calc.performClick();
        assertEquals("2023-03-22 农历癸卯年闰二月初一", result.getText().toString());
    }

    /** A day count too long for an int leaves the result empty instead of crashing the screen. */
    @Test
    public void overlongDayCountIsIgnored() {
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class).setup().get();
        LinearLayout content = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.linearLayout2)).getChildAt(0);
        ((EditText) content.getChildAt(3)).setText("99999999999");
        content.getChildAt(4).performClick();
        // The calculation leaves the result text empty.
        assertEquals("", ((TextView) content.getChildAt(5)).getText().toString());
    }
}
