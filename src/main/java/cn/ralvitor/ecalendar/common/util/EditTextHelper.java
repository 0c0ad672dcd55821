/*
 * Prepares an input screen: the window opens with the soft keyboard hidden, and the cursor sits
 * after the field's existing text.
 */
package cn.ralvitor.ecalendar.common.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

/** 输入框页面打开时不弹出键盘, 光标放在已有文字之后 */
public class EditTextHelper {
    public static void init(Activity activity, EditText editText) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editText.setSelection(editText.getText().length());
    }
}
