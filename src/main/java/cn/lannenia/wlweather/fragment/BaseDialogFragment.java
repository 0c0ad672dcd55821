/*
 * Applies the size given by setWidth and setHeight to the dialog window in onStart, then calls
 * onPageShow with key 0 on every start.
 */
package cn.lannenia.wlweather.fragment;

import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Dialog fragment of a set size; onPageShow runs each time it comes on screen.
 */
public class BaseDialogFragment extends DialogFragment {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // Both sizes must be positive; otherwise, or when there is no dialog window, the default
        // layout stays. Set them before the dialog starts.
        if (window != null && width > 0 && height > 0) {
            window.setLayout(width, height);
        }
        onPageShow(0);
    }

    protected void onPageShow(int key) {
    }
}
