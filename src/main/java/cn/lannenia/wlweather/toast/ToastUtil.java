package cn.lannenia.wlweather.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the one on screen.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();
    private Toast toast;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCachedResource(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
