/*
 * A one-button message dialog created through its Builder. build passes the builder to the
 * constructor, which sets up the window, then inflates the layout and copies in the message, OK
 * label, title and cancelable flag. Empty strings leave the layout's own texts, a long message
 * scrolls, and the OK button dismisses the dialog. On attach the width becomes 89% of the screen
 * width, taken from display metrics read in applyBuilder. showIfAlive shows it only for a running
 * activity.
 */
package cn.lannenia.wlweather.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvitor.baselib.R;
import cn.lannenia.wlweather.utils.StringUtils;

public class ToastDialog extends Dialog {

    private Context context;

    private float widthRatio;
    private DisplayMetrics metrics;

    private TextView messageView;
    private TextView okView;
    private TextView titleView;

    private Callback callback;

    public static abstract class Callback {}

    public ToastDialog(@NonNull Builder builder) {
        super(builder.context);
        // setupWindow must run before applyBuilder because it requests a window feature, which is
        // only allowed before setContentView.
        setupWindow();
        applyBuilder(builder);
    }

    private void applyBuilder(Builder builder) {
        // This initial false is replaced by builder.cancelable further down.
        setCanceledOnTouchOutside(false);
        this.context = builder.context;
        Callback builderCallback = builder.callback;
        this.widthRatio = 0.89f;
        // The metrics read here are used in onAttachedToWindow, so the width follows the screen
        // size at build time.
        this.metrics = context.getResources().getDisplayMetrics();
        setContentView(R.layout.layout_common_toast);
        messageView = findViewById(R.id.common_toast_txt);
        // Lets a long message scroll inside its text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        okView = findViewById(R.id.common_ok_txt);
        titleView = findViewById(R.id.normal_title);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    throw new NullPointerException();
                }
                dismiss();
            }
        });

        // Only non-empty builder values replace the layout's default texts.
        if (!StringUtils.isEmpty(builder.message)) {
            messageView.setText(builder.message);
        }
        if (!StringUtils.isEmpty(builder.okText)) {
            okView.setText(builder.okText);
        }
        if (!StringUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        }
        // builder.cancelable governs both back-press cancel and outside-touch cancel; a Builder
        // left as created keeps Java's default of false.
        this.setCancelable(builder.cancelable);
        this.setCanceledOnTouchOutside(builder.cancelable);
        Window window = this.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }



    /**
     * 判断activity是否有效
     *
     * @param activity 基础activity
     */
    public void showIfAlive(Activity activity) {
        // Null, finishing and destroyed activities are filtered here before show is called.
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed())) {
            return;
        }
        this.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // For example, a 1080 px wide screen gives 961 px after truncating 961.2.
            attributes.width = (int) (metrics.widthPixels * widthRatio);
            window.setAttributes(attributes);
        }
    }


    /**
     * Collects the texts and flags for a ToastDialog; each resource setter resolves its string
     * through the builder's context at the moment it is called.
     */
    public static class Builder {

        protected Context context;
        private String message;
        private String okText;
        private String title;
        private boolean cancelable;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public ToastDialog build() {
            return new ToastDialog(this);
        }

        public Builder setMessageRes(@StringRes int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            this.message = message;
            return this;
        }

        public Builder setOkTextRes(@StringRes int okTextRes) {
            this.okText = context.getString(okTextRes);
            return this;
        }

    }
}
