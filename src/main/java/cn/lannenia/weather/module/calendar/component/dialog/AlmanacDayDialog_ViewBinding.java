/*
 * Wires an AlmanacDayDialog to its layout. The constructor finds ten text views and the today
 * image by id inside source and stores them in the dialog's fields. It then routes clicks on the
 * today, left-arrow, right-arrow and close images to the dialog's single onClick. unbind clears
 * the fields and listeners, and a second call throws.
 */
package cn.lannenia.weather.module.calendar.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class AlmanacDayDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private AlmanacDayDialog target;

    private View arrowRightImgView;
    private View arrowLeftImgView;
    private View todayImgView;
    private View closeImgView;

    @UiThread
    public AlmanacDayDialog_ViewBinding(final AlmanacDayDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws at bind time when the id is missing from source, so a layout
        // lacking any of these views fails here rather than later inside the dialog.
        target.mGlDateTxt = Utils.findRequiredViewAsType(source, R.id.gl_date_txt, "field 'mGlDateTxt'", TextView.class);
        target.mNlDateTxt = Utils.findRequiredViewAsType(source, R.id.nl_date_txt, "field 'mNlDateTxt'", TextView.class);
        target.mGzYearTxt = Utils.findRequiredViewAsType(source, R.id.gz_year_txt, "field 'mGzYearTxt'", TextView.class);
        target.mDiYearTxt = Utils.findRequiredViewAsType(source, R.id.di_year_txt, "field 'mDiYearTxt'", TextView.class);
        target.mYiValueTxt = Utils.findRequiredViewAsType(source, R.id.yi_value_txt, "field 'mYiValueTxt'", TextView.class);
        target.mJiValueTxt = Utils.findRequiredViewAsType(source, R.id.ji_value_txt, "field 'mJiValueTxt'", TextView.class);
        target.mCaiLocationTxt = Utils.findRequiredViewAsType(source, R.id.cai_location_txt, "field 'mCaiLocationTxt'", TextView.class);
        target.mXiLocationTxt = Utils.findRequiredViewAsType(source, R.id.xi_location_txt, "field 'mXiLocationTxt'", TextView.class);
        target.mFuLocationTxt = Utils.findRequiredViewAsType(source, R.id.fu_location_txt, "field 'mFuLocationTxt'", TextView.class);
        target.mYgLocationTxt = Utils.findRequiredViewAsType(source, R.id.yg_location_txt, "field 'mYgLocationTxt'", TextView.class);
        // The today image is both a field and a click target, so it is found once as a plain View,
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.today_img, "field 'mTodayImg' and method 'onClick'");
        target.mTodayImg = Utils.castView(view, R.id.today_img, "field 'mTodayImg'", ImageView.class);
        todayImgView = view;
        // DebouncingOnClickListener drops a click arriving right after another, so a fast double
        // tap reaches onClick once. All four images share one onClick, which has to tell them
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_left_img, "method 'onClick'");
        arrowLeftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_right_img, "method 'onClick'");
        arrowRightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_img, "method 'onClick'");
        closeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlmanacDayDialog target = this.target;
        // The target is cleared before anything else, so a second unbind throws here instead of
        // touching views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGlDateTxt = null;
        target.mNlDateTxt = null;
        target.mGzYearTxt = null;
        target.mDiYearTxt = null;
        target.mYiValueTxt = null;
        target.mJiValueTxt = null;
        target.mCaiLocationTxt = null;
        target.mXiLocationTxt = null;
        target.mFuLocationTxt = null;
        target.mYgLocationTxt = null;
        target.mTodayImg = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the dialog reachable.
        todayImgView.setOnClickListener(null);
        todayImgView = null;
        arrowLeftImgView.setOnClickListener(null);
        arrowLeftImgView = null;
        arrowRightImgView.setOnClickListener(null);
        arrowRightImgView = null;
        closeImgView.setOnClickListener(null);
        closeImgView = null;
    }
}
