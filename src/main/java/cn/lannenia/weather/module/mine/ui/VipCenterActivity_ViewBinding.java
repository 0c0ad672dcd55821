/*
 * Binds the views of the VIP center layout onto fields of a VipCenterActivity and routes five
 * views' clicks to its handler methods; unbind undoes all of it. The constructor looks up each
 * view by id under source and casts it to the field's type, so a missing or mistyped view fails
 * during binding with an error naming the field or method. Each clickable view is also kept in a
 * private field here, so unbind can detach its listener. unbind nulls the activity's bound fields
 * and may run only once per instance; a second call throws.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, so it doubles as the "already unbound" marker that unbind
     * checks.
     */
    private VipCenterActivity target;

    /**
     * This view and the next four are held only so unbind can clear their click listeners; two of
     * them (back image, pay method layout) have no field on the activity at all.
     */
    private View vipOpenTxtView;

    private View goodsRecLayoutView;

    private View confirmBtnView;

    private View toolbarBackImgView;

    private View payMethodLayoutView;

    @UiThread
    public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
        target.mVipStatusImg = Utils.findRequiredViewAsType(source, R.id.vip_status_img, "field 'mVipStatusImg'", ImageView.class);
        // Found and cast in two steps because this view is both a bound field and a click source;
        // the description names both uses so a lookup error points at each.
        view = Utils.findRequiredView(source, R.id.vip_open_txt, "field 'mVipOpenTxt' and method 'onConfirmClick'");
        target.mVipOpenTxt = Utils.castView(view, R.id.vip_open_txt, "field 'mVipOpenTxt'", TextView.class);
        vipOpenTxtView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call onConfirmClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.vip_status_txt, "field 'mVipStatusTxt'", CompoundTextView.class);
        target.mVipSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_subtitle_txt, "field 'mVipSubtitleTxt'", TextView.class);
        target.mVipGoodsLayout = Utils.findRequiredViewAsType(source, R.id.vip_goods_layout, "field 'mVipGoodsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.goods_rec_layout, "field 'mGoodsRecLayout' and method 'onGoodsRecClick'");
        target.mGoodsRecLayout = Utils.castView(view, R.id.goods_rec_layout, "field 'mGoodsRecLayout'", ConstraintLayout.class);
        goodsRecLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoodsRecClick();
            }
        });
        target.mGoodsUnitTxt = Utils.findRequiredViewAsType(source, R.id.goods_unit_txt, "field 'mGoodsUnitTxt'", TextView.class);
        target.mGoodsPriceTxt = Utils.findRequiredViewAsType(source, R.id.goods_price_txt, "field 'mGoodsPriceTxt'", TextView.class);
        target.mGoodsTitleTxt = Utils.findRequiredViewAsType(source, R.id.goods_title_txt, "field 'mGoodsTitleTxt'", TextView.class);
        target.mGoodsPromotionTxt = Utils.findRequiredViewAsType(source, R.id.goods_promotion_txt, "field 'mGoodsPromotionTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPayMethodTxt = Utils.findRequiredViewAsType(source, R.id.pay_method_txt, "field 'mPayMethodTxt'", CompoundTextView.class);
        // Same handler as the vip_open_txt view, so both views start the same confirm action.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        // Only a click target: the view is not assigned to any activity field, just remembered
        // locally for unbind.
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onBackClick'");
        toolbarBackImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_method_layout, "method 'onPayMethodClick'");
        payMethodLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayMethodClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields twice and call
        // setOnClickListener on the already cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the instance counts as unbound even though the remaining steps still
        // use the local copy.
        this.target = null;

        target.mScrollView = null;
        target.mToolbarLayout = null;
        target.mVipStatusImg = null;
        target.mVipOpenTxt = null;
        target.mVipStatusTxt = null;
        target.mVipSubtitleTxt = null;
        target.mVipGoodsLayout = null;
        target.mGoodsRecLayout = null;
        target.mGoodsUnitTxt = null;
        target.mGoodsPriceTxt = null;
        target.mGoodsTitleTxt = null;
        target.mGoodsPromotionTxt = null;
        target.mRecyclerView = null;
        target.mPayMethodTxt = null;
        target.mConfirmBtn = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        vipOpenTxtView.setOnClickListener(null);
        vipOpenTxtView = null;
        goodsRecLayoutView.setOnClickListener(null);
        goodsRecLayoutView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        toolbarBackImgView.setOnClickListener(null);
        toolbarBackImgView = null;
        payMethodLayoutView.setOnClickListener(null);
        payMethodLayoutView = null;
    }
}
