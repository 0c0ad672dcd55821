/*
 * Full-screen cover placed over a splash ad. It shows a frame-by-frame tip animation and a light
 * sweep, both started when the view is attached. ButterKnife binds the child views in the
 * constructor, and setCoverClick decides whether the cover's regions catch taps. Only the
 * top-right and bottom-right regions act, by calling the DarkCoverSkipListener, so setSkipListener
 * should be called before those taps.
 */
package cn.lannenia.weather.advert.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.DensityUtils;

public class SplashDarkCoverView extends ConstraintLayout implements View.OnClickListener {
    @BindView(R.id.anim_tip_img)
    ImageView mAnimTipImg;
    @BindView(R.id.first_click_layout)
    View mFirstClickLayout;
    @BindView(R.id.sec_click_layout)
    View mSecClickLayout;
    @BindView(R.id.third_click_layout)
    View mThirdClickLayout;
    @BindView(R.id.forth_click_layout)
    View mForthClickLayout;
    @BindView(R.id.fif_click_layout)
    View mFifClickLayout;
    @BindView(R.id.top_right_view)
    View mTopRightView;
    @BindView(R.id.bottom_right_view)
    View mBottomRightView;
    @BindView(R.id.detail_light_img)
    ImageView mLightImg;

    private DarkCoverSkipListener skipListener;
    private ObjectAnimator lightAnimator;

    public SplashDarkCoverView(Context context) {
        this(context, null);
    }

    public SplashDarkCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashDarkCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_splash_third_cover, this, true);
        ButterKnife.bind(this, rootView);

        // The light image slides from 500 px left of its place to one screen width to the right.
        // Each pass takes 1000 ms, and a repeat count of 10 gives 11 passes, about 11 seconds in
        // all, each restarting from the left.
        lightAnimator = ObjectAnimator.ofFloat(mLightImg, View.TRANSLATION_X, -500f, DensityUtils.getInstance().getScreenWidth());
        lightAnimator.setDuration(1000);
        lightAnimator.setRepeatMode(ObjectAnimator.RESTART);
        lightAnimator.setRepeatCount(10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimTipImg != null) {
            // The tip image's drawable must be an AnimationDrawable or this cast throws; a null
            // drawable is simply skipped.
            AnimationDrawable animationDrawable = (AnimationDrawable) mAnimTipImg.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
        if (lightAnimator != null) {
            lightAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the five click layouts arrive here too, but they match neither id, so they are
        // swallowed without effect.
        if (v.getId() == R.id.top_right_view ||
                v.getId() == R.id.bottom_right_view
                ) {
            if (skipListener != null) {
                skipListener.onSkip();
            }
        }
    }

    public void setCoverClick(boolean needClick) {
        // Listeners are attached only when needClick is false. This makes all seven regions
        // clickable, so taps stop on the cover instead of reaching views beneath it. With true
        // nothing is attached, taps fall through, and the skip regions do nothing.
        if (!needClick) {
            mFirstClickLayout.setOnClickListener(this);
            mSecClickLayout.setOnClickListener(this);
            mThirdClickLayout.setOnClickListener(this);
            mForthClickLayout.setOnClickListener(this);
            mFifClickLayout.setOnClickListener(this);
            mTopRightView.setOnClickListener(this);
            mBottomRightView.setOnClickListener(this);
        }
    }

    public void setSkipListener(DarkCoverSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Called only from onClick for the two right-side regions, and only after setCoverClick(false)
     * has attached the listeners.
     */
    public interface DarkCoverSkipListener {
        /**
         * 跳过
         */
        void onSkip();
    }
}
