/*
 * Connects a NormalDialog to its inflated layout. The constructor looks up each required view by
 * id, stores it in the dialog's fields, and attaches debounced click listeners to the two buttons;
 * unbind reverses this. The binding keeps its own references to the button views, so unbind can
 * still detach their listeners after the dialog's fields are cleared. unbind can run only once,
 * because a second call finds target null and throws.
 */
package cn.lannenia.weather.common.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class NormalDialog_ViewBinding implements Unbinder {
    private NormalDialog target;

    private View leftBtnView;
    private View rightBtnView;

    @UiThread
    public NormalDialog_ViewBinding(NormalDialog target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container'", ConstraintLayout.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
        target.mContentText = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentText'", TextView.class);
        View view;
        // Each button view is looked up once and used both for the field cast and for the
        // listener. The description names both uses, so a missing view reports both.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'mLeftBtn' and method 'onLeftBtnClick'");
        target.mLeftBtn = Utils.castView(view, R.id.btn_left, "field 'mLeftBtn'", Button.class);
        leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mRightBtn' and method 'onRightBtnClick'");
        target.mRightBtn = Utils.castView(view, R.id.btn_right, "field 'mRightBtn'", Button.class);
        rightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightBtnClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NormalDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.container = null;
        target.mTitleText = null;
        target.mContentText = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        // Listeners are removed through the saved views, because the target's button fields were
        // already nulled above.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}
