/*
 * Binds one solar-term card: its title, an optional tag row with a divider, and the detail
 * paragraphs joined into one expandable text.
 */
package cn.lannenia.weather.module.term.component.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.term.model.bean.SolarTermCard;
import cn.lannenia.weather.module.term.widget.ExpandableTextView;
import cn.lannenia.weather.module.term.widget.IntroduceTagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SolarTermCardAdapter extends BaseQuickAdapter<SolarTermCard, BaseViewHolder> {

    public SolarTermCardAdapter() {
        super(R.layout.item_solar_term_card, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SolarTermCard item) {
        helper.setText(R.id.card_title_txt, item.title);

        ExpandableTextView mExpandTxt = helper.getView(R.id.expand_content_txt);
        IntroduceTagView mIntroduceTagView = helper.getView(R.id.introduce_tag_view);

        //tag
        if (item.tags == null || item.tags.isEmpty()) {
            helper.setGone(R.id.tag_divide_view, false);
            mIntroduceTagView.setVisibility(View.GONE);
        } else {
            helper.setGone(R.id.tag_divide_view, true);
            mIntroduceTagView.setVisibility(View.VISIBLE);
            mIntroduceTagView.setTagsList(item.tags);
        }

        //detail
        StringBuilder sb = new StringBuilder();
        // Each detail line is trimmed and a newline goes between lines but not after the last, so
        // [" a ", "b"] becomes "a\nb". An empty list gives "". Unlike tags, detail must not be
        // null here.
        for (int i = 0; i < item.detail.size(); i++) {
            sb.append(item.detail.get(i).trim());
            if (i != item.detail.size() - 1) {
                sb.append("\n");
            }
        }
        mExpandTxt.setContent(sb.toString());
    }

}
