/*
 * Wires WeatherTyphoonActivity's views and clicks. The constructor looks up the toolbar layout,
 * map view and check-info text by id under source, and attaches debounced click handlers to the
 * check-info text and the back image. unbind clears the three fields and both handlers, and it
 * throws on a second call.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

import com.amap.api.maps2d.MapView;

public class WeatherTyphoonActivity_ViewBinding implements Unbinder {
    private WeatherTyphoonActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the back image has no field on the
     * activity.
     */
    private View checkInfoView;
    private View toolbarBackView;

    @UiThread
    public WeatherTyphoonActivity_ViewBinding(final WeatherTyphoonActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        // Uses findRequiredView and then castView, instead of one typed lookup, because the same
        // view also needs a click listener.
        view = Utils.findRequiredView(source, R.id.check_info_txt, "field 'mCheckInfoTxt' and method 'onCheckInfoClick'");
        target.mCheckInfoTxt = Utils.castView(view, R.id.check_info_txt, "field 'mCheckInfoTxt'", TextView.class);
        checkInfoView = view;
        // DebouncingOnClickListener drops a click that follows another one too quickly; doClick
        // forwards to onCheckInfoClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onToolbarBackClick'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherTyphoonActivity target = this.target;
        // Reaching this throw means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mMapView = null;
        target.mCheckInfoTxt = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        checkInfoView.setOnClickListener(null);
        checkInfoView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
