/*
 * On a long press of a notice row in the upcoming list, asks for confirmation and deletes the
 * record through NoticeDao. It then marks the shared caches for refresh and reloads the fragment's
 * list. Headers, type 6 rows and system calendar entries return false, so the press is not
 * consumed.
 */
package cn.ralvitor.ecalendar;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

/**
 * A long press on a notice row offers to delete it: a never-synced row goes at once, a synced one
 * is flagged deleted (7) for the next sync.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final RecentFragment fragment;

    ItemLongClickListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = parent.getItemAtPosition(position);
        if (!(o instanceof EcalendarTableDataBean)) {
            return false;
        }
        final EcalendarTableDataBean bean = (EcalendarTableDataBean) o;
        if (bean.needShowViewType == 3 || bean.needShowViewType == 6 || bean.isSysCalendar) {
            return false;
        }
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setTitle(bean.title);
        dialog.setMessage(R.string.sure_to_delete);
        dialog.setPositiveButton(R.string.delete, v -> {
            NoticeDao dao = NoticeDao.getInstance(fragment.getActivity());
            // An empty sid means the record has no server id, so the row is deleted outright.
            // Otherwise flag 7 keeps the row so the next sync can carry the delete.
            if (TextUtils.isEmpty(bean.sid)) {
                dao.deleteTodo(bean.id);
            } else {
                dao.updateFlag(bean.id, 7, 0);
            }
            ApplicationManager.setRefreshFlags(true, false, true, true);
            fragment.refreshData(true);
        });
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
