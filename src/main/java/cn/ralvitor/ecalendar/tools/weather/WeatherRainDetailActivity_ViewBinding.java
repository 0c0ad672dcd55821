/*
 * Binds WeatherRainDetailActivity's view fields by id from the activity's content, and throws when
 * a required view is missing or has the wrong type. The back image gets no field; it is wired only
 * to onViewClicked through a debouncing listener. unbind nulls the fields and detaches that
 * listener, and a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherRainDetailActivity_ViewBinding implements Unbinder {
    private WeatherRainDetailActivity target;

    /**
     * The back image view is kept only so that unbind can remove its listener.
     */
    private View backImgView;

    public WeatherRainDetailActivity_ViewBinding(final WeatherRainDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_parent_layout, "field 'mParentLayout'", RelativeLayout.class);
        target.mWeatherRainBgImg = Utils.findRequiredViewAsType(source, R.id.weather_rain_bg_img, "field 'mWeatherRainBgImg'", ImageView.class);
        target.mWeatherRainTopLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_top_layout, "field 'mWeatherRainTopLayout'", RelativeLayout.class);
        target.mRainTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_title_txt, "field 'mRainTitleTxt'", TextView.class);
        target.mRainView = Utils.findRequiredViewAsType(source, R.id.rain_view, "field 'mRainView'", WeatherRainView.class);
        target.mRainContentTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_title_txt, "field 'mRainContentTitleTxt'", TextView.class);
        target.mRainContentDetailTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_detail_txt, "field 'mRainContentDetailTxt'", TextView.class);
        target.mRainCityTxt = Utils.findRequiredViewAsType(source, R.id.weather_rain_city_txt, "field 'mRainCityTxt'", TextView.class);
        // The view must be a WeatherBigAdLayout, or the lookup throws with the field name in its
        // message.
        target.mRainAdLayout = Utils.findRequiredViewAsType(source, R.id.rain_ad_layout, "field 'mRainAdLayout'", WeatherBigAdLayout.class);
        // findRequiredView is used without a cast because the back image is bound to a method
        // only.
        view = Utils.findRequiredView(source, R.id.weather_rain_back_img, "method 'onViewClicked'");
        backImgView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks. Each click that passes calls
        // onViewClicked with no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WeatherRainDetailActivity target = this.target;
        // The target is cleared before the fields, so any repeated unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParentLayout = null;
        target.mWeatherRainBgImg = null;
        target.mWeatherRainTopLayout = null;
        target.mRainTitleTxt = null;
        target.mRainView = null;
        target.mRainContentTitleTxt = null;
        target.mRainContentDetailTxt = null;
        target.mRainCityTxt = null;
        target.mRainAdLayout = null;

        // Detaching the listener keeps the back image from holding the finished activity.
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
