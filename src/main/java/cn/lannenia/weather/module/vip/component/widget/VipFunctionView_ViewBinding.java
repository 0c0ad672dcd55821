/*
 * Wires the two entries of VipFunctionView to its click handlers and undoes that wiring on unbind.
 * The constructor keeps the target and both views. unbind may run only once, and afterwards the
 * views hold no listener.
 */
package cn.lannenia.weather.module.vip.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipFunctionView_ViewBinding implements Unbinder {

    private VipFunctionView target;
    private View familyMessageView;
    private View weatherPictureView;

    @UiThread
    public VipFunctionView_ViewBinding(VipFunctionView target, View source) {
        this.target = target;

        View view;
        // The lookup fails with an error naming the handler if the layout lacks this id, so the
        // layout ids and the handler annotations must stay in step.
        view = Utils.findRequiredView(source, R.id.family_message_layout, "method 'onFamilyMessageClicked'");
        familyMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFamilyMessageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_picture_layout, "method 'onWeatherPictureClicked'");
        weatherPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWeatherPictureClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops each view's reference to the old target.
        familyMessageView.setOnClickListener(null);
        familyMessageView = null;
        weatherPictureView.setOnClickListener(null);
        weatherPictureView = null;
    }
}
