/*
 * Shows the user's credit tasks as a striped list. onCreate attaches an adapter to an empty task
 * list and asks TaskManager to load tasks through a TaskListCallback. When TaskHandler receives a
 * message with what 1, it parses the JSON string in the message into TaskBeans, replaces the
 * list's contents and refreshes the adapter. TaskAdapter then draws each row: name, credit reward,
 * done or undone status, a description chosen by task code, and a progress bar for tasks that take
 * several steps.
 */
package cn.ralvitor.ecalendar.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ViewHolder;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TodayTaskActivity 
 * @Description: 任务列表
 */
public class TodayTaskActivity extends EFragmentActivity.EFragmentWrapper {
	
	@Override
	protected void onCreate(Bundle saveInstance){
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_today_task);
		setImmersive(true);
		
		rootLayout = (ViewGroup) findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		
		// The list must exist before the adapter is attached, because getCount reads tasks.size()
		// as soon as the ListView asks for rows.
		tasks = new ArrayList<TaskBean>();
		listView = (ListView) findViewById(R.id.listview_task);
		adapter = new TaskAdapter();
		listView.setAdapter(adapter);
		
		// The load starts only after the list and adapter are ready, so a result that arrives
		// later always has a list to fill.
		taskManager = TaskManager.getInstance(this);
		taskManager.loadTasks(new TaskListCallback(this));
	}
	
	/**
	 * With what 0 it does nothing; with what 1 obj must be a JSON string. Any other what value is
	 * ignored.
	 */
	class TaskHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
			case 0:
				break;
			case 1:
				String json = (String) msg.obj;
				// Clearing and refilling the same list instance keeps the adapter pointing at it.
				// A later load replaces the rows instead of adding them after the old ones.
				tasks.clear();
				tasks.addAll(TaskBean.parseList(json));
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Built by a field initializer with the no-argument Handler constructor, so it is bound to the
	 * looper of the thread that creates the activity.
	 */
	TaskHandler handler = new TaskHandler();
	private ViewGroup rootLayout;
	private List<TaskBean> tasks;
	private ListView listView;
	private TaskAdapter adapter;
	private TaskManager taskManager;
	
	class TaskAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int pos) {
			return tasks.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View old, ViewGroup parent) {
			
			ViewHolder vh = ViewHolder.get(TodayTaskActivity.this, old, R.layout.signing_task_item);
			TaskBean task = (TaskBean) getItem(pos);
		
			TextView task_name = (TextView) vh.getView(R.id.textView_name);
			task_name.setText(task.name);
			
			TextView textview_award = (TextView) vh.getView(R.id.textView_award);
			textview_award.setText(getString(R.string.sign_credits, task.credits));
			
			TextView task_status = (TextView) vh.getView(R.id.textView_status);
			// The text reads done once finishedTimes reaches totalTimes; for example, 3 of 3 is
			// done and 2 of 3 is undone.
			task_status.setText(getString((task.finishedTimes >= task.totalTimes)? R.string.sign_done : R.string.sign_undo));
			// The colour test multiplies finishedTimes by credits first. With credits 5, finished
			// 1 and total 3, it compares 5 >= 3 and picks gray while the text reads undone.
			task_status.setTextColor(((task.credits * task.finishedTimes) >= task.totalTimes)? getResources().getColor(R.color.gray1) : getResources().getColor(R.color.red));
			
			// These defaults are set on every call because a reused row may still carry the
			// progress or status visibility of an earlier task. Only the totalTimes > 1 branch
			// below changes them.
			View layout_progress = vh.getView(R.id.layout_progress);
			layout_progress.setVisibility(View.GONE);
			task_status.setVisibility(View.VISIBLE);
			
			TextView task_desc = (TextView) vh.getView(R.id.textView_tips);
			task_desc.setVisibility(View.VISIBLE);
			// The description comes from taskCode. The share and comment tips show the full reward
			// totalTimes * credits, for example 3 * 5 = 15. Other codes use the comment tip when
			// totalTimes is 0 or more and hide the description when it is negative.
			if("ZHWNL_CHECKIN".equals(task.taskCode)){
				task_desc.setText(getString(R.string.sign_task_tips1));
			}else if("ZHWNL_SHARE".equals(task.taskCode)){
				task_desc.setText(getString(R.string.sign_task_tips3,(task.totalTimes * task.credits)));
			}else if("ZHWNL_COMMENT".equals(task.taskCode)){
				task_desc.setText(getString(R.string.sign_task_tips2,(task.totalTimes * task.credits)));
			}else if(task.totalTimes >= 0){
				task_desc.setVisibility(View.VISIBLE);
				task_desc.setText(getString(R.string.sign_task_tips2,(task.totalTimes * task.credits)));
			}else{
				task_desc.setVisibility(View.GONE);
			}
			
			// For a task with several steps, the progress bar replaces the status text only while
			// some progress exists and the task is unfinished. For example, 1 of 3 with 5 credits
			// shows the bar, while 0 of 3 or 3 of 3 shows the status.
			if(task.totalTimes > 1){
				ProgressBar mProgressBar = (ProgressBar) vh.getView(R.id.progress);
				mProgressBar.setMax(task.totalTimes);
				mProgressBar.setProgress(task.finishedTimes);
				if (((task.credits * task.finishedTimes) > 0) && (task.finishedTimes < task.totalTimes)){
					layout_progress.setVisibility(View.VISIBLE);
					task_status.setVisibility(View.GONE);
				}else{
					layout_progress.setVisibility(View.GONE);
					task_status.setVisibility(View.VISIBLE);
				}
			}
			
			// Odd positions get the light gray background and even positions white, which stripes
			// the rows.
			if(pos % 2 == 1){
				vh.getConvertView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
			}else{
				vh.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			return vh.getConvertView();
		}
	}
}
