/*
 * Contract for the family SMS screen: the presenter lists SMS relations and asks for one to be
 * dropped.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import java.util.List;

public interface FamilySmsView extends BaseView {
    void showSmsList(List<SmsRelationBean> data);

    void removeSmsRelation(SmsRelationBean bean);
}
