/*
 * Fluent wrapper over AlertDialog.Builder. Set the message and button text, call build, then call
 * show.
 */
package cn.lannenia.wlweather.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain message dialog with one button that closes it.
 */
public class DialogBuilder {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    private DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setPositiveText(int resId) {
        // With a null listener, the platform still dismisses the dialog when the button is
        // pressed.
        builder.setPositiveButton(resId, null);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder build() {
        dialog = builder.create();
        return this;
    }

    /**
     * build must be called first, because show uses the dialog that build creates. Nothing is
     * shown once the activity is finishing.
     */
    public void show(Activity activity) {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
