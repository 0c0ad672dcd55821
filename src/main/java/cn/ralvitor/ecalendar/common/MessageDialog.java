/*
 * Adds a text field and a 24-hour time picker to the ConfirmDialog body, and setMode decides which
 * one is shown. OK always hands the listener both the text and the picker's time, whichever is
 * visible; cancel has no listener of its own.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * A ConfirmDialog asking for a line of text (modes 0 and 1) or a time of day (mode 2); OK hands
 * the answer to the listener.
 */
public class MessageDialog extends ConfirmDialog {
    public interface Listener {
        void onConfirm(String text, int hour, int minute);
    }

    private final EditText editText;
    private final TimePicker timePicker;
    private Listener listener;

    public MessageDialog(Context context) {
        super(context);
        editText = new EditText(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // Stays hidden until setMode(2), so a dialog whose mode is never set asks for text.
        timePicker.setVisibility(View.GONE);
        // Inserted at positions 1 and 2, so the body must already hold at least one child, or
        // addView throws.
        body.addView(editText, 1);
        body.addView(timePicker, 2);
        setPositiveButton(android.R.string.ok, v -> {
            if (listener != null) {
                listener.onConfirm(editText.getText().toString(), timePicker.getHour(), timePicker.getMinute());
            }
        });
        setNegativeButton(android.R.string.cancel, null);
    }

    public void setMode(int mode) {
        // Any mode other than 2 shows the text field.
        editText.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        timePicker.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    /** 0 plain text, otherwise a number. */
    public void setInputType(int type) {
        editText.setInputType(type == 0 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the given text.
        editText.setSelection(editText.length());
    }

    public void setTime(int hour, int minute) {
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
