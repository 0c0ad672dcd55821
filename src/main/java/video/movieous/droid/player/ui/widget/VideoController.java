package video.movieous.droid.player.ui.widget;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * 播放控制器
 */

public interface VideoController {

    /**
     * 启动附加到 VideoView
     */
    void attachToVideoView(@NonNull VideoView videoView);

    /**
     * 从 VideoView 移除
     */
    void detachFromVideoView(@NonNull VideoView videoView);

    /**
     * 设置是否可以调整进度
     */
    void setSeekEnabled(boolean enabled);

    /**
     * 设置是否锁定控制器
     */
    void setLocked(boolean locked);

    /**
     * 设置进度条总长
     */
    void setDuration(@IntRange(from = 0) long duration);

    /**
     * 更新进度
     */
    void updateProgress(long progress, int percentProgress);

    /**
     * 设置当前播放状态
     */
    void setPlayState(int state);

    /**
     * 加载中
     */
    void setLoading(boolean loading);

    /**
     * 显示控制器
     */
    void show();

    /**
     * 隐藏控制器
     */
    void hide();

    /**
     * 控制器是否可见
     */
    boolean isVisible();

    /**
     * 首帧已渲染
     */
    void onFirstFrame();
}
