package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

/** The import list's pick starts that import in the background. */
class RenrenImportListener implements AdapterView.OnItemClickListener {
	private final AddFestivalActivity activity;

	RenrenImportListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startBackgroundTask(position, null, null);
	}
}
