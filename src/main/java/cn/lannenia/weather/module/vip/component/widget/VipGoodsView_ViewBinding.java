/*
 * Binds VipGoodsView's recycler view field from the layout and clears it on unbind. A second
 * unbind throws.
 */
package cn.lannenia.weather.module.vip.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipGoodsView_ViewBinding implements Unbinder {

    private VipGoodsView target;

    @UiThread
    public VipGoodsView_ViewBinding(VipGoodsView target, View source) {
        this.target = target;

        // The lookup fails if the id is missing, and it casts the view it finds to RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGoodsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
