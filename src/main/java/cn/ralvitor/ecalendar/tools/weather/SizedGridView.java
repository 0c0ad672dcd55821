/*
 * GridView that, after the framework applies a new size, logs the new width and forwards all four
 * dimensions to the single listener set through setListener, if there is one.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class SizedGridView extends GridView {

	private OnSizeChangedListener listener;

	// 设置监听
	public void setListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	public SizedGridView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The callback runs only once a listener is set; sizes that changed earlier are not
		// replayed to a later listener.
		if (listener != null) {
			CalendarUtils.log("sziechanged----" + w);
			listener.onSizeChanged3(w, h, oldw, oldh);
		}
	}

	public SizedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnSizeChangedListener {
		public void onSizeChanged3(int w, int h, int oldw, int oldh);
	}

}
