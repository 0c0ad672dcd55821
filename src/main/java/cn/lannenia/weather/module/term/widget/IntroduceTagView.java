/*
 * Builds a vertical list of title/value rows from solar-term tags. One row layout is inflated per
 * tag, filled in, and appended at full width.
 */
package cn.lannenia.weather.module.term.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.term.model.bean.SolarTermTag;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

public class IntroduceTagView extends LinearLayout {
    /**
     * Stored for inflating the row layouts in setTagsList.
     */
    private Context context;

    public IntroduceTagView(@NonNull Context context) {
        this(context, null);
    }

    public IntroduceTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroduceTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void setTagsList(List<SolarTermTag> solarTermTagList) {
        // A null or empty list returns early, so the rows already shown stay on screen; only a
        // non-empty list replaces them.
        if (null != solarTermTagList && solarTermTagList.size() > 0) {
            removeAllViews();
            for (SolarTermTag solarTermTag : solarTermTagList) {
                // The row is inflated without a parent, so its size comes from the LayoutParams
                // given to addView below.
                View tagView = LayoutInflater.from(context).inflate(R.layout.layout_solar_term_tag, null);
                TextView titleTxt = tagView.findViewById(R.id.title_txt);
                TextView valueTxt = tagView.findViewById(R.id.value_txt);
                // A full-width colon is appended to each title, so "Custom" is shown as "Custom：".
                titleTxt.setText(solarTermTag.title + "：");
                // The value goes through StringUtils.nullToEmpty before it is shown.
                valueTxt.setText(StringUtils.nullToEmpty(solarTermTag.value));
                addView(tagView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
