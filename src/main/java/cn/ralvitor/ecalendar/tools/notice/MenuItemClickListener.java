/*
 * Handles the flight details menu. The share helper is created on first use and kept on the
 * activity, and the built title is passed as both title and text. Deleting asks first, then sets
 * flag 7 on the record through NoticeDao, starts a sync for its id, updates the notice state and
 * closes the screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

/** The flight details' menu: 0 shares the flight, 1 deletes it after asking. */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final FlightDetailActivity activity;

	MenuItemClickListener(FlightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			if (activity.shareHelper == null) {
				activity.shareHelper = new ShareHelper(activity);
			}
			activity.shareHelper.show(activity.buildTitle(), activity.buildTitle(), "");
		} else if (position == 1) {
			activity.commonHelper = new ConfirmDialog(activity);
			activity.commonHelper.setTitle(R.string.notice);
			activity.commonHelper.setMessage(R.string.sure_to_delete);
			activity.commonHelper.setPositiveButton(R.string.btn_ok, v -> {
				// The row is flagged before the sync starts, and the activity finishes last.
				NoticeDao.getInstance(activity).updateFlag(activity.noticeData.id, 7, 0);
				SynService.startSyncLegacy(activity, activity.noticeData.id);
				activity.updateNoticeState(true);
				activity.finish();
			});
			activity.commonHelper.setNegativeButton(R.string.btn_cancel, null);
			activity.commonHelper.show();
		}
	}
}
