/*
 * Shows a clear icon in the right compound-drawable slot while the field has focus and is not
 * empty, and empties the text when that icon area is tapped. The view registers itself as its own
 * focus listener and text watcher. onFocusChange and onTextChanged show or hide the icon, and
 * afterTextChanged passes the full text to an optional listener.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private boolean hasFocus;
    private OnTextChangeListener textChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Slot 2 is the right drawable. One given in the layout is reused; otherwise the fallback
        // icon is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_search_close);
        }
        setClearIconVisible(false);
        // The view listens to itself. A later setOnFocusChangeListener call from outside replaces
        // this, and the icon then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (textChangeListener != null) {
            textChangeListener.onTextChange(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText() != null && getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text set while unfocused leaves the icon hidden.
        if (hasFocus) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area lies between the start of the right compound padding and the inner
                // right padding. Example: width 500, total right padding 80 and padding 20 accept
                // x from 421 to 479.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text goes through the text watcher, which hides the icon and
                    // reports "" to the listener.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // When gravity is exactly CENTER the left drawable is dropped; the top and bottom
        // drawables are kept.
        setCompoundDrawablesWithIntrinsicBounds(getGravity() == Gravity.CENTER ? null : getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnTextChangeListener(OnTextChangeListener l) {
        this.textChangeListener = l;
    }
}
