package cn.ralvitor.ecalendar.tools.weather.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Binds WeatherRefreshView's icon and text to the views of its inflated layout; a missing id or a
 * wrong view type throws here.
 */
public class WeatherRefreshView_ViewBinding implements Unbinder {
    private WeatherRefreshView target;

    public WeatherRefreshView_ViewBinding(WeatherRefreshView target, View source) {
        this.target = target;

        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'mLoadingImg'", ImageView.class);
        target.mLoadingTxt = Utils.findRequiredViewAsType(source, R.id.loading_txt, "field 'mLoadingTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherRefreshView target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingImg = null;
        target.mLoadingTxt = null;
    }
}
