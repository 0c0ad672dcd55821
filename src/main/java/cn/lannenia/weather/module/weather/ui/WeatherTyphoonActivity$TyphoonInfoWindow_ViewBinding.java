/*
 * Binds the seven views of the typhoon info layout onto a TyphoonInfoWindow's fields by id, and
 * unbind clears them again. The constructor looks each id up under the source view, and unbind
 * nulls every field and drops the target, so a second unbind fails.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherTyphoonActivity$TyphoonInfoWindow_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private WeatherTyphoonActivity.TyphoonInfoWindow target;

    @UiThread
    public WeatherTyphoonActivity$TyphoonInfoWindow_ViewBinding(WeatherTyphoonActivity.TyphoonInfoWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent under source or the view is not a
        // TextView; the quoted text names the field in that error.
        target.mTyphoonNameTxt = Utils.findRequiredViewAsType(source, R.id.typhoon_name_txt, "field 'mTyphoonNameTxt'", TextView.class);
        target.mArriveTimeTxt = Utils.findRequiredViewAsType(source, R.id.arrive_time_txt, "field 'mArriveTimeTxt'", TextView.class);
        target.mTyphoonPositionTxt = Utils.findRequiredViewAsType(source, R.id.typhoon_position_txt, "field 'mTyphoonPositionTxt'", TextView.class);
        target.mTyphoonWindTxt = Utils.findRequiredViewAsType(source, R.id.typhoon_wind_txt, "field 'mTyphoonWindTxt'", TextView.class);
        target.mTyphoonPressureTxt = Utils.findRequiredViewAsType(source, R.id.typhoon_pressure_txt, "field 'mTyphoonPressureTxt'", TextView.class);
        target.mTyphoonMoveTxt = Utils.findRequiredViewAsType(source, R.id.typhoon_move_txt, "field 'mTyphoonMoveTxt'", TextView.class);
        // The close image is only bound here; its click handler is attached later by
        // TyphoonInfoWindow.fillInfo.
        target.mCloseImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'mCloseImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherTyphoonActivity.TyphoonInfoWindow target = this.target;
        // A second unbind reaches this throw, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTyphoonNameTxt = null;
        target.mArriveTimeTxt = null;
        target.mTyphoonPositionTxt = null;
        target.mTyphoonWindTxt = null;
        target.mTyphoonPressureTxt = null;
        target.mTyphoonMoveTxt = null;
        target.mCloseImg = null;
    }
}
