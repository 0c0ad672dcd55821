/*
 * Shows and edits a cycle length, a period length and a last date for this screen, and starts the
 * edits through click listeners. onCreate reads the "fromResult" intent flag, caches the
 * SettingsManager instance, then runs initViews, initData and initListeners in that order.
 * initData fills the views from the stored JSON settings and falls back to list positions 4 and 2
 * and today's date. isNotInFuture lets a caller test whether a picked year, month and day are not
 * later than now.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MCActivity extends EFragmentActivity {
    private LinearLayout rootLayout;
    private LinearLayout layoutCycle;
    private LinearLayout layoutPeriod;
    TextView cycleText;
    TextView periodText;
    TextView lastDateText;
    private LinearLayout layoutLastDate;
    private Button searchButton;
    private Button resetButton;
    private Button backButton;
    String[] cycleNames;
    String[] periodNames;
    DateSelection dateBean;
    Activity activity;
    DatePickerDialog wheelPicker;
    /**
     * Stored "cycle" and "period" values are used as positions into cycleNames and periodNames,
     * not as day counts.
     */
    int cycleDays;
    int periodDays;
    int year;
    /**
     * Month is kept 1-based (January is 1), unlike Calendar.MONTH.
     */
    int month;
    int day;
    SettingsManager settings;
    boolean fromResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mc);
        fromResult = getIntent().getBooleanExtra("fromResult", false);
        activity = this;
        settings = SettingsManager.getInstance(this);
        // initViews must run before initData, which writes into the TextViews it looks up, and
        // before initListeners, which attaches to the layouts and buttons it finds.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.onEvent("page_view", -505L, 5);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        initRootLayout(rootLayout);
        layoutCycle = findViewById(R.id.ll_layout1);
        layoutPeriod = findViewById(R.id.ll_layout2);
        layoutLastDate = findViewById(R.id.ll_lastdate);
        cycleText = findViewById(R.id.tv_textview1);
        periodText = findViewById(R.id.tv_textview2);
        lastDateText = findViewById(R.id.mc_d);
        searchButton = findViewById(R.id.mc_search);
        CalendarUtils.styleButton(searchButton);
        resetButton = findViewById(R.id.mc_reset);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    final void initData() {
        // These defaults survive only when nothing is stored or the string is not valid JSON. If
        // the JSON parses but lacks a key, optInt gives 0 and optLong gives 0, which is position 0
        // and the epoch date.
        cycleDays = 4;
        periodDays = 2;
        Calendar c = Calendar.getInstance();
        String str = settings.getMcSettings();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                cycleDays = json.optInt("cycle");
                periodDays = json.optInt("period");
                long l = json.optLong("lastDate");
                c.setTimeInMillis(l);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        String s = CalendarUtils.formatTwoDigits(month);
        String sDay = CalendarUtils.formatTwoDigits(day);
        lastDateText.setText(year + "-" + s + "-" + sDay);
        cycleNames = getResources().getStringArray(R.array.mc_a);
        periodNames = getResources().getStringArray(R.array.mc_b);
        // A stored value outside the string array's range throws ArrayIndexOutOfBoundsException
        // here.
        cycleText.setText(cycleNames[cycleDays]);
        periodText.setText(periodNames[periodDays]);
    }

    private void initListeners() {
        layoutLastDate.setOnClickListener(new DateClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        layoutCycle.setOnClickListener(new CycleClickListener(this));
        layoutPeriod.setOnClickListener(new PeriodClickListener(this));
    }

    /**
     * Moves a copy of now to the given date while keeping the current time of day. Today therefore
     * compares equal and returns true, and tomorrow returns false. The month argument is 1-based
     * and is converted back for Calendar.
     */
    final boolean isNotInFuture(int year, int month, int day) {
        Calendar current = Calendar.getInstance();
        long today = current.getTimeInMillis();
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month - 1);
        current.set(Calendar.DAY_OF_MONTH, day);
        long selected = current.getTimeInMillis();
        // 所选日期不晚于当前时间
        return today >= selected;
    }
}
