/*
 * Shows the widget refresh cycle and click target, reading both from SettingsManager when the
 * screen opens. The two rows get their own WidgetClickListener instances, while this activity's
 * onClick only handles the back button. A RESULT_OK return for REQUEST_CHOOSE puts the returned
 * app name into the click row.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class WidgetSettingsActivity extends EFragmentActivity implements View.OnClickListener {
    private static final int REQUEST_CHOOSE = 1;

    private LinearLayout rootLayout;
    private LinearLayout cycleLayout;
    private LinearLayout clickLayout;
    /**
     * Package-visible, like helper, cycleNames, calendarSettings and cycleIndex, so other classes
     * in this package can read and update them.
     */
    TextView cycleText;
    private TextView clickText;
    private Button backButton;
    ChoiceDialog helper = null;
    String[] cycleNames;
    SettingsManager calendarSettings;
    int cycleIndex;

    private View.OnClickListener createClickListener() {

        return new WidgetClickListener(this);
    }

    /**
     * Maps the stored interval in milliseconds to a position in cycleNames: 1, 3, 6, 12 and 24
     * hours give 1 to 5. For example, 3 × 60 × 60 × 1000 = 10,800,000 gives 2, and any other
     * value, including 0, gives 0.
     */
    final void loadCycleIndex() {
        long temp = calendarSettings.getWidgetCycleInterval();
        CalendarUtils.logDebug("e", "WidgetSettingsActivity", "temp->" + temp);
        if (temp == 1 * 60 * 60 * 1000) {
            cycleIndex = 1;
        } else if (temp == 3 * 60 * 60 * 1000) {
            cycleIndex = 2;
        } else if (temp == 6 * 60 * 60 * 1000) {
            cycleIndex = 3;
        } else if (temp == 12 * 60 * 60 * 1000) {
            cycleIndex = 4;
        } else if (temp == 24 * 60 * 60 * 1000) {
            cycleIndex = 5;
        } else {
            cycleIndex = 0;
        }
    }

    public void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.LinearLayout01);
        backButton = (Button) this.findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        cycleLayout = (LinearLayout) this.findViewById(R.id.linearLayout_widgetSettings_weatherCycle);
        clickLayout = (LinearLayout) this.findViewById(R.id.linearLayout_widgetSettings_weatherWidgetClick);
        cycleText = (TextView) this.findViewById(R.id.textView_widgetSettings_weatherCycle);
        clickText = (TextView) this.findViewById(R.id.textView_widgetSettings_weatherWidgetClick);
        // Each call builds a new listener, so the two rows do not share one instance.
        cycleLayout.setOnClickListener(createClickListener());
        clickLayout.setOnClickListener(createClickListener());
        loadCycleIndex();
        cycleText.setText(cycleNames[cycleIndex]);
        clickText.setText(calendarSettings.getWidgetClickTarget());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE) {
            // Only the "appName" extra is shown; the label is not re-read from calendarSettings
            // here.
            String appName = data.getStringExtra("appName");
            clickText.setText(appName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The settings and the cycle names must exist before initViews reads them, and applyTheme
        // follows initViews because rootLayout is only found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_setings_activity);
        calendarSettings = SettingsManager.getInstance(this);
        cycleNames = getResources().getStringArray(R.array.weatherCycle);
        initViews();
        applyTheme(rootLayout);
    }


}
