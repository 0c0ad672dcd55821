/*
 * Extends ListView touch handling. A down event records the finger's y, and each move is compared
 * against it and reported to the listener as up or down. setCanScroll(false) makes moves return
 * false.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A list that can be kept from scrolling and tells a listener which way the finger moves. */
public class MyListView extends ListView {

	public interface ScrollUpDownListener {
		void onScrollUp();

		void onScrollDown();
	}

	private boolean canScroll = true;
	private ScrollUpDownListener scrollUpDownListener;
	private float lastY;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setScrollUpDownListener(ScrollUpDownListener listener) {
		scrollUpDownListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!canScroll) {
				// Returning false without calling super drops the move, so the list stays put.
				return false;
			}
			// An equal y reports nothing, and lastY advances only when a direction is reported.
			if (scrollUpDownListener != null && ev.getY() != lastY) {
				if (ev.getY() < lastY) {
					scrollUpDownListener.onScrollUp();
				} else {
					scrollUpDownListener.onScrollDown();
				}
				lastY = ev.getY();
			}
		}
		return super.onTouchEvent(ev);
	}
}
