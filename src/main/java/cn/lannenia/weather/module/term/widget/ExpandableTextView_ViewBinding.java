/*
 * Connects ExpandableTextView's four view fields and its click handler to the views in its
 * inflated layout, and clears them again on unbind. The constructor finds each view by id, checks
 * its type and assigns it to the target's package-private field. It also routes clicks on the fold
 * row to onExpandClick. It keeps that row in `foldView` so unbind can remove the listener later.
 */
package cn.lannenia.weather.module.term.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class ExpandableTextView_ViewBinding implements Unbinder {
    private ExpandableTextView target;
    private View foldView;

    @UiThread
    public ExpandableTextView_ViewBinding(ExpandableTextView target, View view) {
        this.target = target;
        target.mContentTxt = Utils.findRequiredViewAsType(view, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        target.mExpandAllTxt = Utils.findRequiredViewAsType(view, R.id.expand_txt, "field 'mExpandAllTxt'", TextView.class);
        // The fold row is both a field and the click source, so it is looked up once and the same
        // view is cast for the field.
        View mExpandAllLayoutView = Utils.findRequiredView(view, R.id.fold_layout, "field 'mExpandAllLayout' and method 'onExpandClick'");
        target.mExpandAllLayout = Utils.castView(mExpandAllLayoutView, R.id.fold_layout, "field 'mExpandAllLayout'", LinearLayout.class);
        foldView = mExpandAllLayoutView;
        // ButterKnife's debouncing listener drops further clicks posted before the first one is
        // handled, so a double tap toggles only once.
        mExpandAllLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandClick();
            }
        });
        target.mArrowImg = Utils.findRequiredViewAsType(view, R.id.arrow_img, "field 'mArrowImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpandableTextView target = this.target;
        // A null target means unbind already ran; a second call fails rather than dereferencing
        // cleared fields.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mContentTxt = null;
        target.mExpandAllTxt = null;
        target.mExpandAllLayout = null;
        target.mArrowImg = null;
        foldView.setOnClickListener(null);
        foldView = null;
    }
}
