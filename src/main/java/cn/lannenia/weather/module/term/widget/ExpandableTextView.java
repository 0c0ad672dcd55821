/*
 * Shows a block of text that can be folded to five lines or unfolded to full height, with a
 * tappable row holding a label and an arrow. setContent sets the text and, after a short delay,
 * decides whether the row is needed at all. Each tap on the row flips `expanded`, swaps the label
 * and calls startExpandAnimation. That method stores the start height and the change in fields,
 * and the shared `heightAnim` reads them every frame, so they must be set before the animation
 * starts.
 */
package cn.lannenia.weather.module.term.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;

public class ExpandableTextView extends LinearLayout {
    /**
     * Number of lines kept when folded; it is also the line count above which the expand row
     * appears.
     */
    private final int foldLineCount = 5;
    @BindView(R.id.content_txt)
    TextView mContentTxt;
    @BindView(R.id.expand_txt)
    TextView mExpandAllTxt;
    @BindView(R.id.fold_layout)
    LinearLayout mExpandAllLayout;
    @BindView(R.id.arrow_img)
    ImageView mArrowImg;
    private boolean expanded;
    /**
     * Start height of the text view and the signed change to apply; for example, going from 200 to
     * 600 gives a delta of 400.
     */
    private int contentHeight, heightDelta;
    private RotateAnimation collapseArrowAnim, expandArrowAnim;
    /**
     * Sets the height linearly over time; with 200 and 400 the height is 400 at interpolatedTime
     * 0.5 and 600 at the end.
     */
    private final Animation heightAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            mContentTxt.setHeight((int) (contentHeight + heightDelta * interpolatedTime));
        }
    };

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_expand_view, this);
        // The child views must be inflated into this layout before binding, or the required-view
        // lookups fail.
        ButterKnife.bind(this, this);
    }

    /**
     * getLineCount is only meaningful once the text has been laid out, which is why setContent
     * calls this after a delay.
     */
    private void updateFoldVisibility() {
        if (mContentTxt.getLineCount() > foldLineCount)
            mExpandAllLayout.setVisibility(VISIBLE);
        else mExpandAllLayout.setVisibility(GONE);
        invalidate();
    }

    private void startExpandAnimation() {
        // Stopping any running height animation first lets a quick second tap start from the
        // height the text has actually reached.
        mContentTxt.clearAnimation();
        contentHeight = mContentTxt.getHeight();
        final Layout layout = mContentTxt.getLayout();
        if (expanded) {
            // grow from the current height to the bottom of the last line
            heightDelta = layout.getLineTop(mContentTxt.getLineCount()) - contentHeight;
            if (null == expandArrowAnim) {
                expandArrowAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                expandArrowAnim.setFillAfter(true);
                expandArrowAnim.setDuration(500);
            }
            mArrowImg.startAnimation(expandArrowAnim);
        } else {
            // getLineTop(5) is the top of the sixth line, which is the bottom of the fifth, so the
            // fold keeps exactly five lines.
            heightDelta = layout.getLineTop(foldLineCount) - contentHeight;
            // Both arrow rotations are built once and reused; fillAfter keeps the arrow at its end
            // angle instead of snapping back.
            if (null == collapseArrowAnim) {
                collapseArrowAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                collapseArrowAnim.setFillAfter(true);
                collapseArrowAnim.setDuration(500);
            }
            mArrowImg.startAnimation(collapseArrowAnim);
        }
        heightAnim.setDuration(500);
        mContentTxt.startAnimation(heightAnim);
    }

    @OnClick(R.id.fold_layout)
    void onExpandClick() {
        expanded = !expanded;
        // The label shows the next action, so it reads "collapse" once the text is expanded.
        mExpandAllTxt.setText(expanded ? R.string.solar_collapse_all : R.string.solar_expand_all);
        startExpandAnimation();
    }

    public void setContent(String content) {
        mContentTxt.setText(content);
        // The 300 ms delay gives the TextView time to lay out the new text before its lines are
        // counted.
        postDelayed(this::updateFoldVisibility, 300);
    }
}
