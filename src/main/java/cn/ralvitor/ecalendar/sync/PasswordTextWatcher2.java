/*
 * Shows the EmailRegistActivity password clear button while the password field holds any text and
 * hides it when the field is empty.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 密码框有字时显示清除按钮 */
class PasswordTextWatcher2 implements TextWatcher {
    private final EmailRegistActivity activity;

    PasswordTextWatcher2(EmailRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field (length 0) gives GONE, so the button takes no layout space.
        activity.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
