/*
 * Connects VipCenterActivity's fields and click handlers to the views of an inflated layout, and
 * undoes that link on unbind. The constructor looks up each view by resource id under source,
 * casts it to the field's declared type and assigns it onto target. Six of those views also get a
 * DebouncingOnClickListener that forwards to an activity method, and are kept in private fields so
 * unbind can detach them. It also loads two string arrays from resources into the activity. The
 * constructor runs on the UI thread against an already inflated layout, and unbind may run only
 * once.
 */
package cn.lannenia.weather.module.vip.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    private VipCenterActivity target;

    /**
     * Views that carry a click listener, held only so unbind can remove it; the last three are
     * bound to a method alone and have no matching field on the activity.
     */
    private View actionRightTxtView;
    private View wechatPayTxtView;
    private View alipayTxtView;
    private View vipServiceTxtView;
    private View vipPrivacyTxtView;
    private View toolbarBackImgView;

    @UiThread
    public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws IllegalStateException, with the quoted
        // description in its message, if the id is missing under source or the view is not of the
        // given class, so a layout change fails here at bind time rather than later as a null
        // field.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        // mToolbarLayout and mVipStatusLayout are bound as plain View with no cast.
        target.mToolbarLayout = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
        target.mVipStatusImg = Utils.findRequiredViewAsType(source, R.id.vip_status_img, "field 'mVipStatusImg'", ImageView.class);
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
        target.mPrivilegeCenterImg = Utils.findRequiredViewAsType(source, R.id.privilege_center_img, "field 'mPrivilegeCenterImg'", ImageView.class);
        target.mPrivilegeRightImg = Utils.findRequiredViewAsType(source, R.id.privilege_right_img, "field 'mPrivilegeRightImg'", ImageView.class);
        target.mTopContainerLayout = Utils.findRequiredViewAsType(source, R.id.top_container_layout, "field 'mTopContainerLayout'", FrameLayout.class);
        target.mBottomContainerLayout = Utils.findRequiredViewAsType(source, R.id.bottom_container_layout, "field 'mBottomContainerLayout'", FrameLayout.class);
        target.mPayMethodLayout = Utils.findRequiredViewAsType(source, R.id.pay_method_layout, "field 'mPayMethodLayout'", ConstraintLayout.class);
        target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'mActionBarLayout'", ConstraintLayout.class);
        target.mActionLeftTxt = Utils.findRequiredViewAsType(source, R.id.action_left_txt, "field 'mActionLeftTxt'", TextView.class);
        // For a view that both fills a field and takes a click, the view is found once as View,
        // cast separately for the field, and that same instance gets the listener; the description
        // names both the field and the method so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.action_right_txt, "field 'mActionRightTxt' and method 'onConfirmClick'");
        target.mActionRightTxt = Utils.castView(view, R.id.action_right_txt, "field 'mActionRightTxt'", TextView.class);
        actionRightTxtView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the confirm
        // or pay views reaches the handler once. The anonymous listener captures the constructor's
        // target parameter, not the field, which is why unbind must remove the listener to release
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_wechat_txt, "field 'mWechatPayTxt' and method 'onWechatPayClick'");
        target.mWechatPayTxt = Utils.castView(view, R.id.pay_wechat_txt, "field 'mWechatPayTxt'", CompoundTextView.class);
        wechatPayTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_alipay_txt, "field 'mAlipayTxt' and method 'onAliPayClick'");
        target.mAlipayTxt = Utils.castView(view, R.id.pay_alipay_txt, "field 'mAlipayTxt'", CompoundTextView.class);
        alipayTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAliPayClick();
            }
        });
        target.mProtocolCheckBox = Utils.findRequiredViewAsType(source, R.id.protocol_check_box, "field 'mProtocolCheckBox'", CheckBox.class);
        // Method-only binding: the view is not stored on the activity, only here for unbind.
        view = Utils.findRequiredView(source, R.id.vip_service_txt, "method 'onVipServiceClick'");
        vipServiceTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVipServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_privacy_txt, "method 'onVipPrivacyClick'");
        vipPrivacyTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVipPrivacyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onBackImgClick'");
        toolbarBackImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackImgClick();
            }
        });
        // The argument order fixes each text's index in the list: 0 is no_ad_txt, 1
        // raining_notice_txt, 2 family_message_txt, 3 picture_download_txt; any pairing with
        // mPrivilegeTitleArray or mPrivilegeDescArray by index depends on this same order.
        target.mPrivilegeTxtArray = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.no_ad_txt, "field 'mPrivilegeTxtArray'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.raining_notice_txt, "field 'mPrivilegeTxtArray'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.family_message_txt, "field 'mPrivilegeTxtArray'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.picture_download_txt, "field 'mPrivilegeTxtArray'", TextView.class));

        // The arrays are read through the inflated view's context, so they follow that context's
        // configuration, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mPrivilegeTitleArray = res.getStringArray(R.array.vip_privilege_text);
        target.mPrivilegeDescArray = res.getStringArray(R.array.vip_privilege_desc);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterActivity target = this.target;
        // A second unbind throws instead of doing nothing; target is nulled before the work below,
        // so that check holds from the first call on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's references to the views lets them be collected even if the
        // activity object is still reachable.
        target.mScrollView = null;
        target.mToolbarLayout = null;
        target.mVipStatusImg = null;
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
        target.mPrivilegeCenterImg = null;
        target.mPrivilegeRightImg = null;
        target.mTopContainerLayout = null;
        target.mBottomContainerLayout = null;
        target.mPayMethodLayout = null;
        target.mActionBarLayout = null;
        target.mActionLeftTxt = null;
        target.mActionRightTxt = null;
        target.mWechatPayTxt = null;
        target.mAlipayTxt = null;
        target.mProtocolCheckBox = null;
        target.mPrivilegeTxtArray = null;

        // Removing each listener breaks the view-to-activity reference held by the anonymous
        // listener; these six fields are non-null here because the constructor either set all of
        // them or threw.
        actionRightTxtView.setOnClickListener(null);
        actionRightTxtView = null;
        wechatPayTxtView.setOnClickListener(null);
        wechatPayTxtView = null;
        alipayTxtView.setOnClickListener(null);
        alipayTxtView = null;
        vipServiceTxtView.setOnClickListener(null);
        vipServiceTxtView = null;
        vipPrivacyTxtView.setOnClickListener(null);
        vipPrivacyTxtView = null;
        toolbarBackImgView.setOnClickListener(null);
        toolbarBackImgView = null;
    }
}
