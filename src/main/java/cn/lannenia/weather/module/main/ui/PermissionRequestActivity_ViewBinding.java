/*
 * Binds PermissionRequestActivity to its layout. The constructor stores the intro TextView in its
 * field and routes clicks on the deny and agree views to onDeniedTvClicked and
 * onAgreeEnterTvClicked. unbind clears the field and both listeners exactly once.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class PermissionRequestActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings are gone, and a further unbind then
     * throws.
     */
    private PermissionRequestActivity target;

    private View deniedView;
    private View agreeEnterView;

    @UiThread
    public PermissionRequestActivity_ViewBinding(PermissionRequestActivity target, View source) {
        this.target = target;

        // Required lookup: fails with an error naming permissionIntroTv if the id is absent or is
        // not a TextView.
        target.permissionIntroTv = Utils.findRequiredViewAsType(source, R.id.permission_intro_tv, "field 'permissionIntroTv'", TextView.class);
        View view;
        // The deny view has no field; it is looked up only to attach its click handler and is kept
        // locally for unbind.
        view = Utils.findRequiredView(source, R.id.denied_tv, "method 'onDeniedTvClicked'");
        deniedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeniedTvClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_enter_tv, "method 'onAgreeEnterTvClicked'");
        agreeEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreeEnterTvClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionRequestActivity target = this.target;
        // A repeated unbind throws IllegalStateException rather than touching already-cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionIntroTv = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        deniedView.setOnClickListener(null);
        deniedView = null;
        agreeEnterView.setOnClickListener(null);
        agreeEnterView = null;
    }
}
