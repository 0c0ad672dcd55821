/*
 * Shows a full-height privacy consent dialog that cannot be cancelled, whose text links to the
 * privacy policy, the service protocol and an SDK agreement. onCreate inflates dialog_user_privacy
 * into BaseDialog's contentLayout and sizes it to the display width and the parent's full height.
 * It then binds the views against the inflated layout and builds the linked text. The agree button
 * runs negativeListener and the denied text runs positiveListener, each after reporting a click
 * and dismissing.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.TextColorBuilder;
import cn.lannenia.weather.module.main.ui.NativeWebActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.dialog.BaseDialog;

public class UserPrivacyDialog extends BaseDialog {
    @BindView(R.id.container_layout) ConstraintLayout mContainer;
    @BindView(R.id.permission_intro_tv) TextView permissionIntroTv;

    public UserPrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so the root element's layout_ attributes are
        // not applied when it joins contentLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_privacy, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentLayout.addView(contentView);
        // MATCH_PARENT lets the content fill the window's height rather than a fixed dialog
        // height.
        setContentView(contentLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        // This must follow inflation and come before setupPrivacyText, which writes to
        // permissionIntroTv.
        ButterKnife.bind(this, contentView);
        setupPrivacyText();

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimEmpty);
        }
    }

    private void setupPrivacyText() {
        // Builds six segments in order: a dark lead-in, the privacy policy link, the service
        // protocol link, dark middle text, the SDK agreement link and dark closing text.
        TextColorBuilder builder = new TextColorBuilder()
                .append(context.getText(R.string.permission_request_intro_content_1))
                .setForegroundColor(context.getResources().getColor(R.color.color_333333))
                .append(context.getText(R.string.common_privacy_policy) + " ")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NativeWebActivity.start(context, ApiConfig.getPrivacyPolicyUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws each link in blue without the default underline.
                        ds.setColor(context.getResources().getColor(R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getText(R.string.common_service_protocol))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NativeWebActivity.start(context, ApiConfig.getServiceProtocolUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getText(R.string.permission_request_intro_content_2))
                .setForegroundColor(context.getResources().getColor(R.color.color_333333))
                .append(context.getText(R.string.common_sdk_protocol))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the other two links, this page address is fixed here rather than
                        // read from ApiConfig.
                        NativeWebActivity.start(context, "https://agreement.example/agreement.html?id=66473327&type=demo_sdk&title=DemoApp");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getText(R.string.permission_request_intro_content_3))
                .setForegroundColor(context.getResources().getColor(R.color.color_333333));

        permissionIntroTv.setText(builder.build());
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        permissionIntroTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.agree_enter_btn)
    public void onAgreeEnterBtnClicked() {
        // Reports first, then dismisses, then calls the listener if one was set, so with none set
        // the tap only closes the dialog.
        EventReporter.reportClickSimple(context, -401L, 1);
        dismiss();
        if (negativeListener != null) {
            negativeListener.onAction();
        }
    }

    @OnClick(R.id.denied_tv)
    public void onDeniedTvClicked() {
        // Follows the same order as agree: report, dismiss, then positiveListener when one is
        // present.
        EventReporter.reportClickSimple(context, -402L, 1);
        dismiss();
        if (positiveListener != null) {
            positiveListener.onAction();
        }
    }
}
