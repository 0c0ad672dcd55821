/*
 * Applies the text confirmed in the edit dialog to the activity's account and to its label. The
 * request code picks the field, and infoChanged is set whenever a value changes.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.MessageDialog;

/** The typed nick (333) or address (555) replaces the shown one. */
class EditDialogListener implements MessageDialog.Listener {
    private final UserInfoSettingsActivity activity;
    private final int requestCode;

    EditDialogListener(UserInfoSettingsActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onConfirm(String text, int hour, int minute) {
        text = text.trim();
        // The nick must be non-empty after trimming and differ from editNick. The address may
        // become empty, but text equal to editAddress is ignored. Any other request code does
        // nothing.
        if (requestCode == 333 && !text.isEmpty() && !text.equals(activity.editNick)) {
            activity.userAccount.user_nick = text;
            activity.nickNameText.setText(text);
            activity.infoChanged = true;
        } else if (requestCode == 555 && !text.equals(activity.editAddress)) {
            activity.userAccount.user_address = text;
            activity.addressText.setText(text);
            activity.infoChanged = true;
        }
    }
}
