/*
 * Base for centered, title-less dialogs whose content is a vertical LinearLayout sized from screen
 * ratios. The constructor prepares the window before any content exists. onCreate reads the
 * display metrics, computes dialogHeight and creates contentLayout, so a subclass must call
 * super.onCreate before updateLayoutParams, which reads all three. Callback listeners given to
 * setListeners are kept in protected fields.
 */
package cn.lannenia.wlweather.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.ScreenUtils;

public abstract class BaseDialog extends Dialog {

    protected LinearLayout contentLayout;
    protected Context context;
    protected DisplayMetrics displayMetrics;
    /**
     * 1.0 表示全屏
     */
    protected float widthRatio = 0.83F, heightRatio
    /**
     * ( 屏幕高度 - 状态栏高度 ) * n
     */;
    /**
     * Zero until onCreate fills it; heightRatio scales this value, not the full screen height.
     */
    protected float dialogHeight;
    protected Callback positiveListener, negativeListener;

    protected Drawable createBackground(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color);
        return shape;
    }

    protected void setupWindow() {
        Window window = getWindow();
        // requestWindowFeature must run before any content is added, which is why it runs on the
        // constructor path rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.CENTER);
        }
    }

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setupWindow();
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * One argument sets only the positive listener and two set both; any other count leaves both
     * untouched. Returns this for chaining.
     */
    public BaseDialog setListeners(Callback... listeners) {
        if (listeners.length == 1) {
            this.positiveListener = listeners[0];
        } else if (listeners.length == 2) {
            this.positiveListener = listeners[0];
            this.negativeListener = listeners[1];
        }
        return this;
    }

    /**
     * Width is widthRatio of the screen width and height is heightRatio of dialogHeight, with a
     * ratio of 0 becoming WRAP_CONTENT; for example widthRatio 0.83 on a 1080-pixel screen gives
     * 896, and heightRatio 0.5 with a 1920-pixel screen and a 60-pixel status bar gives 1860 × 0.5
     * = 930.
     */
    protected void updateLayoutParams() {
        int width = (int) (widthRatio * displayMetrics.widthPixels),
                height = (int) (heightRatio == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                        (heightRatio == 1 ? dialogHeight : heightRatio * dialogHeight));
        if (widthRatio == 0) width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Skips show() when the activity is finishing or destroyed, since a dialog cannot attach to
     * such an activity's window.
     */
    public void showIfAlive(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        displayMetrics = context.getResources().getDisplayMetrics();
        dialogHeight = displayMetrics.heightPixels - ScreenUtils.getStatusBarHeight(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Single no-argument action, stored as positiveListener or negativeListener.
     */
    public interface Callback {
        void onAction();
    }
}
