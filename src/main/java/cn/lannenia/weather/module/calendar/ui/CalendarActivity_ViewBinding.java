/*
 * Connects CalendarActivity's annotated fields to the views in its layout and sends back-button
 * clicks to onPageBackImgClick, using ButterKnife's helper calls. The constructor looks up each
 * view in source and assigns it to the target. unbind reverses that, nulling the fields and
 * detaching the click listener, and can succeed only once.
 */
package cn.lannenia.weather.module.calendar.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.SafeImageView;
import cn.lannenia.weather.module.calendar.component.widget.CalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
    private CalendarActivity target;
    private View backImgView;

    @UiThread
    public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is missing; the description string names the field
        // and the method in that error.
        view = Utils.findRequiredView( source, R.id.back_img, "field 'mBackImg' and method 'onPageBackImgClick'" );
        target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
        // The back view is kept so that unbind can remove its click listener.
        backImgView = view;
        // The debouncing listener lets quick repeated taps reach onPageBackImgClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onPageBackImgClick();
            }
        });
        // Each of these lookups also checks the view's class, failing with the field name in the
        // message when the layout holds a different type.
        target.mWeatherPicImg = Utils.findRequiredViewAsType( source, R.id.weather_pic_img, "field 'mWeatherPicImg'", SafeImageView.class);
        target.mCalendarView = Utils.findRequiredViewAsType( source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
        target.mCalendarNlTxt = Utils.findRequiredViewAsType( source, R.id.nl_date_txt, "field 'mCalendarNlTxt'", TextView.class);
        target.mGzYearTxt = Utils.findRequiredViewAsType( source, R.id.gz_year_txt, "field 'mGzYearTxt'", TextView.class);
        target.mDateInfoTxt = Utils.findRequiredViewAsType( source, R.id.calendar_date_info_txt, "field 'mDateInfoTxt'", TextView.class);
        // The divider is typed as a plain View, so no class check is made.
        target.mFesDivideView = Utils.findRequiredView( source, R.id.fes_divide_view, "field 'mFesDivideView'");
        target.mCalendarFesLayout = Utils.findRequiredViewAsType( source, R.id.calendar_fes_layout, "field 'mCalendarFesLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if ( target == null ) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so this binding is marked spent before the fields are
            // nulled.
            this.target = null;
            target.mBackImg = null;
            target.mWeatherPicImg = null;
            target.mCalendarView = null;
            target.mCalendarNlTxt = null;
            target.mGzYearTxt = null;
            target.mDateInfoTxt = null;
            target.mFesDivideView = null;
            target.mCalendarFesLayout = null;
            backImgView.setOnClickListener( null );
            this.backImgView = null;
        }
    }
}
