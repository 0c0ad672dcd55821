/*
 * Wires a CalendarView to its layout. The constructor stores the month pager, month title, today
 * image and yi/ji text views in its fields. It routes clicks on the title, the today image and the
 * almanac info area to onViewClicked. unbind clears those fields, detaches the three listeners and
 * throws if called twice.
 */
package cn.lannenia.weather.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class CalendarView_ViewBinding implements Unbinder {
    private CalendarView target;

    private View selectMonthTxtView;
    private View jumpTodayImgView;
    private View almanacInfoLayoutView;

    @UiThread
    public CalendarView_ViewBinding(final CalendarView target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when an id is missing from source, so a layout without these
        // views fails at binding.
        target.mCalendarMonthView = Utils.findRequiredViewAsType(source, R.id.calendar_month_view, "field 'mCalendarMonthView'", CalendarMonthView.class);
        // The title and the today image are both fields and click targets. Each is found once,
        // cast for its field and kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.calendar_select_month_txt, "field 'mCalendarMonthTxt' and method 'onViewClicked'");
        target.mCalendarMonthTxt = Utils.castView(view, R.id.calendar_select_month_txt, "field 'mCalendarMonthTxt'", TextView.class);
        selectMonthTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.calendar_jump_today_img, "field 'mCalendarJumpTodayTxt' and method 'onViewClicked'");
        target.mCalendarJumpTodayTxt = Utils.castView(view, R.id.calendar_jump_today_img, "field 'mCalendarJumpTodayTxt'", ImageView.class);
        jumpTodayImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mYiValueTxt = Utils.findRequiredViewAsType(source, R.id.yi_value_txt, "field 'mYiValueTxt'", TextView.class);
        target.mJiValueTxt = Utils.findRequiredViewAsType(source, R.id.ji_value_txt, "field 'mJiValueTxt'", TextView.class);
        // The almanac info area is only a click target and is not stored on the CalendarView.
        view = Utils.findRequiredView(source, R.id.almanac_info_layout, "method 'onViewClicked'");
        almanacInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarView target = this.target;
        // Clearing target first makes any second call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarMonthView = null;
        target.mCalendarMonthTxt = null;
        target.mCalendarJumpTodayTxt = null;
        target.mYiValueTxt = null;
        target.mJiValueTxt = null;

        // The listeners capture target, so removing them stops the views from keeping the
        // CalendarView reachable.
        selectMonthTxtView.setOnClickListener(null);
        selectMonthTxtView = null;
        jumpTodayImgView.setOnClickListener(null);
        jumpTodayImgView = null;
        almanacInfoLayoutView.setOnClickListener(null);
        almanacInfoLayoutView = null;
    }
}
