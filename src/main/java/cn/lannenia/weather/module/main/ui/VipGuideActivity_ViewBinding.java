/*
 * Binds VipGuideActivity's view fields, the two view lists and its four click handlers to the
 * inflated layout, and undoes all of it in unbind. When a view is both a field and a click target,
 * it is looked up once and then cast to the field type. The two goods layouts are looked up twice:
 * once for their click listeners and once to fill mGoodsLayoutList. unbind nulls every field,
 * detaches the four listeners and may run only once.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipGuideActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and marks the bindings as cleared.
     */
    private VipGuideActivity target;

    /**
     * The four click targets are kept so unbind can remove their listeners.
     */
    private View closeImgView;
    private View payMethodTxtView;
    private View firstGoodsLayoutView;
    private View secondGoodsLayoutView;

    @UiThread
    public VipGuideActivity_ViewBinding(final VipGuideActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing view reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.close_img, "field 'mCloseImg' and method 'onCloseClick'");
        // castView throws if the view found under this id is not an ImageView.
        target.mCloseImg = Utils.castView(view, R.id.close_img, "field 'mCloseImg'", ImageView.class);
        closeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        target.mGuideTitleTxt = Utils.findRequiredViewAsType(source, R.id.guide_title_txt, "field 'mGuideTitleTxt'", TextView.class);
        target.mGuideSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.guide_subtitle_txt, "field 'mGuideSubtitleTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_method_txt, "field 'mPayMethodTxt' and method 'onPayMethodClick'");
        target.mPayMethodTxt = Utils.castView(view, R.id.pay_method_txt, "field 'mPayMethodTxt'", TextView.class);
        payMethodTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayMethodClick();
            }
        });
        target.mFistArrowImg = Utils.findRequiredViewAsType(source, R.id.first_arrow_img, "field 'mFistArrowImg'", ImageView.class);
        // Only the click handler is bound here; the same view is fetched again below for
        // mGoodsLayoutList.
        view = Utils.findRequiredView(source, R.id.first_goods_layout, "method 'onFirstGoodsClick'");
        firstGoodsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFirstGoodsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.second_goods_layout, "method 'onSecondGoodsClick'");
        secondGoodsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecondGoodsClick();
            }
        });
        // The list order follows the ids, so index 0 is the first row and index 1 the second;
        // VipGuideActivity indexes both lists this way.
        target.mGoodsLayoutList = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.first_goods_layout, "field 'mGoodsLayoutList'", ConstraintLayout.class), 
            Utils.findRequiredViewAsType(source, R.id.second_goods_layout, "field 'mGoodsLayoutList'", ConstraintLayout.class));
        target.mGoodsTxtList = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.first_goods_txt, "field 'mGoodsTxtList'", TextView.class), 
            Utils.findRequiredViewAsType(source, R.id.second_goods_txt, "field 'mGoodsTxtList'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGuideActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseImg = null;
        target.mGuideTitleTxt = null;
        target.mGuideSubtitleTxt = null;
        target.mPayMethodTxt = null;
        target.mFistArrowImg = null;
        target.mGoodsLayoutList = null;
        target.mGoodsTxtList = null;

        // Detaching each listener drops the anonymous class's reference to the activity before the
        // view field is cleared.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        payMethodTxtView.setOnClickListener(null);
        payMethodTxtView = null;
        firstGoodsLayoutView.setOnClickListener(null);
        firstGoodsLayoutView = null;
        secondGoodsLayoutView.setOnClickListener(null);
        secondGoodsLayoutView = null;
    }
}
