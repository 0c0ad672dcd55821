/*
 * Binds VideoPlayerActivity's three view fields and its back-button handler to views in the
 * inflated layout, and undoes this in unbind. The constructor looks up each required view by id
 * and type. It keeps the back image view so its listener can be detached later. unbind clears the
 * fields and may run only once.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

import video.movieous.droid.player.ui.widget.VideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and marks the bindings as cleared.
     */
    private VideoPlayerActivity target;

    private View toolbarBackView;

    @UiThread
    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the description string names
        // the field in that error.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onBackClicked'");
        toolbarBackView = view;
        // The debouncing listener drops repeated taps that arrive in quick succession before
        // forwarding to onBackClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.mTitleTxt = null;
        target.mToolbarLayout = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
