/*
 * Shows a consent screen whose intro text links to the privacy policy and the service protocol,
 * and offers two choices. Agree requests READ_PHONE_STATE and both location permissions, and its
 * callback records the request and opens SelectCityActivity. Deny opens ProtocolTipsDialog, whose
 * listener opens SelectCityActivity without recording anything. Back presses do nothing, so the
 * screen is left through one of these paths. Click, view and page-view events are reported through
 * EventReporter.
 */
package cn.lannenia.weather.module.main.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.utils.TextColorBuilder;
import cn.lannenia.weather.module.main.component.dialog.ProtocolTipsDialog;
import cn.lannenia.weather.module.weather.ui.SelectCityActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.view.BaseView;

public class PermissionRequestActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.permission_intro_tv)
    TextView permissionIntroTv;

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * Back is swallowed, so the activity closes only through finishIfAlive in onPermissionGranted
     * or enterMainPage.
     */
    @Override
    public void onBackPressed() {
        //ignore
    }

    /**
     * Segments are appended in order: intro part one, the privacy policy link, the service
     * protocol link, then intro part two. A color or click-span call follows each segment it
     * styles. Both links open NativeWebActivity with a URL from ApiConfig.
     */
    private void buildIntroText() {
        TextColorBuilder builder = new TextColorBuilder()
                .append(getText(R.string.permission_request_intro_content_1))
                .setForegroundColor(getResources().getColor(R.color.color_333333))
                .append(getText(R.string.common_privacy_policy))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NativeWebActivity.start(PermissionRequestActivity.this, ApiConfig.getPrivacyPolicyUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding updateDrawState replaces the default link look: the span is
                        // drawn in the accent color and the underline is removed.
                        ds.setColor(getResources().getColor(R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(getText(R.string.common_service_protocol))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NativeWebActivity.start(PermissionRequestActivity.this, ApiConfig.getServiceProtocolUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(getText(R.string.permission_request_intro_content_2))
                .setForegroundColor(getResources().getColor(R.color.color_333333));
        permissionIntroTv.setText(builder.build());
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without this
        // line both links would be inert text.
        permissionIntroTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Passed to PermissionUtil as the result callback. It ignores the result, saves the
     * permission-requested mark, opens city selection with true and finishes.
     */
    private void onPermissionGranted(PermissionResult result) {
        PrivacyManager.savePermissionRequested();
        SelectCityActivity.start(this, true);
        finishIfAlive();
    }

    /**
     * Used on the deny path: same navigation as onPermissionGranted, but PrivacyManager is not
     * told that permissions were requested.
     */
    private void enterMainPage() {
        SelectCityActivity.start(this, true);
        finishIfAlive();
    }

    @OnClick(R.id.agree_enter_tv)
    public void onAgreeEnterTvClicked() {
        // The method reference means navigation happens only when PermissionUtil invokes the
        // callback, not directly after this call.
        PermissionUtil.request(this, this::onPermissionGranted,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        EventReporter.reportClickSimple(this, -201L, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find permissionIntroTv, and
        // buildIntroText must come after bind because it writes to that field.
        setContentView(R.layout.activity_request_permission);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        ButterKnife.bind(this);

        buildIntroText();
    }

    @OnClick(R.id.denied_tv)
    public void onDeniedTvClicked() {
        // The lambda passed to setListeners runs enterMainPage, so continuing from this dialog
        // reaches city selection without a permission request.
        new ProtocolTipsDialog(this).setListeners(() -> enterMainPage()).showIfAlive(this);
        EventReporter.reportClickSimple(this, -202L, 1);
        EventReporter.reportView(this, -203L, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not just the first, so returning from a linked web page counts
        // again.
        EventReporter.reportPageViewStart(this, -2L, 1);
    }
}
