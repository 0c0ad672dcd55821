/*
 * Hosts a single TaskView that is built once in onCreate and returned from every onCreateView
 * call, so the same view and its state outlive view recreation. Both listeners are handed to the
 * view only in onCreate, so they must be set before it runs. onStart and onStop forward to the
 * view's start and stop.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.AdapterListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;

public class TaskListFragment extends Fragment {
	private Activity activity;
	private TaskView taskView = null;
	private AdapterListener backToTopListener;
	private NoticeCallback noticeListener;
	
	/**
	 * taskView stays null until onCreate has run, so this must not be called earlier.
	 */
	public void reload(){
		taskView.refresh();
	}

	public void setBackToTopListener(AdapterListener  keyListener) {
		this.backToTopListener = keyListener;
	}
	
	public void setNoticeListener(NoticeCallback listener){
		this.noticeListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		CalendarUtils.log("e","TaskListFragment","onCreate");
		taskView = new TaskView(activity,noticeListener);
		taskView.setControlBack2TopShowListener(backToTopListener);
		taskView.init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		CalendarUtils.log("e","TaskListFragment","onCreateView");
		// The view is reused, so it may still sit in the previous container; Android refuses to
		// add a child that already has a parent, hence the removal before returning it.
		ViewGroup vg = (ViewGroup)taskView.getParent();
		if(vg!=null){
			vg.removeView(taskView);
			taskView.reattach();
		}	
		return taskView;
	}
	
	@Override
	public void onStart() {
		CalendarUtils.log("e", "TaskListFragment", "onStart");
		taskView.start();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		CalendarUtils.log("e", "TaskListFragment", "onStop");
		taskView.stop();
		super.onStop();
	}
}
