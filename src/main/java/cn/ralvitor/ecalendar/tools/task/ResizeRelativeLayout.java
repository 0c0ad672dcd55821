/*
 * Infers whether the soft keyboard is showing from layout passes. The tallest bottom edge seen so
 * far is kept as the full height, and any pass whose bottom falls short of it is taken to mean the
 * keyboard is using space. A registered listener gets INIT on the first layout, SHOWN while the
 * layout is shrunk, and HIDDEN once it is back to full height.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

	/**
	 * Largest bottom value seen across layout passes; it is set on the first pass and after that
	 * can only grow.
	 */
	private int fullHeight;
	private boolean laidOut = false;
	private boolean keyboardShown = false;
	private KbdStateListener kbdStateListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!laidOut) {
			laidOut = true;
			fullHeight = bottom;
			if (kbdStateListener != null) {
				kbdStateListener.onKbdStateChanged(KbdStateListener.KBD_STATE_INIT);
			}
		} else {
			// Only a taller bottom replaces the stored value, so a shrunk pass never lowers the
			// reference height.
			fullHeight = fullHeight < bottom ? bottom : fullHeight;
		}

		// a bottom above the largest one seen means the soft keyboard took space
		if (laidOut && fullHeight > bottom) {
			// This runs on every pass while the bottom stays short, so SHOWN can be delivered
			// repeatedly, not just once.
			keyboardShown = true;
			if (kbdStateListener != null) {
				kbdStateListener.onKbdStateChanged(KbdStateListener.KBD_STATE_SHOWN);
			}
		}
		// HIDDEN needs an earlier SHOWN. With a full height of 1920, a pass at 1100 and then one
		// at 1920 gives SHOWN then HIDDEN; a pass at 1920 with no shrink before it fires nothing.
		if (laidOut && keyboardShown && fullHeight == bottom) {
			keyboardShown = false;
			if (kbdStateListener != null) {
				kbdStateListener.onKbdStateChanged(KbdStateListener.KBD_STATE_HIDDEN);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnkbdStateListener(KbdStateListener listener) {
		kbdStateListener = listener;
	}

	public interface KbdStateListener {
		int KBD_STATE_SHOWN = -3;
		int KBD_STATE_HIDDEN = -2;
		int KBD_STATE_INIT = -1;

		void onKbdStateChanged(int state);
	}

}
