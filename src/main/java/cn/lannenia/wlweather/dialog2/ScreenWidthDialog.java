/*
 * A dialog with no title bar, a transparent background, a dimmed backdrop and a window animation.
 * When it attaches to a window its width is set to 83% of the display width. showIfAlive shows it
 * only for an activity that is still running.
 */
package cn.lannenia.wlweather.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.baselib.R;

public class ScreenWidthDialog extends Dialog {

    public Context context;

    public ScreenWidthDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Window setup runs in the constructor, before any content is set, because
        // requestWindowFeature must precede adding content.
        setupWindow();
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
        // Null, finishing or destroyed activities are skipped, so this method does not show the
        // dialog over a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();//为获取屏幕宽、高
            WindowManager.LayoutParams attributes = window.getAttributes();

            // Width is recomputed on every attach, e.g. a 1080 px wide display gives 896 after
            // truncating 896.4; the height is left as the window had it.
            attributes.width = (int) (defaultDisplay.getWidth() * 0.83F);   //宽度设置为屏幕的0.83

            window.setAttributes(attributes);
        }
    }
}
