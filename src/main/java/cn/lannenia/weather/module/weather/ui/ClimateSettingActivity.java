/*
 * Lets the user turn four extreme-temperature alerts on or off and set a threshold for each: a
 * cold limit, a heat limit, a drop and a rise. onCreate binds the views, styles the status bar,
 * then loads each threshold: a value already stored in PrefUtils wins, otherwise the intent extra
 * is used and saved. Thresholds are kept as display strings with a trailing "°" and turned back
 * into ints by parseTemperatureValue whenever they are stored. Each row's switch enables or
 * disables its text and range label, and tapping the text opens ClimateSettingDialog. Any toggle
 * or value change sets temperatureChanged, and onDestroy then posts a single ClimateConfigEvent.
 */
package cn.lannenia.weather.module.weather.ui;

import android.widget.CompoundButton;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.common.widget.SwitchButton;
import cn.lannenia.weather.module.weather.component.dialog.ClimateSettingDialog;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.event.ClimateConfigEvent;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import java.util.List;

/**
 * 极端天气自定义设置
 */
public class ClimateSettingActivity extends BaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.cold_temperature_check)
    SwitchButton mColdTemperatureCheck;
    @BindView(R.id.cold_temperature_txt)
    CompoundTextView mColdTemperatureTxt;
    @BindView(R.id.decrease_temperature_check)
    SwitchButton mDecreaseTemperatureCheck;
    @BindView(R.id.decrease_temperature_txt)
    CompoundTextView mDecreaseTemperatureTxt;
    @BindView(R.id.heat_temperature_check)
    SwitchButton mHeatTemperatureCheck;
    @BindView(R.id.heat_temperature_txt)
    CompoundTextView mHeatTemperatureTxt;
    @BindView(R.id.increase_temperature_check)
    SwitchButton mIncreaseTemperatureCheck;
    @BindView(R.id.increase_temperature_txt)
    CompoundTextView mIncreaseTemperatureTxt;
    /**
     * The order of these ids fixes the list indices used below: 0 is cold, 1 is heat, 2 is
     * decrease and 3 is increase. Changing this order would enable the wrong label.
     */
    @BindViews({R.id.cold_temperature_range, R.id.heat_temperature_range, R.id.decrease_temperature_range, R.id.increase_temperature_range})
    List<TextView> mTemperatureRangeList;
    /**
     * The four threshold fields hold display strings such as "12°", not bare numbers.
     * parseTemperatureValue turns them back into ints.
     */
    private String coldTemperature;
    private String decreaseTemperature;
    private String heatTemperature;
    private String increaseTemperature;
    /**
     * Set by any switch toggle or real value change. It is read only in onDestroy, to decide
     * whether to broadcast ClimateConfigEvent.
     */
    private boolean temperatureChanged;

    /**
     * Drops the last character, which is the "°" suffix, and parses the rest. For example "-5°"
     * gives "-5" and then -5. An empty string, or any exception thrown while parsing, gives 0.
     */
    private int parseTemperatureValue(String temp) {
        int value = 0;
        try {
            if (!StringUtils.isEmpty(temp)) {
                value = StringUtils.parseInt(temp.substring(0, temp.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Loads the saved switch states (default off) and the thresholds, fills the four rows, then
     * wires up the switch listeners.
     */
    private void initTemperatureSettings() {
        Intent intent = getIntent();
        boolean isColdChecked = PrefUtils.getBoolean("pref_cold_temperature_check", false);
        boolean isHeatChecked = PrefUtils.getBoolean("pref_heat_temperature_check", false);
        boolean isDecreaseChecked = PrefUtils.getBoolean("pref_decrease_temperature_check", false);
        boolean isIncreaseChecked = PrefUtils.getBoolean("pref_increase_temperature_check", false);
        int coldTemp = intent.getIntExtra("extra_cold_temperature", 0);
        int heatTemp = intent.getIntExtra("extra_heat_temperature", 0);
        int decreaseTemp = intent.getIntExtra("extra_decrease_temperature", 0);
        int increaseTemp = intent.getIntExtra("extra_increase_temperature", 0);
        // -100 is used as the "not stored" marker. The dialogs only offer -30..50 and 1..30, so
        // they can never save this value.
        int customColdTemp = PrefUtils.getInt("pref_cold_temperature_value", -100);
        int customHeatTemp = PrefUtils.getInt("pref_heat_temperature_value", -100);
        int customDecreaseTemp = PrefUtils.getInt("pref_decrease_temperature_value", -100);
        int customIncreaseTemp = PrefUtils.getInt("pref_increase_temperature_value", -100);

        // -100 means no value has been stored yet, so the one passed in is saved
        if (customColdTemp == -100) {
            PrefUtils.putInt("pref_cold_temperature_value", coldTemp);
        } else {
            coldTemp = customColdTemp;
        }
        if (customHeatTemp == -100) {
            PrefUtils.putInt("pref_heat_temperature_value", heatTemp);
        } else {
            heatTemp = customHeatTemp;
        }
        if (customDecreaseTemp == -100) {
            PrefUtils.putInt("pref_decrease_temperature_value", decreaseTemp);
        } else {
            decreaseTemp = customDecreaseTemp;
        }
        if (customIncreaseTemp == -100) {
            PrefUtils.putInt("pref_increase_temperature_value", increaseTemp);
        } else {
            increaseTemp = customIncreaseTemp;
        }
        // The "°" suffix added here is the one character that parseTemperatureValue strips off
        // later.
        coldTemperature = coldTemp + "°";
        heatTemperature = heatTemp + "°";
        decreaseTemperature = decreaseTemp + "°";
        increaseTemperature = increaseTemp + "°";
        mColdTemperatureTxt.setText(getString(R.string.forecast_temperature_below, coldTemperature));
        mHeatTemperatureTxt.setText(getString(R.string.forecast_temperature_above, heatTemperature));
        mDecreaseTemperatureTxt.setText(getString(R.string.forecast_temperature_decrease, decreaseTemperature));
        mIncreaseTemperatureTxt.setText(getString(R.string.forecast_temperature_increase, increaseTemperature));
        // The switches are checked before their listeners are attached. This way, restoring the
        // saved state does not run onXCheckChanged, set temperatureChanged or rewrite prefs.
        mColdTemperatureCheck.setChecked(isColdChecked);
        mHeatTemperatureCheck.setChecked(isHeatChecked);
        mDecreaseTemperatureCheck.setChecked(isDecreaseChecked);
        mIncreaseTemperatureCheck.setChecked(isIncreaseChecked);
        // A switched-off row also disables its text and range label, so those views appear greyed
        // out.
        mColdTemperatureTxt.setEnabled(isColdChecked);
        mHeatTemperatureTxt.setEnabled(isHeatChecked);
        mDecreaseTemperatureTxt.setEnabled(isDecreaseChecked);
        mIncreaseTemperatureTxt.setEnabled(isIncreaseChecked);
        mTemperatureRangeList.get(0).setEnabled(isColdChecked);
        mTemperatureRangeList.get(1).setEnabled(isHeatChecked);
        mTemperatureRangeList.get(2).setEnabled(isDecreaseChecked);
        mTemperatureRangeList.get(3).setEnabled(isIncreaseChecked);
        mColdTemperatureCheck.setOnCheckedChangeListener((s, isChecked) -> onColdCheckChanged(s, isChecked));
        mHeatTemperatureCheck.setOnCheckedChangeListener((s, isChecked) -> onHeatCheckChanged(s, isChecked));
        mDecreaseTemperatureCheck.setOnCheckedChangeListener((s, isChecked) -> onDecreaseCheckChanged(s, isChecked));
        mIncreaseTemperatureCheck.setOnCheckedChangeListener((s, isChecked) -> onIncreaseCheckChanged(s, isChecked));
    }

    /**
     * Makes the status bar translucent and transparent. The toolbar's top margin is then pushed
     * down by the status bar height so the toolbar is not drawn under it.
     */
    private void initStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_transparent));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        setToolbarTitle(com.pingplusplus.android.R.string.setting);
    }

    private void onColdCheckChanged(CompoundButton s, boolean isChecked) {
        temperatureChanged = true;
        PrefUtils.putBoolean("pref_cold_temperature_check", isChecked);
        mColdTemperatureTxt.setEnabled(isChecked);
        mTemperatureRangeList.get(0).setEnabled(isChecked);
    }

    private void onHeatCheckChanged(CompoundButton s, boolean isChecked) {
        temperatureChanged = true;
        PrefUtils.putBoolean("pref_heat_temperature_check", isChecked);
        mHeatTemperatureTxt.setEnabled(isChecked);
        mTemperatureRangeList.get(1).setEnabled(isChecked);
    }

    private void onDecreaseCheckChanged(CompoundButton s, boolean isChecked) {
        temperatureChanged = true;
        PrefUtils.putBoolean("pref_decrease_temperature_check", isChecked);
        mDecreaseTemperatureTxt.setEnabled(isChecked);
        mTemperatureRangeList.get(2).setEnabled(isChecked);
    }

    private void onIncreaseCheckChanged(CompoundButton s, boolean isChecked) {
        temperatureChanged = true;
        PrefUtils.putBoolean("pref_increase_temperature_check", isChecked);
        mIncreaseTemperatureTxt.setEnabled(isChecked);
        mTemperatureRangeList.get(3).setEnabled(isChecked);
    }

    /**
     * Opens the dialog on the current cold value, limited to -30..50. The chosen value goes to
     * setColdTemperature. The report call records which row was tapped as "1" to "4".
     */
    @OnClick(R.id.cold_temperature_txt)
    public void onColdClicked() {
        new ClimateSettingDialog(ClimateSettingActivity.this).setTitle(getString(R.string.dialog_custom_cold_temperature)).setRange(-30, 50).setCurrentValue(parseTemperatureValue(coldTemperature)).setListener(value -> {
            setColdTemperature(value);
        }).showIfAlive(this);
        EventReporter.reportClickWithPosition(this, -113L, 7, EventReporter.toJsonPair("click", "1"));
    }

    @OnClick(R.id.heat_temperature_txt)
    public void onHeatClicked() {
        new ClimateSettingDialog(ClimateSettingActivity.this).setTitle(getString(R.string.dialog_custom_heat_temperature)).setRange(-30, 50).setCurrentValue(parseTemperatureValue(heatTemperature)).setListener(value -> {
            setHeatTemperature(value);
        }).showIfAlive(this);
        EventReporter.reportClickWithPosition(this, -113L, 7, EventReporter.toJsonPair("click", "2"));
    }

    @OnClick(R.id.decrease_temperature_txt)
    public void onDecreaseClicked() {
        // The decrease and increase rows share a title and use a range of 1..30, because they are
        // amounts of change rather than absolute temperatures.
        new ClimateSettingDialog(ClimateSettingActivity.this).setTitle(getString(R.string.dialog_custom_change_temperature)).setRange(1, 30).setCurrentValue(parseTemperatureValue(decreaseTemperature)).setListener(value -> {
            setDecreaseTemperature(value);
        }).showIfAlive(this);
        EventReporter.reportClickWithPosition(this, -113L, 7, EventReporter.toJsonPair("click", "3"));
    }

    @OnClick(R.id.increase_temperature_txt)
    public void onIncreaseClicked() {
        new ClimateSettingDialog(ClimateSettingActivity.this).setTitle(getString(R.string.dialog_custom_change_temperature)).setRange(1, 30).setCurrentValue(parseTemperatureValue(increaseTemperature)).setListener(value -> {
            setIncreaseTemperature(value);
        }).showIfAlive(this);
        EventReporter.reportClickWithPosition(this, -113L, 7, EventReporter.toJsonPair("click", "4"));
    }

    /**
     * The four setters compare the dialog value with the current string. Only a different value
     * updates the field and label, saves the parsed int and marks the screen changed. The action
     * report is sent even when the value is unchanged.
     */
    private void setColdTemperature(String temp) {
        if (!StringUtils.isEqual(coldTemperature, temp)) {
            temperatureChanged = true;
            coldTemperature = temp;
            mColdTemperatureTxt.setText(getString(R.string.forecast_temperature_below, coldTemperature));
            // The int stored here is what initTemperatureSettings reads back first on the next
            // launch.
            PrefUtils.putInt("pref_cold_temperature_value", parseTemperatureValue(coldTemperature));
        }
        EventReporter.reportActionWithArg(this, -114L, 7, EventReporter.toJsonPair("click", "1"));
    }

    private void setHeatTemperature(String temp) {
        if (!StringUtils.isEqual(heatTemperature, temp)) {
            temperatureChanged = true;
            heatTemperature = temp;
            mHeatTemperatureTxt.setText(getString(R.string.forecast_temperature_above, heatTemperature));
            PrefUtils.putInt("pref_heat_temperature_value", parseTemperatureValue(heatTemperature));
        }
        EventReporter.reportActionWithArg(this, -114L, 7, EventReporter.toJsonPair("click", "2"));
    }

    private void setDecreaseTemperature(String temp) {
        if (!StringUtils.isEqual(decreaseTemperature, temp)) {
            temperatureChanged = true;
            decreaseTemperature = temp;
            mDecreaseTemperatureTxt.setText(getString(R.string.forecast_temperature_decrease, decreaseTemperature));
            PrefUtils.putInt("pref_decrease_temperature_value", parseTemperatureValue(decreaseTemperature));
        }
        EventReporter.reportActionWithArg(this, -114L, 7, EventReporter.toJsonPair("click", "3"));
    }

    private void setIncreaseTemperature(String temp) {
        if (!StringUtils.isEqual(increaseTemperature, temp)) {
            temperatureChanged = true;
            increaseTemperature = temp;
            mIncreaseTemperatureTxt.setText(getString(R.string.forecast_temperature_increase, increaseTemperature));
            PrefUtils.putInt("pref_increase_temperature_value", parseTemperatureValue(increaseTemperature));
        }
        EventReporter.reportActionWithArg(this, -114L, 7, EventReporter.toJsonPair("click", "4"));
    }

    /**
     * Passes the four starting thresholds. They only take effect for a threshold that has never
     * been stored in PrefUtils.
     */
    public static void start(Context context, int coldTemp, int heatTemp, int decreaseTemp, int increaseTemp) {
        Intent intent = new Intent(context, ClimateSettingActivity.class);
        intent.putExtra("extra_cold_temperature", coldTemp);
        intent.putExtra("extra_heat_temperature", heatTemp);
        intent.putExtra("extra_decrease_temperature", decreaseTemp);
        intent.putExtra("extra_increase_temperature", increaseTemp);
        context.startActivity(intent);
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    /**
     * setContentView must come before ButterKnife.bind, and binding must finish before
     * initStatusBar and initTemperatureSettings touch the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_climate);
        ButterKnife.bind(this);
        initStatusBar();
        initTemperatureSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportPageView(this, -112L, 7);
    }

    /**
     * At most one ClimateConfigEvent is posted per visit, however many edits were made, and none
     * if nothing changed. It is sent before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (temperatureChanged) {
            RxBus.getInstance().post(new ClimateConfigEvent());
        }
        super.onDestroy();
    }
}
