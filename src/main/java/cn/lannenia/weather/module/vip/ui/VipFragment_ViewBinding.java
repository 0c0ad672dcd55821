/*
 * Connects the VIP screen's fragment to its inflated layout. The constructor finds each required
 * view by id, casts it and stores it straight into the fragment's fields. It also attaches click
 * listeners to the confirm view and the two payment views, collects three privilege text views
 * into a list and reads two string arrays from resources. unbind undoes this once: it drops the
 * fragment reference, nulls the view fields and detaches the three listeners. The fragment's view
 * fields are set only between construction and unbind.
 */
package cn.lannenia.weather.module.vip.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VipFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, and that is how a second unbind
     * is detected.
     */
    private VipFragment target;
    /**
     * Kept only so unbind can remove the click listener attached to the confirm view; the two
     * payment view fields below serve the same purpose.
     */
    private View actionRightView;
    private View wechatPayView;
    private View alipayView;

    /**
     * Runs on the UI thread, and source is the root of the inflated layout. Each lookup throws,
     * naming the field, when its id is missing or the view has another type, so a layout change
     * that drops one of these ids fails at bind time.
     */
    @UiThread
    public VipFragment_ViewBinding(final VipFragment target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        target.mToolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_title_txt, "field 'mToolbarTitleTxt'", TextView.class);
        // Stored as a plain View, so no type check is made for this field.
        target.mVipStatusLayout = Utils.findRequiredView(source, R.id.vip_status_layout, "field 'mVipStatusLayout'");
        target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.vip_status_txt, "field 'mVipStatusTxt'", CompoundTextView.class);
        target.mVipSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_subtitle_txt, "field 'mVipSubtitleTxt'", TextView.class);
        target.mVipPrivilegeLayout = Utils.findRequiredViewAsType(source, R.id.vip_privilege_layout, "field 'mVipPrivilegeLayout'", WeAdConstraintLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mNormalUserLayout = Utils.findRequiredViewAsType(source, R.id.normal_user_layout, "field 'mNormalUserLayout'", LinearLayout.class);
        target.mWeatherVipLayout = Utils.findRequiredViewAsType(source, R.id.weather_vip_layout, "field 'mWeatherVipLayout'", LinearLayout.class);
        target.mPrivilegeDetailSv = Utils.findRequiredViewAsType(source, R.id.privilege_detail_sv, "field 'mPrivilegeDetailSv'", ScrollView.class);
        target.mDetailTitleTxt = Utils.findRequiredViewAsType(source, R.id.detail_title_txt, "field 'mDetailTitleTxt'", TextView.class);
        target.mDetailSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.detail_subtitle_txt, "field 'mDetailSubtitleTxt'", TextView.class);
        target.mPrivilegeLeftImg = Utils.findRequiredViewAsType(source, R.id.privilege_left_img, "field 'mPrivilegeLeftImg'", ImageView.class);
        target.mPrivilegeRightImg = Utils.findRequiredViewAsType(source, R.id.privilege_right_img, "field 'mPrivilegeRightImg'", ImageView.class);
        target.mTopContainerLayout = Utils.findRequiredViewAsType(source, R.id.top_container_layout, "field 'mTopContainerLayout'", FrameLayout.class);
        target.mBottomContainerLayout = Utils.findRequiredViewAsType(source, R.id.bottom_container_layout, "field 'mBottomContainerLayout'", FrameLayout.class);
        target.mPictureViewStub = Utils.findRequiredViewAsType(source, R.id.picture_stub, "field 'mPictureViewStub'", ViewStub.class);
        target.mPayMethodLayout = Utils.findRequiredViewAsType(source, R.id.pay_method_layout, "field 'mPayMethodLayout'", ConstraintLayout.class);
        target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mActionBarLayout'", ConstraintLayout.class);
        target.mActionLeftTxt = Utils.findRequiredViewAsType(source, R.id.action_left_txt, "field 'mActionLeftTxt'", TextView.class);
        // Each of the next three views is looked up once and used twice: cast into a fragment
        // field, and kept in a binding field so its listener can be removed later.
        View view;
        view = Utils.findRequiredView(source, R.id.action_right_txt, "field 'mActionRightTxt' and method 'onConfirmClick'");
        target.mActionRightTxt = Utils.castView(view, R.id.action_right_txt, "field 'mActionRightTxt'", TextView.class);
        actionRightView = view;
        // The listener receives both this binding and the fragment; the WeChat and Alipay views
        // follow the same pattern.
        view.setOnClickListener(new ConfirmClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.pay_wechat_txt, "field 'mWechatPayTxt' and method 'onWechatPayClick'");
        target.mWechatPayTxt = Utils.castView(view, R.id.pay_wechat_txt, "field 'mWechatPayTxt'", CompoundTextView.class);
        wechatPayView = view;
        view.setOnClickListener(new WechatPayClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.pay_alipay_txt, "field 'mAlipayTxt' and method 'onAliPayClick'");
        target.mAlipayTxt = Utils.castView(view, R.id.pay_alipay_txt, "field 'mAlipayTxt'", CompoundTextView.class);
        alipayView = view;
        view.setOnClickListener(new AliPayClickListener(this, target));
        // The list keeps the order of the ids given here: the no-ad text first, then the rain
        // notice, then the family message.
        target.mPrivilegeTxtArray = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.no_ad_txt, "field 'mPrivilegeTxtArray'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.raining_notice_txt, "field 'mPrivilegeTxtArray'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.family_message_txt, "field 'mPrivilegeTxtArray'", TextView.class));

        // Both arrays are read through the layout root's context, so they follow that context's
        // resources, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mPrivilegeTitleArray = res.getStringArray(R.array.vip_privilege_text);
        target.mPrivilegeDescArray = res.getStringArray(R.array.vip_privilege_desc);
    }

    /**
     * May run at most once; a second call throws before touching any field.
     */
    @Override
    @CallSuper
    public void unbind() {
        VipFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.mScrollView = null;
        target.mToolbarTitleTxt = null;
        target.mVipStatusLayout = null;
        target.mVipStatusTxt = null;
        target.mVipSubtitleTxt = null;
        target.mVipPrivilegeLayout = null;
        target.mMagicIndicator = null;
        target.mNormalUserLayout = null;
        target.mWeatherVipLayout = null;
        target.mPrivilegeDetailSv = null;
        target.mDetailTitleTxt = null;
        target.mDetailSubtitleTxt = null;
        target.mPrivilegeLeftImg = null;
        target.mPrivilegeRightImg = null;
        target.mTopContainerLayout = null;
        target.mBottomContainerLayout = null;
        target.mPictureViewStub = null;
        target.mPayMethodLayout = null;
        target.mActionBarLayout = null;
        target.mActionLeftTxt = null;
        target.mActionRightTxt = null;
        target.mWechatPayTxt = null;
        target.mAlipayTxt = null;
        // The two resource string arrays are not cleared and stay on the fragment after unbind.
        target.mPrivilegeTxtArray = null;

        // After this, the views no longer hold listeners that refer to this binding and the
        // fragment.
        actionRightView.setOnClickListener(null);
        actionRightView = null;
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
    }
}
