/*
 * Builds a single-button confirmation dialog from a Builder. create() passes the builder to the
 * constructor, which first prepares the window and then inflates the layout and copies the
 * builder's message, button text, cancel behaviour and listener. Confirm calls the listener with
 * this dialog and then dismisses, while the close image only dismisses. The width is set in
 * onAttachedToWindow as 85% of the screen width, using display metrics read during construction.
 */
package cn.lannenia.wlweather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.StringUtils;

public class ConfirmDialog extends Dialog {

    private Context context;
    private float widthRatio;
    private ConfirmListener listener;
    private TextView messageView;
    private Button confirmButton;
    private DisplayMetrics displayMetrics;

    public ConfirmDialog(@NonNull Builder builder) {
        super(builder.context);
        // initWindow must come before bindBuilder, because requesting the no-title feature after
        // setContentView has added content throws.
        initWindow();
        bindBuilder(builder);
    }

    private void bindBuilder(Builder builder) {
        setCanceledOnTouchOutside(false);
        context = builder.context;
        listener = builder.listener;
        widthRatio = 0.85F;
        displayMetrics = context.getResources().getDisplayMetrics();
        setContentView(R.layout.dialog_common_confirm);
        messageView = findViewById(R.id.common_toast_txt);
        // Lets a message taller than the view scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = findViewById(R.id.common_ok_btn);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.close_img).setOnClickListener(this::onCloseClicked);

        // The layout's own texts stay unless the builder supplied text that StringUtils does not
        // count as empty.
        if (!StringUtils.isEmpty(builder.message)) messageView.setText(builder.message);
        if (!StringUtils.isEmpty(builder.confirmText)) confirmButton.setText(builder.confirmText);

        // cancelable governs both the back key and outside taps, replacing the false set at the
        // top of this method; a boolean field left unset stays false.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    private void onConfirmClicked(View v) {
        // The listener receives the dialog while it is still showing; dismiss follows in every
        // case, even with no listener.
        if (listener != null) listener.onConfirm(this);
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void showIfAlive(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width changes, e.g. 1080 × 0.85 = 918 pixels; the height keeps the window's
            // current value.
            int width = (int) (displayMetrics.widthPixels * widthRatio);
            params.width = width;
            window.setAttributes(params);
        }
    }

    public static class Builder {

        protected Context context;
        private String message;
        private String confirmText;
        private boolean cancelable;
        private ConfirmListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(this);
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            // The resource is resolved at once with the builder's context and kept as a String.
            this.message = context.getString(resId);
            return this;
        }
    }

    /**
     * Abstract class rather than interface; the Object overrides only call super, so onConfirm is
     * the one member a subclass must supply.
     */
    public abstract static class ConfirmListener {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public abstract void onConfirm(Dialog dialog);
    }

}
