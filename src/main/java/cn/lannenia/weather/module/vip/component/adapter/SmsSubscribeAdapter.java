/*
 * Binds SMS subscription entries to rows showing the relation, the formatted phone and the city.
 * It registers the edit and delete icons as child click targets, which BaseQuickAdapter reports
 * through its item-child click listener.
 */
package cn.lannenia.weather.module.vip.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmsSubscribeAdapter extends BaseQuickAdapter<SmsRelationBean, BaseViewHolder> {

    public SmsSubscribeAdapter(@Nullable List<SmsRelationBean> data) {
        super(R.layout.item_sms_subscribe, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmsRelationBean item) {
        // For example, relation "Mother" is shown as "Mother(" + the phone formatted by
        // StringUtils.formatPhone with a space separator + ")".
        helper.setText(R.id.sms_relation_txt, item.relation + "(" + StringUtils.formatPhone(item.phone, " ") + ")")
                .setText(R.id.sms_city_txt, item.city_name).addOnClickListener(R.id.sms_edit_img)
                .addOnClickListener(R.id.sms_delete_img);
    }
}
