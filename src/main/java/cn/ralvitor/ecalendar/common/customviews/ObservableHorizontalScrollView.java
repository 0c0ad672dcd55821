/*
 * A HorizontalScrollView that asks its parent not to intercept touches on every dispatched event,
 * so a scrolling parent does not take its horizontal drags.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
	public boolean touchEnabled = true;
	private boolean requestTouchEventOnEdge = true;

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The parent clears this request when a gesture starts, so it is renewed on each event.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

	}

	public void setRequestTouchEventOnEdge(boolean isRequestTouchEventOnEdge) {
		requestTouchEventOnEdge = isRequestTouchEventOnEdge;
	}
}
