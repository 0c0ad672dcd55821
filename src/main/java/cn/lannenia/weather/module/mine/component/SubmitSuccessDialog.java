/*
 * Shows the feedback-success dialog: a rounded white container with a confirm button, sized from
 * the ratios and metrics held by BaseDialog. onCreate inflates and binds the views,
 * onAttachedToWindow then resizes the content layout, and the confirm click dismisses the dialog
 * and then notifies the positive listener.
 */
package cn.lannenia.weather.module.mine.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.utils.DensityUtils;

/**
 * <pre>
 *     desc:    意见反馈成功
 * </pre>
 */
public class SubmitSuccessDialog extends BaseDialog {

    @BindView(R.id.container_layout)
    LinearLayout mContainer;

    public SubmitSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int width = this.widthRatio == 0F ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (this.displayMetrics.widthPixels * this.widthRatio);
        // A height ratio of 0 wraps content, exactly 1 uses dialogHeight unchanged, and any other
        // value scales it; dialogHeight 1000 with ratio 0.6 gives 600. Width uses the same rule
        // against the screen width, so 1080 at 0.8 gives 864.
        int height = this.heightRatio == 0F ? ViewGroup.LayoutParams.WRAP_CONTENT : this.heightRatio == 1.0F ? (int) (this.dialogHeight) : (int) (this.dialogHeight * this.heightRatio);
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_submit_success, null);
        setCancelable(true);
        contentLayout.addView(view);
        // The content first gets the full screen width and dialogHeight; onAttachedToWindow later
        // replaces these params with the ratio-based ones.
        this.setContentView(this.contentLayout,
                new ViewGroup.LayoutParams(this.displayMetrics.widthPixels, (int) (this.dialogHeight)));
        ButterKnife.bind(this, view);
        // The 15 dp corner radius is converted to pixels so the rounding looks the same at any
        // screen density.
        int round = DensityUtils.dp2px(getContext(), 15.0F);
        mContainer.setBackground(createBackground(Color.parseColor("#FFFFFF"), round));
    }

    @OnClick(R.id.confirm_btn)
    public void onViewClicked() {
        // The dialog is dismissed whether or not a positive listener was set.
        dismiss();
        if (this.positiveListener != null) {
            this.positiveListener.onAction();
        }
    }
}
