/*
 * ButterKnife binding for MainActivity: the constructor finds the navigation bar and pager in the
 * given view and assigns them to the activity's fields, failing if either is missing or has
 * another type. unbind clears those fields and its own target reference, and a second call throws
 * rather than running again.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeViewPager;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view,
                "field 'mNavigationView'", BottomNavigationView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager,
                "field 'mViewPager'", WeViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNavigationView = null;
        target.mViewPager = null;
    }
}
