/*
 * View contract of the pay screen, covering the placed order, the paying and success states, and
 * the final result.
 */
package cn.lannenia.wlweather.payview;

import cn.lannenia.weather.module.mine.model.bean.OrderBean;
import cn.lannenia.wlweather.view.BaseView;

public interface PingPlusPayView extends BaseView {
    void onOrderLoaded(OrderBean order);

    void showPaying();

    void showPaySuccess();

    void finishWithResult(String result, String desc);
}
