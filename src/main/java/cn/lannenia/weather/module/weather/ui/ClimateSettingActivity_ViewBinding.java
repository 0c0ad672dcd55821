/*
 * Wires ClimateSettingActivity's fields and click handlers to the views in its layout, and undoes
 * that wiring on unbind. The constructor looks up each view by id, casts it to the declared type
 * and assigns it to the activity's fields. The four threshold text views also get click listeners
 * that call the matching onXClicked method. Those views are kept in fields here so unbind can
 * detach their listeners. unbind nulls every field it set and may run only once.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.SwitchButton;

public class ClimateSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private ClimateSettingActivity target;
    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View coldTemperatureTxtView;
    private View heatTemperatureTxtView;
    private View decreaseTemperatureTxtView;
    private View increaseTemperatureTxtView;

    @UiThread
    public ClimateSettingActivity_ViewBinding(ClimateSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mColdTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.cold_temperature_check, "field 'mColdTemperatureCheck'", SwitchButton.class);
        target.mHeatTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.heat_temperature_check, "field 'mHeatTemperatureCheck'", SwitchButton.class);
        target.mDecreaseTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.decrease_temperature_check, "field 'mDecreaseTemperatureCheck'", SwitchButton.class);
        target.mIncreaseTemperatureCheck = Utils.findRequiredViewAsType(source, R.id.increase_temperature_check, "field 'mIncreaseTemperatureCheck'", SwitchButton.class);
        // A single lookup serves both the field and the click handler. The description string
        // names both, so a failure message points at each use.
        view = Utils.findRequiredView(source, R.id.cold_temperature_txt, "field 'mColdTemperatureTxt' and method 'onColdClicked'");
        target.mColdTemperatureTxt = Utils.castView(view, R.id.cold_temperature_txt, "field 'mColdTemperatureTxt'", CompoundTextView.class);
        this.coldTemperatureTxtView = view;
        // DebouncingOnClickListener drops quick repeat taps, so one tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColdClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.heat_temperature_txt, "field 'mHeatTemperatureTxt' and method 'onHeatClicked'");
        target.mHeatTemperatureTxt = Utils.castView(view, R.id.heat_temperature_txt, "field 'mHeatTemperatureTxt'", CompoundTextView.class);
        this.heatTemperatureTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.decrease_temperature_txt, "field 'mDecreaseTemperatureTxt' and method 'onDecreaseClicked'");
        target.mDecreaseTemperatureTxt = Utils.castView(view, R.id.decrease_temperature_txt, "field 'mDecreaseTemperatureTxt'", CompoundTextView.class);
        this.decreaseTemperatureTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDecreaseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.increase_temperature_txt, "field 'mIncreaseTemperatureTxt' and method 'onIncreaseClicked'");
        target.mIncreaseTemperatureTxt = Utils.castView(view, R.id.increase_temperature_txt, "field 'mIncreaseTemperatureTxt'", CompoundTextView.class);
        this.increaseTemperatureTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIncreaseClicked();
            }
        });
        // The list is built in the same order as the @BindViews annotation, cold, heat, decrease,
        // increase. The activity relies on these indices.
        target.mTemperatureRangeList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.cold_temperature_range, "field 'mTemperatureRangeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.heat_temperature_range, "field 'mTemperatureRangeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.decrease_temperature_range, "field 'mTemperatureRangeList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.increase_temperature_range, "field 'mTemperatureRangeList'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ClimateSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mColdTemperatureCheck = null;
            target.mHeatTemperatureCheck = null;
            target.mDecreaseTemperatureCheck = null;
            target.mIncreaseTemperatureCheck = null;
            target.mColdTemperatureTxt = null;
            target.mHeatTemperatureTxt = null;
            target.mDecreaseTemperatureTxt = null;
            target.mIncreaseTemperatureTxt = null;
            target.mTemperatureRangeList = null;
            this.coldTemperatureTxtView.setOnClickListener(null);
            this.coldTemperatureTxtView = null;
            this.heatTemperatureTxtView.setOnClickListener(null);
            this.heatTemperatureTxtView = null;
            this.decreaseTemperatureTxtView.setOnClickListener(null);
            this.decreaseTemperatureTxtView = null;
            this.increaseTemperatureTxtView.setOnClickListener(null);
            this.increaseTemperatureTxtView = null;
        }
    }
}
