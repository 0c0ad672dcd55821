/*
 * Shows a calculator screen with three text tabs above one embedded CalculateView. Tapping a tab
 * recolors the tabs, moves the CalculateSelectView indicator and switches the embedded view's
 * mode. onCreate reads the two tab colors first, then wires the tabs, then creates CalculateView
 * and adds its content view to the content layout. The back button finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.common.customviews.CalculateSelectView;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 计算器Activity
 */
public class CalculateActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Created in onCreate only after initViews. onClick switches it to mode 1, 2 or 3 for the
     * first, second or third tab.
     */
    CalculateView    calculateView;//期限计算、距离计算、汇率转换视图
    private LinearLayout contentLayout;
    private LinearLayout rootLayout;
    private TextView    calculateTab;
    private TextView    distanceTab;
    private TextView    exchangeTab;
    private Button      backButton;
    private CalculateSelectView selectView;
    private SettingsManager     settings;
    /**
     * Read once in onCreate from the settings text color. It is not refreshed while the screen
     * stays open.
     */
    private int normalColor; // 正常模式下的字体颜色
    private int selectedColor; // 选中时的字体颜色

    /**
     * 初始化控件
     */
    public void initViews() {
        backButton = (Button) findViewById(R.id.button1);
        backButton.setOnClickListener(this);
        selectView = (CalculateSelectView) findViewById(R.id.calculateSelectView);
        calculateTab = (TextView) findViewById(R.id.tv_calculate);
        distanceTab = (TextView) findViewById(R.id.tv_distance);
        exchangeTab = (TextView) findViewById(R.id.tv_exchange);
        calculateTab.setOnClickListener(this);
        distanceTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);
        updateTabColors();
    }

    /**
     * Restores the start state: the first tab is highlighted and the other two use the normal
     * color. It runs at start-up and again when the first tab is tapped.
     */
    private void updateTabColors() {
        calculateTab.setTextColor(selectedColor);
        distanceTab.setTextColor(normalColor);
        exchangeTab.setTextColor(normalColor);
    }

    @Override
    public void onClick(View v) {
        // Each tab keeps three things in step: the text colors, the indicator position (0 to 2)
        // and the view mode (1 to 3). Tab index n therefore maps to mode n+1, so tab 1 gives mode
        // 2.
        switch (v.getId()) {
            case R.id.button1:
                finish();
                break;
            case R.id.tv_calculate://期限计算
                selectView.setSelectPosition(0);
                updateTabColors();
                calculateView.setMode(1);
                break;
            case R.id.tv_distance://距离计算
                calculateTab.setTextColor(normalColor);
                distanceTab.setTextColor(selectedColor);
                exchangeTab.setTextColor(normalColor);
                selectView.setSelectPosition(1);
                calculateView.setMode(2);
                break;
            case R.id.tv_exchange://汇率转换
                calculateTab.setTextColor(normalColor);
                distanceTab.setTextColor(normalColor);
                exchangeTab.setTextColor(selectedColor);
                selectView.setSelectPosition(2);
                calculateView.setMode(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_activity);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        settings = SettingsManager.getInstance(this);
        // Both colors must be set before initViews, because updateTabColors reads them. Before
        // this point they are still 0, which is a fully transparent color.
        normalColor = settings.getTextColor(); // 正常模式下的字体颜色
        selectedColor = this.getResources().getColor(R.color.white);
        initViews();
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        calculateView = new CalculateView(this);
        contentLayout.addView(calculateView.getContentView());
        applyTheme(rootLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is logged on every resume, not only on creation, so returning to the screen from
        // another one counts again.
        StatisticsHelper.onEvent("page_view", -506L, 5);
    }
}
