/*
 * Renders a typhoon event timeline grouped under date headers. Each event row shows its time and
 * description. The row hides its top or bottom connector line when it sits next to a header or at
 * the end of the list, so each date group's line starts at its first event and ends at its last.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.TyphoonDataBean;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Desc
 * <p>台风事件</p>
 */
public class TyphoonEventAdapter extends BaseSectionQuickAdapter<SectionEntity<TyphoonDataBean>, BaseViewHolder> {
    public TyphoonEventAdapter(List<SectionEntity<TyphoonDataBean>> data) {
        super(R.layout.item_typhoon_event, R.layout.item_typhoon_event_title, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionEntity<TyphoonDataBean> item) {
        TyphoonDataBean typhoon = item.t;
        // Entries without a typhoon bean are left unbound.
        if (typhoon != null) {
            helper.setText(R.id.event_time_txt, typhoon.time)
                    .setText(R.id.event_desc_txt, item.t.desc);

            int position = helper.getAdapterPosition();
            // For data [H, E1, E2, H, E3]: E1 hides its top line, E2 hides its bottom line, and E3
            // hides both, since it follows a header and is the last item.
            helper.setVisible(R.id.step_top_view, !isPrevHeader(position))
                    .setVisible(R.id.step_bottom_view, !isNextHeader(position));
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity<TyphoonDataBean> item) {
        String header = item.header;
        if (header != null) {
            helper.setText(R.id.typhoon_date_txt, header);
        }
    }

    private boolean isPrevHeader(int position) {
        // Position 0, or no position at all, counts as following a header, so the top line is
        // hidden.
        if (position > 0) {
            return getData().get(position - 1).isHeader;
        }
        return true;
    }

    private boolean isNextHeader(int position) {
        // The last position counts as preceding a header, so the bottom line is hidden.
        if (position < getData().size() - 1) {
            return getData().get(position + 1).isHeader;
        }
        return true;
    }
}
