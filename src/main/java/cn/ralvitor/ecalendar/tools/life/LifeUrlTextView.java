/*
 * Shows text built from appended pieces, drawn with the bundled icon font on most devices, and
 * handles taps on UrlSpan ranges itself. On ACTION_DOWN, onTouchEvent finds the span under the
 * finger with findSpan, marks it pressed and keeps it in activeSpan. A move that leaves that span
 * drops it, and the span's onClick runs only on ACTION_UP. The touch result is true only when the
 * down event landed on a span, so other touches are left to parent views.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

public class LifeUrlTextView extends TextView {

    public LifeUrlTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public LifeUrlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public LifeUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    private void applyTypeface() {
        // Devices whose brand is "smartisan" keep the default typeface. All others load
        // the icon font iconfont.ttf from assets for each new instance.
        if (!Build.BRAND.toLowerCase().equals("smartisan")) {
            setTypeface(Typeface.createFromAsset(getResources().getAssets(),
                    "iconfont.ttf"));
        }
    }

    private UrlSpan activeSpan;
    private boolean handled = false;
    private boolean useSystemTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // useSystemTouch switches to plain TextView touch handling; it starts false.
        if (useSystemTouch) {
            return super.onTouchEvent(event);
        }

        CharSequence text = this.getText();
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activeSpan = findSpan(this, spanText, event);
                if (activeSpan != null) {
                    activeSpan.setPressed(true);
                    final int start = spanText.getSpanStart(activeSpan);
                    final int end = spanText.getSpanEnd(activeSpan);
                    Selection.setSelection(spanText, start, end);
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                UrlSpan touchedSpan = findSpan(this, spanText, event);
                // Moving onto another span or onto plain text cancels the press, so a later
                // ACTION_UP clicks nothing. handled stays true, so the rest of the gesture still
                // arrives.
                if (activeSpan != null && touchedSpan != activeSpan) {
                    activeSpan.setPressed(false);
                    activeSpan = null;
                    Selection.removeSelection(spanText);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL releases the pressed state without clicking.
            case MotionEvent.ACTION_CANCEL: {
                if (activeSpan != null) {
                    activeSpan.setPressed(false);
                    if (action == MotionEvent.ACTION_UP) {
                        activeSpan.onClick(this);
                    }
                }
                activeSpan = null;
                Selection.removeSelection(spanText);
                break;
            }
        }

        // Returning false on ACTION_DOWN means this view receives no further events of that
        // gesture.
        return handled;
    }

    public void setText(ArrayList<CharSequence> items) {
        this.setText("");
        // The old text is cleared first, so a null list leaves the view empty.
        int count = (items != null) ? items.size() : 0;

        for (int i = 0; i < count; i++) {
            this.append(items.get(i));
        }
    }

    private UrlSpan findSpan(TextView text, Spannable span, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Subtracting the total padding and adding the scroll turns view coordinates into layout
        // coordinates. For example, a touch at x 50 with 10px of left padding and no scroll
        // becomes 40.
        x -= text.getTotalPaddingLeft();
        y -= text.getTotalPaddingTop();

        x += text.getScrollX();
        y += text.getScrollY();

        Layout layout = text.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-width range at off returns the spans that cover that offset; when several
        // overlap, the first is used.
        UrlSpan[] spans = span.getSpans(off, off, UrlSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
