/*
 * Builds a password prompt in code: a tip line, a masked text field and an OK button, stacked
 * vertically. Tapping OK compares the typed text exactly with the note password held by
 * SettingsManager. A match calls the registered callback; anything else clears the field and shows
 * the error tip.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

/** Asks for the notebook password; the right one is told to the callback, a wrong one is refused. */
public class GesturePasswordView extends LinearLayout implements View.OnClickListener {
    public interface PwdRightCallBack {
        void onPwdRight();
    }

    private final EditText passwordEdit;
    private final TextView tipText;
    /**
     * Set through setPwdRightCallBack before the button can be tapped, because onClick calls it
     * directly.
     */
    private PwdRightCallBack callBack;

    public GesturePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipText = new TextView(context);
        addView(tipText);
        passwordEdit = new EditText(context);
        passwordEdit.setId(R.id.et_note_password);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(passwordEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Button okButton = new Button(context);
        okButton.setId(R.id.btn_note_password);
        okButton.setText(R.string.btn_ok);
        okButton.setOnClickListener(this);
        addView(okButton);
    }

    public void setPwdRightCallBack(PwdRightCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (passwordEdit.getText().toString().equals(SettingsManager.getInstance(getContext()).getNotePassword())) {
            callBack.onPwdRight();
        } else {
            // The tip starts empty and keeps the error text even after a later success, since only
            // this branch ever sets it.
            passwordEdit.setText("");
            tipText.setText(R.string.passwordError);
        }
    }
}
