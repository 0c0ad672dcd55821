/*
 * Adapts ListDialog to a listener that needs only the tapped position; the dialog is already
 * dismissed by the time the listener runs.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;

/** A ListDialog that tells only the picked position. */
public class MenuDialog extends ListDialog {
    public MenuDialog(Context context, String[] items, final OnMenuClickListener listener) {
        super(context, items, (parent, view, position, id) -> listener.onMenuClick(position));
    }

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }
}
