/*
 * Handles a long press on the reminder list. Confirming hands the item to fragment.handleNotice,
 * cancels its reminder and notifies the tab callback so other pages reload. It then starts a
 * CountdownThread on the fragment.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ReminderManager;

/** Asks, then deletes the long-pressed reminder (the built-in ones stay) and reads the list again. */
class LongClickListener implements AdapterView.OnItemLongClickListener {
    private final NoticeViewFragment fragment;

    LongClickListener(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // n is final so the dialog's click handler can use it after this method has returned.
        final EcalendarNoticeLightBean n = fragment.notices.get(position);
        // Returning false leaves the press unconsumed; a shown dialog returns true.
        if (n.id < 0) return false;
        ConfirmDialog dialog = new ConfirmDialog(fragment.activity);
        dialog.setMessage(R.string.isDel);
        dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.handleNotice(n);
                ReminderManager.getInstance(fragment.activity).cancelReminder(n.id);
                if (fragment.callback != null) fragment.callback.onNoticeChanged();
                new CountdownThread(fragment).start();
            }
        });
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
        return true;
    }
}
