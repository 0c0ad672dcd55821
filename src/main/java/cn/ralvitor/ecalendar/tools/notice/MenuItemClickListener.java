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
		final FlightDetailActivity a = activity;
		if (position == 0) {
			if (a.shareHelper == null) {
				a.shareHelper = new ShareHelper(a);
			}
			a.shareHelper.show(a.buildTitle(), a.buildTitle(), "");
		} else if (position == 1) {
			a.commonHelper = new ConfirmDialog(a);
			a.commonHelper.setTitle(R.string.notice);
			a.commonHelper.setMessage(R.string.sure_to_delete);
			a.commonHelper.setPositiveButton(R.string.btn_ok, v -> {
				NoticeDao.getInstance(a).updateFlag(a.noticeData.id, 7, 0);
				SynService.startSyncLegacy(a, a.noticeData.id);
				a.updateNoticeState(true);
				a.finish();
			});
			a.commonHelper.setNegativeButton(R.string.btn_cancel, null);
			a.commonHelper.show();
		}
	}
}
