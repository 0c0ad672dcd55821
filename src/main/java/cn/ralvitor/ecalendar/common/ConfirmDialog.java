/*
 * Builds the dialog's view in code: a vertical column with a title, a message and a row of two
 * equal-width buttons. The title and buttons stay hidden until a setter fills them in. Every
 * button setter goes through bind, which shows the button and closes the dialog before running the
 * caller's listener.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a message and up to two buttons; either button closes the dialog. */
public class ConfirmDialog extends Dialog {
    final TextView titleView;
    final TextView messageView;
    final Button positiveButton;
    final Button negativeButton;
    protected final LinearLayout body;

    public ConfirmDialog(Context context) {
        super(context);
        // Removes the platform title bar so titleView is the only title. Android requires this
        // call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(48, 36, 48, 24);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // Hidden until setTitle runs, so a dialog without a title takes no room for one.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row evenly between the buttons, and -2 is wrap_content
        // for the height. The negative button is added first, so it sits on the left.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, -2, 1));
        body.addView(titleView);
        body.addView(messageView);
        body.addView(buttons);
        setContentView(body);
    }

    /**
     * Both forms of Dialog's setTitle are redirected to the in-body title view and make it
     * visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitleText(String title) { setTitle(title); }

    public void setMessage(String message) { messageView.setText(message); }
    public void setMessage(int resId) { messageView.setText(resId); }
    public void setMessageText(String message) { setMessage(message); }

    public void setPositiveButton(String text, View.OnClickListener listener) { bind(positiveButton, text, listener); }
    public void setPositiveButton(int resId, View.OnClickListener listener) { setPositiveButton(getContext().getString(resId), listener); }
    public void setNegativeButton(String text, View.OnClickListener listener) { bind(negativeButton, text, listener); }
    public void setNegativeButton(int resId, View.OnClickListener listener) { setNegativeButton(getContext().getString(resId), listener); }

    /** Hides the negative (cancel) button. */
    public void setCancelVisible(boolean visible) {
        // A later setNegativeButton shows the button again, because bind sets it VISIBLE.
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // The dialog closes before the listener runs. A null listener turns the button into a
            // plain close button.
            dismiss();
            if (listener != null) listener.onClick(v);
        });
    }
}
