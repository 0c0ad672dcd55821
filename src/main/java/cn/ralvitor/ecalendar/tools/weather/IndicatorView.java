/*
 * Lays out a centred horizontal row of 8 dp radio-button dots, each with a blank button image and
 * a dot background; setCount rebuilds the row and checks the first dot, setIndex checks one by
 * position, and intercepting every touch leaves setIndex as the only way to change which dot is
 * checked.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class IndicatorView extends RadioGroup {
	private Context context;
	private int dotSize;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dotSize = CalendarUtils.dipToPx(context, 8f);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
	}

	public void setCount(int count) {
		removeAllViews();
		// 所有指示点共用同一个布局参数
		LayoutParams params = new LayoutParams(dotSize, dotSize);
		for (int i = 0; i < count; i++) {
			RadioButton btn = new RadioButton(context);
			btn.setButtonDrawable(R.drawable.blank);
			btn.setBackgroundResource(R.drawable.s_indicator_point);
			btn.setPadding(3, 0, 3, 0);
			addView(btn, params);
		}
		setIndex(0);
	}

	public void setIndex(int index) {
		int count = getChildCount();
		// Out-of-range indexes fall back to 0; with no dots getChildAt returns null and nothing is
		// checked.
		if (index < 0 || index >= count) {
			index = 0;
		}
		RadioButton rb = (RadioButton) getChildAt(index);
		if (rb != null) {
			rb.setChecked(true);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
