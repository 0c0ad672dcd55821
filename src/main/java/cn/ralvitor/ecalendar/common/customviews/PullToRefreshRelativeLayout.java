/*
 * Turns a downward drag at the top of its content into pull-to-refresh by scrolling itself to a
 * negative Y, which brings into view a PullHeaderView laid out above its top edge. handleMove
 * decides on the first move past touchSlop whether a gesture is a pull, from edge state set on the
 * down event; onTouchEvent then follows the finger and, on release, starts a refresh or springs
 * back through animateTo. computeScroll steps the Scroller and calls onTouchEnd when it stops;
 * pullState is -1 while refreshing and 0 at rest.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.pull.PullHeaderView;

public class PullToRefreshRelativeLayout extends RelativeLayout {
	/**
	 * 下拉刷新控件
	 */
	private PullHeaderView headerView = null;
	/**
	 * 刷新回调
	 */
	RefreshListener refreshListener;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 是否可以响应手势
	 */
	private boolean canPullToRefresh = true;

	private VerticalPagerView verticalPager = null;
	private ListView listView;
	private ScrollView scrollView;

	/**
	 * 下拉刷新 控件 layout的高度 99 dp
	 */
	private int refreshTopHeight = 0;
	/**
	 * 普通状态
	 */
	private static final int STATIC = 0;

	/**
	 * Header label state: STATIC, PULLING_TOP after dragging past the refresh height, or 2 once a
	 * refresh starts.
	 */
	private int refreshState = STATIC;
	/**
	 * 是否能向下拉(后面代码逻辑为下拉刷新廊开始的ui)
	 */
	private boolean canPullDown;
	/**
	 * 是否能向上拉
	 */
	private boolean canPullUp;

	/**
	 * Scroll offset when the pull was accepted; onTouchEvent subtracts the finger distance from
	 * it, so a pull made while the header is already out continues from there.
	 */
	private int startScrollY = 0;

	// <Header>
	/**
	 * 是否正在滚动
	 */
	private boolean scrolling = false;
	/**
	 * 起始位置 决定手势是否可移动
	 */
	private float downX, downY;
	/**
	 * 两手势间隔小于该值不执行滑动事件
	 */
	private int touchSlop;

	/**
	 * 初始化手势区域
	 * 
	 * @param e
	 */
	private void onActionDown(MotionEvent e) {
		downX = e.getX();
		downY = e.getY();
		updateEdgeState(e.getY());
		gestureDecided = false;
		pulling = false;
	}

	/**
	 * 触碰点上下左右距离相差过大 执行下拉，上移
	 */
	private boolean gestureDecided = false;
	/**
	 * 是否能下拉，上移
	 */
	private boolean pulling = false;


	/**
	 * 回弹结束后恢复状态
	 */
	private void onTouchEnd() {
		scrolling = false;
		// Runs once a Scroller run ends. Outside a refresh the header returns to its rest labels;
		// while refreshing onPullStart is sent instead. scrolling is cleared first because
		// animateTo, used for a deferred completion, does nothing while it is set.
		if (pullState != -1) {
			if (refreshState != STATIC) {
				refreshState = STATIC;
				headerView.reset();
			}
		}
		setScrollingCacheEnabled(false);
		if (refreshListener != null && pullState == -1) {
			refreshListener.onPullStart();
		}
		if (completePending) {
			completePending = false;
			animateTo(0, false);
		}
	}

	/**
	 * 滚动时开关子 View 的绘制缓存
	 * 
	 * @param enabled
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		View child;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.setDrawingCacheEnabled(enabled);
			}
		}
	}

	/**
	 * Set when a release starts a refresh; animateTo uses it to schedule the reset task when
	 * scrolling back from a non-zero offset, and clears it otherwise.
	 */
	boolean refreshPending;

	boolean completePending;

	/**
	 * 隐藏下拉刷新控件
	 */
	public void hideHeader() {
		headerView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 回弹滚动
	 */
	private Scroller scroller;

	/**
	 * 刷新状态
	 * <br>
	 * <ul>
	 * <li>{@link #State_RUN} -1 正在刷新</li>
	 * <li>{@link #STATIC} 0 停止</li>
	 * </ul>
	 */
	private int pullState;

	/**
	 * 驱动回弹滚动，滚动结束后恢复状态
	 */
	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's point and requests another; once it is done,
		// onTouchEnd runs only while scrolling is still set, and it clears scrolling.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollToCoords(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			if (scrolling) {
				onTouchEnd();
			}
		}
	}

	public int getNowScrollY() {
		return this.getScrollY();
	}

	/**
	 * 在这里获取手势位置
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;

		if (!scroller.isFinished() ) return false;

		final int action = ev.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				onActionDown(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				intercept = handleMove(ev);
				break;
		}

		return intercept;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	private int measuredWidth;
	private int measuredHeight;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// 在onlayout方发中才能获取view的高度宽度
		measuredWidth = this.getMeasuredWidth();
		measuredHeight = this.getMeasuredHeight();

		if (headerView != null) {
			// The header fills the strip from -refreshTopHeight to 0, above the visible area, and
			// shows only when the layout is scrolled to a negative Y.
			headerView.layout(0, -refreshTopHeight, measuredWidth, 0);
		}
	}

	/**
	 * 这里是真正执行地方
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onActionDown(e);
				break;
			case MotionEvent.ACTION_MOVE:
				handleMove(e);

				if (! pulling) {
					break;
				}

				final float currentY = e.getY();
				final int dy = (int) (currentY - downY);
				// 当前屏幕的偏移量
				int nowY;


				// 回到之前位置由弹力控制
				if (pullState == State_RUN) {
					nowY = startScrollY - dy / 2;
				} else {
					nowY = startScrollY - dy;
				}

				// Above the top, the pull is always halved. Crossing -refreshTopHeight switches
				// between STATIC and PULLING_TOP, so the labels and
				// onPullReady fire once per crossing.
				if (nowY < 0) {
					nowY = startScrollY - dy / 2;

					// 刷新高度小于最大值 释放刷新
					if (nowY > -refreshTopHeight) {
						if (headerView != null && refreshState == PULLING_TOP) {
							headerView.showPullLabel();
							refreshState = STATIC;
						}
					} else {
						if (headerView != null && refreshState == STATIC) {
							headerView.showReleaseLabel();
							if (refreshListener != null) {
								refreshListener.onPullReady();
							}
							refreshState = PULLING_TOP;
						}
					}
				} else if (nowY > 0) {
					nowY = 0;
				}
				scrollToCoords(0, nowY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 回到之前状态
				if(pulling) {
					final int dy1 = (int) (e.getY() - downY);

					// A release more than 100 px below the down point starts a refresh only if the
					// header is scrolled out past its full height; a shorter downward release sets
					// pullState to 0.
					if(dy1>100) {
						if (getScrollY() < -refreshTopHeight) {

							// Pulling again during a refresh keeps the refreshing display but does
							// not call onRefresh a second time.
							boolean alreadyRefreshing = pullState == State_RUN;
							pullState = State_RUN;
							refreshState = 2;
							headerView.showRefreshing();

							refreshPending = true;
							if(refreshListener != null && !alreadyRefreshing){
								refreshListener.onRefresh();
							}
						} else {
							pullState = STATIC;
						}
					}else if(dy1 < -100){

						// An upward release of more than 100 px takes pullState from -1 to 0,
						// ending the refresh display; from 0 it goes to 1 and is clamped back to
						// 0.
						pullState++;
						if (pullState > 0) {
							pullState = STATIC;
						}
					}
					animateTo(pullState, true);
					if ( (refreshListener != null) &&(pullState == STATIC)) {
						refreshListener.onPullReleased();
					}
				}
				break;
		}

		return true;
	}

	/**
	 * 把敏感事件对向上或者向下传递
	 * @param ev
	 */

	public boolean handleMove(MotionEvent ev) {
		final float eventX = ev.getX();
		final float eventY = ev.getY();
		boolean returnValue = false;

		// The gesture is decided once, on the first move past touchSlop, with vertical checked
		// before horizontal. Moving down (distanceY below 0) is accepted if canPullDown, moving up
		// if canPullUp; a horizontal move settles it as not a pull.
		if (!gestureDecided) {
			int absDiffX = (int) Math.abs(downX - eventX);
			int absDiffY = (int) Math.abs(downY - eventY);

			if (absDiffY > touchSlop) {
				final int distanceY = (int) (downY - eventY);
				returnValue = distanceY < 0 ? canPullDown : (distanceY > 0 ? canPullUp : false);

				if (returnValue == true) {
					startScrollY = getNowScrollY();
					setScrollingCacheEnabled(true);
					pulling = true;
				}
				gestureDecided = true;
			} else if (absDiffX > touchSlop) {
				gestureDecided = true;
			}
		}
		return returnValue;
	}
	// </Header>

	public PullToRefreshRelativeLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		scroller = new Scroller(context, new DecelerateInterpolator());
		pullState = STATIC;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		refreshTopHeight = CalendarUtils.dip2px(this.context, 99.0F);

		headerView = new PullHeaderView(context, 1, getResources().getString(R.string.pull_to_refresh_release_down), getResources()
				.getString(R.string.pull_to_refresh_pull_label_down), getResources().getString(R.string.pull_to_refresh_refreshing_label));
		headerView.setTag(State_RUN);
		addView(headerView);
	}
	
	/**
	 * 回写刷新控件
	 * 
	 * @param listView
	 * @param defaultLabel
	 */
	public void bindListView(ListView listView, String defaultLabel)
	{
		this.listView = listView;
	}
	
	/** 设置下拉刷新文字 */
	public void setLabels(String relaseLabel, String pullLabel, String refreshingLabel) {
		headerView.setLabels(relaseLabel, pullLabel,refreshingLabel);
	}

	/** 回到普通状态 */
	public void onRefreshComplete() {
		// Scrolls back to rest and hides the header. During a bounce this waits until the bounce ends.
		if (scrolling) {
			completePending = true;
			return;
		}
		animateTo(0, false);
	}

	private void updateEdgeState(float y) {
		// At rest a pull down needs the content at its top: pager on its first screen, list at its
		// first item, or scroll view at 0, checked in that order, and with none set it is allowed;
		// pulling up is not. While refreshing both directions are open.
		if (pullState == 0) {
			if (canPullToRefresh) {
				if (verticalPager != null) {
					canPullDown = verticalPager.isFirstScreen();
				} else {
					if (listView != null) {
						canPullDown = (listView.getFirstVisiblePosition() == 0);
					} else if (scrollView != null) {
						canPullDown = (scrollView.getScrollY() == 0);
					} else
						canPullDown = true;
				}
			} else {
				canPullDown = false;
			}
			canPullUp = false;
		} else {
			canPullDown = true;
			canPullUp = true;
		}
	}
	
	private void animateTo(int state, boolean animation)
	{
		// 正在滚动 即回弹操作不执行
		if (scrolling)
		{
			return;
		}
		int currentY = getNowScrollY();

		int newY = state == State_RUN ? -refreshTopHeight : 0;
		setScrollingCacheEnabled(true);
		int dy = newY - currentY;
		// A full header height takes 300 ms, so with a 300 px header a 150 px move takes 150 ms;
		// the result is capped at 300 ms and anything under 80 ms becomes 100 ms.
		float duration = (float) Math.abs(dy) / refreshTopHeight * 300;
		// pullState takes the target before the scroll starts, so isRefreshing already reports it
		// during the animation.
		pullState = state;
		duration = Math.min(duration, 300);
		if (duration < 80)
		{
			duration = 100;
		}
		scrolling = true;
		scroller.startScroll(0, currentY, 0, dy, (int) duration);
		// After a refresh, a scroll back from a non-zero offset schedules a task after the same
		// duration that ends the touch state if needed, calls onReset and, unless heading to the
		// refreshing position, resets the header.
		if (refreshPending && currentY != 0)
		{
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (scrolling)
					{
						onTouchEnd();
					}
					if (refreshListener != null)
					{
						refreshListener.onReset();
					}
					if (state != State_RUN && refreshState != STATIC)
					{
						refreshState = STATIC;
						headerView.reset();
					}
				}
			}, (long) duration);
		} else
		{
			refreshPending = false;
		}
		invalidate();
	}

	public boolean isRefreshing()
	{
		return pullState == State_RUN;
	}

	public void setIsCanPullToRefresh(boolean isMine) {
		this.canPullToRefresh = isMine;
	}


	public static interface RefreshListener
	{
		public void onRefresh();
		public void onPullReady();
		public void onPullStart();
		public void onPullReleased();
		public void onReset();
	}

	public void setOnRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	public void setSubLabels(String str) {
		headerView.setSubLables(str);
	}

	public void setTextColorType(int type) {
		if (type == 1) {
			headerView.setTextColor(context.getResources().getColor(R.color.white));
			headerView.setSubTextColor(context.getResources().getColor(R.color.trans_white));
		} else {
			headerView.setTextColor(context.getResources().getColor(R.color.black));
			headerView.setSubTextColor(context.getResources().getColor(R.color.trans_black));
		}
	}

	public void setRefreshTopViewHeight(int height){
		refreshTopHeight = height;
	}

	/** 设置上下滑动view */
	public void setVerticalPagerView(VerticalPagerView view) {
		verticalPager = view;
	}

	/**
	 * 已下拉超过刷新高度
	 */
	private static final int PULLING_TOP = 1;
	/**
	 * 正在刷新
	 */
	private static final int State_RUN = -1;

	private void scrollToCoords(int x, int y) {
		super.scrollTo(x, y);

	}
}
