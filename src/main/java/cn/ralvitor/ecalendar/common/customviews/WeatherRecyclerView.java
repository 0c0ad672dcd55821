/*
 * A RecyclerView that keeps its parent from intercepting touches by default and lets it take the
 * gesture back when a drag is mostly vertical or pushes past either end of the list; the start
 * point and paddings saved on the down event are what each move is compared with.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WeatherRecyclerView extends RecyclerView {

	private float downX;
	private float downY;
	private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private int paddingLeft = 0;
	private int paddingRight = 0;

	public WeatherRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WeatherRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = e.getX();
				downY = e.getY();
				paddingLeft = getPaddingLeft();
				paddingRight = getPaddingRight();
				getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				float disX = Math.abs(e.getX() - downX);
				float disY = Math.abs(e.getY() - downY);
				// More than touchSlop vertically and less sideways lets the parent scroll
				// vertically.
				if (disY > touchSlop && disX < touchSlop) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				if (getChildCount() > 0) {
					int left = getChildAt(0).getLeft();
					int right = getChildAt(getChildCount() - 1).getRight();
					// When the first item sits flush with the left padding and the finger moves
					// right, the list is at its start, so the parent may take over; the next check
					// mirrors this at the end.
					if (paddingLeft == left && e.getX() > downX &&
							getChildPosition(getChildAt(0)) == 0) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					if (paddingRight == (getWidth() - right) && e.getX() < downX &&
							getChildPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
		}
		return super.onTouchEvent(e);
	}
}
