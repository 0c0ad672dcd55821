/*
 * Connects BeautyPictureFragment to its inflated root through ButterKnife. The constructor finds
 * the required refresh list and stores it in mRefreshLayout. unbind clears the field once and
 * throws if called again.
 */
package cn.lannenia.weather.module.picture.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.longshi.R;

public class BeautyPictureFragment_ViewBinding implements Unbinder {
    private BeautyPictureFragment target;

    @UiThread
    public BeautyPictureFragment_ViewBinding(BeautyPictureFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the layout lacks the id
        // or the view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", WeRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyPictureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
    }
}
