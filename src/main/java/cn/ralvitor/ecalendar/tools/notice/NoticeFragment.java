package cn.ralvitor.ecalendar.tools.notice;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.AppTheme;
import cn.ralvitor.ecalendar.DataListener;
import cn.ralvitor.ecalendar.NoticeHost;
import cn.ralvitor.ecalendar.RecentFragment;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.alarm.AlarmViewFragment;
import cn.ralvitor.ecalendar.tools.task.view.TaskListFragment;
import cn.ralvitor.ecalendar.tools.todo.MainTodoFragment;

public class NoticeFragment extends Fragment implements View.OnClickListener{
	NoticeViewFragment noticeViewFragment;
	AlarmViewFragment alarmFragment;
	TaskListFragment taskListFragment;
	MainTodoFragment todoFragment;
	RecentFragment recentFragment;
	private RelativeLayout rootLayout;
	private RelativeLayout chooseTypeLayout;
	private TextView typeText;
	private LinearLayout nowLayout;
	private LinearLayout eventLayout;
	private LinearLayout noticeLayout;
	private LinearLayout alarmLayout;
	private LinearLayout todoLayout;
	private AppTheme theme;
	public RelativeLayout titleLayout;
	/**
	 * Stays -1 until a page is shown, so the first showType for any valid code passes its "not
	 * already current" check.
	 */
	public int currentType=-1;
	private NoticeCallback callback;
	PopupWindow popupWindow;
	DataListener recentListener;
	NoticeHost host;
	int type;
	/**
	 * After Back pops an entry, works out which child now fills the container and updates
	 * currentType, the label and the host to match.
	 */
	private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.ll_notice_contain);
			if (f == null) return;
			// A fragment that is none of the five children yields -1 and is ignored.
			int t = f == recentFragment ? 10 : f == taskListFragment ? 11 : f == noticeViewFragment ? 12 : f == todoFragment ? 13 : f == alarmFragment ? 14 : -1;
			// Returns early when the code is already current, for example when the listener runs
			// for a switch that showType or showRecent has already recorded, so the host is not
			// told twice.
			if (t == -1 || t == currentType) return;
			currentType = t;
			typeText.setText(t == 10 ? "最近" : t == 11 ? "活动" : t == 12 ? "提醒" : t == 13 ? "待办" : "闹钟");
			if (host != null) host.onTypeChanged(currentType);
		}
	};
	/**
	 * Leaves host null and type 0, so the showType(0) run from initViews matches no branch and the
	 * container stays empty until a type is picked.
	 */
	public NoticeFragment() {
		recentListener = new RecentListenerImpl(this);
		callback = new NoticeCallbackImpl(this);
	}
	public NoticeFragment(NoticeHost host,int type) {
		this.host = host;
		this.type = type;
		recentListener = new RecentListenerImpl(this);
		callback = new NoticeCallbackImpl(this);
	}
	private void initViews(){
		chooseTypeLayout=(RelativeLayout) rootLayout.findViewById(R.id.ll_notice_chosetype);
		chooseTypeLayout.setOnClickListener(this);
		typeText=(TextView) rootLayout.findViewById(R.id.tv_notice_type);
		showType(type);
	}
	private void showTypePopup(){

		// The popup and its five rows are built on the first open and then reused.
		if(popupWindow==null){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.notice_chose_type, null);
			nowLayout=(LinearLayout) view.findViewById(R.id.ll_addpush_now);
			eventLayout=(LinearLayout) view.findViewById(R.id.ll_addpush_event);
			noticeLayout=(LinearLayout) view.findViewById(R.id.ll_addpush_notice);
			alarmLayout=(LinearLayout) view.findViewById(R.id.ll_addpush_alarm);
			todoLayout=(LinearLayout) view.findViewById(R.id.ll_addpush_todo);
			
			nowLayout.setOnClickListener(this);
			eventLayout.setOnClickListener(this);
			noticeLayout.setOnClickListener(this);
			alarmLayout.setOnClickListener(this);
			todoLayout.setOnClickListener(this);
			popupWindow = new PopupWindow(rootLayout.findViewById(R.id.rl_notice_layout),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(view);
			// Together with the outside-touchable flag, the background drawable lets a touch
			// outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

        popupWindow.showAsDropDown(chooseTypeLayout);
	}
	/**
	 * Commits its own transaction and does not notify the host; when reached through showType,
	 * showType sends the notification.
	 */
	public void showRecent(){
		FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
		typeText.setText("最近");
		if(recentFragment==null){
			recentFragment=new RecentFragment();
			if(theme!=null)
			recentFragment.setPageCallback(theme);
			recentFragment.setNoticeCallback(callback);
			recentFragment.setAdapterListener(new RecentCallback(this));
		}
		// Set again on every call, so an existing recent page also gets the current data listener.
		recentFragment.setDataListener(recentListener);
		ft.replace(R.id.ll_notice_contain, recentFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
		currentType=10;
	}
	
	public void showType(int type){
		// This transaction stays empty for code 10, which uses showRecent's own transaction, for
		// the current code and for unknown codes.
		FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
		if(type==10&&currentType!=10){
			showRecent();
		}else if(type==11&&currentType!=11){
			typeText.setText("活动");
			if(taskListFragment==null){
				taskListFragment=new TaskListFragment();
				taskListFragment.setNoticeListener(callback);
				taskListFragment.setBackToTopListener(new TaskListCallback(this));
			}
			ft.replace(R.id.ll_notice_contain, taskListFragment);
			currentType=11;
		}else if(type==12&&currentType!=12){
			typeText.setText("提醒");
			if(noticeViewFragment==null){
				noticeViewFragment=new NoticeViewFragment();
				noticeViewFragment.setCallback(callback);
			}
			ft.replace(R.id.ll_notice_contain, noticeViewFragment);
			currentType=12;
		}else if(type==14&&currentType!=14){
			typeText.setText("闹钟");
			if(alarmFragment==null){
				alarmFragment=new AlarmViewFragment();
				alarmFragment.setChangeListener(callback);
			}
			ft.replace(R.id.ll_notice_contain, alarmFragment);
			currentType=14;
		}else if(type==13&&currentType!=13){
			typeText.setText("待办");
			if(todoFragment==null){
				todoFragment=new MainTodoFragment();
				todoFragment.setNoticeListener(callback);
			}
			ft.replace(R.id.ll_notice_contain, todoFragment);
			currentType=13;
		}
		// The host is told the current code even when no switch happened.
		if((host)!=null){
			host.onTypeChanged(currentType);
		}
		// An empty transaction is not committed, so repeated or unknown codes add no back-stack
		// entry.
		if(!ft.isEmpty()){
			// Each real switch is pushed so Back returns to the previous page. The listener then
			// syncs the label.
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}
	public void setTheme(AppTheme theme) {
		this.theme=theme;
		if(recentFragment!=null){
			recentFragment.setPageCallback(theme);
		}
	}
	/**
	 * 设置title是否显示
	 * @param isVisable
	 */
	public void setTitleVisible(boolean isVisable){
		// INVISIBLE hides the title but keeps its space in the layout. Before onCreate sets
		// titleLayout the call does nothing.
		if(isVisable){
			if(titleLayout!=null){
				titleLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(titleLayout!=null){
				titleLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	public void setRecentEditable(boolean editable){
		if(recentFragment!=null){
			recentFragment.setEditable(editable);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the popup rows are compared here. They exist only once popupWindow is built, so
		// dismiss is never called on null.
		if(v==nowLayout){
			showType(10);
			popupWindow.dismiss();
		}else if(v==eventLayout){
			showType(11);
			popupWindow.dismiss();
		}else if(v==noticeLayout){
			showType(12);
			popupWindow.dismiss();
		}else if(v==alarmLayout){
			showType(14);
			popupWindow.dismiss();
		}else if(v==todoLayout){
			showType(13);
			popupWindow.dismiss();
		}else if(v==chooseTypeLayout){
			showTypePopup();
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared at creation so data changes made earlier do not trigger a full reload on the
		// first resume.
		ApplicationManager.dataChanged=false;
		// Inflated with no parent and kept for the fragment's lifetime, which lets initViews and
		// showType run before any view is requested.
		rootLayout=(RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.notice_fragment, null);
		titleLayout=(RelativeLayout) rootLayout.findViewById(R.id.ll_notice_title);
		initViews();
		// Paired with the removal in onDestroy so the listener does not outlive this fragment.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
	}

	@Override
	public void onDestroy() {
		getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root view is returned each time, so it must be detached from the parent it had
		// in an earlier view hierarchy.
		ViewGroup parent = (ViewGroup) rootLayout.getParent();
		  if(parent != null) {
		        parent.removeView(rootLayout);
		    }
		return rootLayout;
	}
	@Override
	public void onResume() {
		// The notice page, if it is the one showing, is redrawn on every resume.
		if(noticeViewFragment!=null&&currentType==12){
    		noticeViewFragment.startDrawing();
		}
		// reload every created page once the shared data has changed elsewhere
		if(ApplicationManager.dataChanged){
			// Excludes the showing notice page because it was already redrawn above.
			if(noticeViewFragment!=null&&currentType!=12){
				noticeViewFragment.startDrawing();
			}
			if(taskListFragment!=null){
				taskListFragment.reload();
			}
			if(alarmFragment!=null){
				alarmFragment.onAlarmChanged(-1);
			}
			if(recentFragment!=null){
				recentFragment.refreshData(true);
			}
			if(todoFragment!=null){
				todoFragment.reload();
			}
			// Cleared so that the next resume does not reload again unless the data changes anew.
			ApplicationManager.dataChanged=false;
		}
		super.onResume();
	}

	

}
