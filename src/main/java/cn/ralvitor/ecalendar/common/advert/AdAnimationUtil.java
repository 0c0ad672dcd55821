package cn.ralvitor.ecalendar.common.advert;

import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.weather.statistics.WeAdConstraintLayout;

public class AdAnimationUtil {
    /** view 中落在屏幕 top..bottom 之间的广告布局各上报一次展示 */
    public static void checkVisibility(View view, int top, int bottom) {
        if (view instanceof WeAdConstraintLayout) {
            ((WeAdConstraintLayout) view).trackExposure(top, bottom);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkVisibility(group.getChildAt(i), top, bottom);
            }
        }
    }
}
