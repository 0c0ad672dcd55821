/*
 * Binds SharePictureDialog's container and recycler view. The constructor finds each in the source
 * view by id and assigns it to the dialog; ButterKnife's lookup throws if a view is missing or of
 * another type. unbind clears both fields.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SharePictureDialog_ViewBinding implements Unbinder {
    private SharePictureDialog target;

    @UiThread
    public SharePictureDialog_ViewBinding(SharePictureDialog target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainer'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePictureDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mRecyclerView = null;
    }
}
