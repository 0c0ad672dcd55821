/*
 * Shows a video screen whose video URL, title and cover URL come from extras on the launching
 * intent. onCreate inflates the layout and binds the view fields with ButterKnife, then initViews
 * fills the toolbar title and sets up the VideoView. If a URL is present it is handed to the
 * VideoView, and the cover image loads asynchronously as the preview picture. The resume, pause
 * and destroy callbacks forward to the VideoView through h0, X and b0.
 */
package cn.lannenia.weather.module.main.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.WePlayerControl;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.scale.VideoScaleType;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import video.movieous.droid.player.ui.widget.VideoView;

/**
 * Uses AlarmDetailPresenter and BaseView as its presenter and view types, and the activity is
 * itself the BaseView.
 */
public class VideoPlayerActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {

    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Binding must follow setContentView, because the lookups search the inflated layout, and
        // initViews reads the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        // The toolbar's top margin is set to the status bar height so it sits below the
        // translucent bar; this runs before the first layout pass, so changing the params in place
        // is enough.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        params.topMargin = DensityUtils.getInstance().getStatusBarHeight();

        Intent intent = getIntent();
        // A missing extra gives null: the title falls back to an empty string and a null or empty
        // URL skips the player setup.
        String videoUrl = intent.getStringExtra("extra_video_url");
        String title = intent.getStringExtra("extra_video_title");
        String coverUrl = intent.getStringExtra("extra_cover_url");
        mTitleTxt.setText(StringUtils.nullToEmpty(title));

        mVideoView.setRepeatMode(0);
        mVideoView.setScaleType(VideoScaleType.CENTER_CROP);
        mVideoView.setControls(new WePlayerControl(this));
        // When a URL is present h0 runs here and again in onResume, so on first start it is called
        // twice.
        if (!StringUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoPath(videoUrl);
            mVideoView.h0();
        }
        ImageLoader.getInstance().loadDrawable(this, coverUrl, ImageOptions.ScaleOptions.defaultOptions(), new DrawableTarget() {
            @Override
            public void setDrawable(Drawable drawable) {
                // With a 1080 px wide screen the height is 1080 * 9 / 16 = 607 px after integer
                // division, and the preview is centred in its RelativeLayout parent.
                RelativeLayout.LayoutParams imagePlayParams = (RelativeLayout.LayoutParams) mVideoView.getPreviewImageView().getLayoutParams();
                // 16:9 preview sized from the screen width
                imagePlayParams.height = DensityUtils.getInstance().getScreenWidth() * 9 / 16;
                imagePlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setPreviewImage(drawable);
            }
        });
    }

    @OnClick(R.id.toolbar_back_img)
    void onBackClicked() {
        finishIfAlive();
    }

    /**
     * These two classes tell AppBaseActivity which presenter and view types this screen uses.
     */
    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks keep these callbacks from failing when the field is not bound.
        if (mVideoView != null) {
            mVideoView.h0();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.X();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.b0();
        }
    }
}
