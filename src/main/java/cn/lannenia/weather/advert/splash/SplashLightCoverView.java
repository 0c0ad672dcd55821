/*
 * Light version of the splash cover. It inflates its own layout and plays a Lottie click hint when
 * attached, and otherwise handles taps the same way as the dark cover. setCoverClick(false) makes
 * all seven regions clickable so taps stop on the cover. Only the top-right and bottom-right
 * regions call the LightCoverSkipListener.
 */
package cn.lannenia.weather.advert.splash;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;

import com.airbnb.lottie.LottieAnimationView;

public class SplashLightCoverView extends ConstraintLayout implements View.OnClickListener {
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
    @BindView(R.id.click_ad_anim_view)
    LottieAnimationView mClickAdAnimView;

    private LightCoverSkipListener skipListener;

    public SplashLightCoverView(Context context) {
        this(context, null);
    }

    public SplashLightCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashLightCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_splash_third_cover_light, this, true);
        // Binding runs after inflation, because the lookups search the layout just added to this
        // view.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mClickAdAnimView != null) {
            // Playback starts only when the view joins a window, so a cover that is inflated but
            // not attached stays still.
            mClickAdAnimView.playAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // The five click layouts also route here but match neither id, so their taps are consumed
        // without effect.
        if (v.getId() == R.id.top_right_view ||
                v.getId() == R.id.bottom_right_view
                ) {
            if (skipListener != null) {
                skipListener.onSkip();
            }
        }
    }

    public void setCoverClick(boolean needClick) {
        // With needClick true no listener is attached, so taps pass through the cover and the skip
        // regions do nothing.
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

    public void setSkipListener(LightCoverSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Called only from onClick, and only after setCoverClick(false); with no listener set, skip
     * taps do nothing.
     */
    public interface LightCoverSkipListener {
        /**
         * 跳过
         */
        void onSkip();
    }
}
