package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

/** A search result is picked with its coordinates; a used place by its name. */
class PlaceItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectPlaceActivity activity;

	PlaceItemClickListener(SelectPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isSearching) {
			activity.finishWithLocation(false, position);
		} else {
			activity.keywordEdit.setText(activity.historyPlaces.places.get(position).name);
			activity.finishWithLocation(true, -1);
		}
	}
}
