/*
 * Shows one air quality reading inside a layout that it inflates and adds to itself: the numeric
 * index, a detail line, a suggestion, a bracketed level label and an AirQualityMonitorBarView.
 * setEnvironmentData fills all of them from an AirQualityInfo, writing "--" for empty fields, and
 * getLevelText maps the index onto six bands from a string array resource. setVisibility acts on
 * the inflated root rather than on this view.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.AirQualityInfo;
import cn.ralvitor.ecalendar.longshi.R;

public class WeatherEnvironmentView extends LinearLayout {
    private View rootView;
    private Context context;
    private LayoutInflater layoutInflater;

    private TextView aqiText;
    private TextView secondaryText;
    private TextView suggestionText;
    private TextView levelText;
    private AirQualityMonitorBarView airQualityBar;
    
    private String[] levelNames;
    View bodyView;
    private View headerView;
    boolean expanded=false;
    ImageView expandIcon;

    public WeatherEnvironmentView(Context context, AttributeSet attributeSet) {
        super(context, null);
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        // getLevelText indexes this array up to position 5, so the resource needs at least six
        // entries.
        levelNames = this.context.getResources().getStringArray(R.array.weather_enviroment_level);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.view_weather_environment, null);
            bindViews(rootView);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * Each band is inclusive at its top: 50, 100, 150, 200, 300 and 500. For example, 120 falls in
     * the band above 100 up to 150 and gives levelNames[2]. Zero or negative values land in the
     * first band, and anything above 500 returns an empty string.
     */
    private String getLevelText(int data) {
        String levelText = "";
        if (data <= 50) {
            levelText = this.levelNames[0];
        } else if (data > 50 && data <= 100) {
            levelText = this.levelNames[1];
        } else if (data > 100 && data <= 150) {
            levelText = this.levelNames[2];
        } else if (data > 150 && data <= 200) {
            levelText = this.levelNames[3];
        } else if (data > 200 && data <= 300) {
            levelText = this.levelNames[4];
        } else if (data > 300 && data <= 500) {
            levelText = this.levelNames[5];
        }
        return levelText;
    }

    /**
     * The header gets a click listener built with this view. bodyView, expandIcon and expanded are
     * package-visible, so code in this package can reach them.
     */
    private void bindViews(View view) {
        headerView = view.findViewById(R.id.layout_head);
        headerView.setOnClickListener(new HeadClickListener(this));
        bodyView = view.findViewById(R.id.layout_body);
        expandIcon = (ImageView) view.findViewById(R.id.iv_expand);
        aqiText = (TextView) view.findViewById(R.id.textView1);
        secondaryText = (TextView) view.findViewById(R.id.textView3);
        suggestionText = (TextView) view.findViewById(R.id.tv_suggestion);
        airQualityBar = (AirQualityMonitorBarView) view.findViewById(R.id.airQualityMonitorView1);
        levelText = (TextView) view.findViewById(R.id.textView9);
    }

    public void setEnvironmentData(AirQualityInfo info) {
        try {
            // The bar falls back to 0 whenever aqi is not a parseable integer, null included.
            int aqi = Integer.valueOf(info.aqi);
            airQualityBar.setValue(aqi);
        } catch (Exception e) {
            airQualityBar.setValue(0);
        }
        if ("".equals(info.aqi)) {
            aqiText.setText("--");
        } else {
            aqiText.setText(info.aqi);
        }
        if ("".equals(info.detail)) {
            secondaryText.setText("--");
        } else {
            secondaryText.setText(info.detail);
        }

        if ("".equals(info.suggestion)) {
            suggestionText.setText("--");
        } else {
            suggestionText.setText(info.suggestion);
        }

        // A missing aqi sets the level to "--" and returns early, and a non-numeric aqi makes the
        // parse throw and also shows "--". For example, aqi "75" shows levelNames[1] in square
        // brackets.
        if (info.aqi == null || "".equals(info.aqi)) {
            levelText.setText("--");
            return;
        }
        try {
            levelText.setText("[" + getLevelText(Integer.valueOf(info.aqi)) + "]");
        } catch (Exception e2) {
            levelText.setText("--");
        }
    }

    /**
     * Only the inflated child is hidden or shown; this LinearLayout keeps its own visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
