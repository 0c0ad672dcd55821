/*
 * Solar term screen contract: the list of terms, plus an initPost value.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import java.util.List;

public interface SolarTermView extends BaseView {
    void showTerms(List<SolarTermBean> terms, int initPost);
}
