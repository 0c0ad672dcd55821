/*
 * A TextView that, on each draw, shortens text wider than the view to the longest comma-separated
 * prefix that still fits with "..." appended.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoticeTextView extends TextView {
	private String fullText;

	public NoticeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoticeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeTextView(Context context) {
		super(context);
	}

	private void truncateText() {
		if (getPaint().measureText(fullText) > getWidth()) {
			String temp = "";
			String end = "...";
			int index = 0;
			// Tries prefixes ending at each comma, e.g. for "a,b,c" first "a..." then "a,b...";
			// text after the last comma is never tried.
			while (fullText.indexOf(",", index) != -1) {
				String s = fullText.substring(0, fullText.indexOf(",", index));
				s += end;
				index = fullText.indexOf(",", index) + 1;
				if (getPaint().measureText(s) > getWidth()) {
					setText(temp);
					fullText = temp;
					return;
				}
				temp = s;
			}
			setText(temp);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		truncateText();
		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Because setText(CharSequence) routes here, truncateText's own setText calls also replace
		// fullText with the shortened text.
		fullText = text == null ? "" : text.toString();
	}
}
