/*
 * Scroll view that reports each scroll change to a registered ScrollViewListener through
 * onScrollChanged2 and records the direction of the touch. A finger below its ACTION_DOWN point
 * sets isPullingDown, and lifting or cancelling posts message 1 to scrollHandler after 5ms.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView{

	public interface ScrollViewListener {
		void onScrollChanged2(View scrollView, int x, int y, int oldx, int oldy);
		void onTopStateChanged(boolean isTop, int top);
	}

	ScrollViewListener scrollListener;
	private float touchStartY;
	boolean isPullingDown = false;
	int lastScrollY;
	Handler scrollHandler;

	public ObservableScrollView(Context context) {
		super(context);
		this.scrollHandler = new ScrollHandler(this);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollHandler = new ScrollHandler(this);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.scrollHandler = new ScrollHandler(this);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		
		super.onScrollChanged(x, y, oldx, oldy);
		// Nothing is reported until setScrollViewListener has been called.
		if (this.scrollListener != null)
			this.scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchStartY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			this.scrollHandler.sendEmptyMessageDelayed(1, 5L);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.scrollHandler.sendEmptyMessageDelayed(1, 5L);
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance from the down point; zero or upward movement clears isPullingDown.
			float distance = ev.getY() - this.touchStartY;
			if (distance <= 0.0F)
				this.isPullingDown = false;
			else
				this.isPullingDown = true;
		}
		// Every event still goes on to ScrollView, so normal scrolling is unchanged.
		return super.onTouchEvent(ev);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
	    this.scrollListener = scrollViewListener;
	}
}
