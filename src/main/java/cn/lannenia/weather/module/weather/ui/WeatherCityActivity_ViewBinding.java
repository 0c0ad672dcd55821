/*
 * Connects WeatherCityActivity's view fields and its onViewClicked handler to views found under a
 * given root. The constructor looks up four views by id, and Utils fails when one is absent or has
 * the wrong type. Taps on the three image views are sent to onViewClicked through
 * DebouncingOnClickListener. The clicked views are kept so that unbind can detach their listeners
 * and null the activity's fields, and unbind may run only once.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import com.mobeta.android.dslv.DragSortListView;

public class WeatherCityActivity_ViewBinding implements Unbinder {
    private WeatherCityActivity target;

    private View cityBackView;
    private View cityOkView;
    private View cityAddView;

    @UiThread
    public WeatherCityActivity_ViewBinding(final WeatherCityActivity target, View source) {
        this.target = target;

        View view;
        target.mCityTopLayout = Utils.findRequiredViewAsType(source, R.id.city_top_layout, "field 'mCityTopLayout'", RelativeLayout.class);
        target.mCityBgImg = Utils.findRequiredViewAsType(source, R.id.city_bg_img, "field 'mCityBgImg'", ImageView.class);
        target.mCityListView = Utils.findRequiredViewAsType(source, R.id.city_list_view, "field 'mCityListView'", DragSortListView.class);
        // city_ok_img is both a field and a click target, so it is found once, cast to ImageView,
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.city_ok_img, "field 'mCityEditImg' and method 'onViewClicked'");
        target.mCityEditImg = Utils.castView(view, R.id.city_ok_img, "field 'mCityEditImg'", ImageView.class);
        cityOkView = view;
        // The debouncing listener drops taps that come too close together, so a quick double tap
        // doesn't toggle edit mode twice or open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.city_back_img, "method 'onViewClicked'");
        cityBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.city_add_img, "method 'onViewClicked'");
        cityAddView = view;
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
        WeatherCityActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCityTopLayout = null;
        target.mCityBgImg = null;
        target.mCityListView = null;
        target.mCityEditImg = null;

        // Removing the listeners stops the views from holding the activity through their anonymous
        // click handlers.
        cityOkView.setOnClickListener(null);
        cityOkView = null;
        cityBackView.setOnClickListener(null);
        cityBackView = null;
        cityAddView.setOnClickListener(null);
        cityAddView = null;
    }
}
