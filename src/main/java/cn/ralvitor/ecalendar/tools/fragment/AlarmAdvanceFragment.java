/*
 * Shows a single wheel over R.array.notice_name_arr and reports the chosen row. The starting row
 * comes from setAdvanceIndex, which has to be called before the view is built. Each finished
 * scroll stores the wheel's row and passes it to the listener, if one is set.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** One wheel over the advance names; reports the row the wheel stops on. */
public class AlarmAdvanceFragment extends Fragment implements OnWheelScrollListener {
	private AlarmAdvanceListener listener;
	private int advanceIndex;

	public static AlarmAdvanceFragment newInstance(String label) {
		AlarmAdvanceFragment fragment = new AlarmAdvanceFragment();
		Bundle args = new Bundle();
		args.putString("label", label);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(AlarmAdvanceListener listener) {
		this.listener = listener;
	}

	/**
	 * Only read when onCreateView builds the wheel, so a later call does not move a wheel already
	 * on screen.
	 */
	public void setAdvanceIndex(int index) {
		advanceIndex = index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WheelView wheel = new WheelView(getActivity());
		wheel.setAdapter(new ArrayWheelAdapter<>(getResources().getStringArray(R.array.notice_name_arr)));
		wheel.setCurrentItem(advanceIndex);
		wheel.addScrollingListener(this);
		return wheel;
	}

	@Override
	public void onScrollingStarted(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
		// Kept so that a rebuilt view starts on the last picked row.
		advanceIndex = wheel.getCurrentItem();
		if (listener != null) {
			listener.onAdvanceChanged(advanceIndex);
		}
	}
}
