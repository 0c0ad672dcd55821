/*
 * Shows a privacy-terms prompt that cannot be cancelled, with tappable policy links and two
 * buttons. onCreate inflates the layout into BaseDialog's contentLayout and sizes it to the
 * display width and dialogHeight. It then binds the views against the inflated layout and builds
 * the linked text. Attaching to the window gives the container a rounded white background and
 * calls updateLayoutParams. The agree button runs negativeListener and the denied text runs
 * positiveListener, each after reporting a click and dismissing, so callers must register their
 * handlers under those names.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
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
import cn.lannenia.wlweather.utils.DensityUtils;

/**
 * 描述： 用户隐私协议提示弹窗
 */
public class ProtocolTipsDialog extends BaseDialog {
    @BindView(R.id.container_layout) ConstraintLayout container;
    @BindView(R.id.protocol_tips_txt) TextView mProtocolTipsTxt;

    public ProtocolTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so the root element's layout_ attributes are
        // not applied when it is added to contentLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_protocol_tips, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentLayout.addView(contentView);
        // The content is as wide as the display in pixels, and the float dialogHeight is truncated
        // to whole pixels.
        setContentView(contentLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) dialogHeight));

        // Binds against contentView because the views live in the inflated layout. This must run
        // before setupProtocolText, which writes to mProtocolTipsTxt.
        ButterKnife.bind(this, contentView);
        setupProtocolText();

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimEmpty);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupRoundedBackground();
        updateLayoutParams();
    }

    private void setupProtocolText() {
        // Builds five segments in order: a grey lead-in, the privacy policy link, grey middle
        // text, the service protocol link and grey closing text.
        TextColorBuilder builder = new TextColorBuilder()
                .append(context.getText(R.string.permission_dialog_denied_tips1))
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_666666))
                .append(context.getText(R.string.common_privacy_policy))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NativeWebActivity.start(context, ApiConfig.getPrivacyPolicyUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(context, R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getText(R.string.permission_dialog_denied_tips2))
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_666666))
                .append(context.getText(R.string.common_service_protocol))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NativeWebActivity.start(context, ApiConfig.getServiceProtocolUrl());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(context, R.color.color_06ACED));
                        ds.setUnderlineText(false);
                    }
                })
                .append(context.getText(R.string.permission_dialog_denied_tips3))
                .setForegroundColor(ContextCompat.getColor(context, R.color.color_666666));

        mProtocolTipsTxt.setText(builder.build());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the links would not open.
        mProtocolTipsTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupRoundedBackground() {
        // Runs on attach, after onCreate has bound container, and converts the 16dp radius to
        // pixels for the current screen.
        int radius = DensityUtils.dp2px(getContext(), 16f);
        container.setBackground(createBackground(Color.parseColor("#ffffff"), radius));
    }

    @OnClick({R.id.agree_enter_btn})
    public void onAgreeEnterBtnClicked() {
        EventReporter.reportClickSimple(context, -4021L, 1);
        // The listener is called after dismiss, so it runs while the dialog is already closing.
        dismiss();
        if (negativeListener != null) {
            negativeListener.onAction();
        }
    }

    @OnClick({R.id.denied_tv})
    public void onDeniedTvClicked() {
        EventReporter.reportClickSimple(context, -4022L, 1);
        dismiss();
        if (positiveListener != null) {
            positiveListener.onAction();
        }
    }
}
