/*
 * Base activity that builds a presenter by reflection in onCreate and gives subclasses shared
 * helpers for transitions, the soft keyboard, delayed tasks, a delayed loading dialog, toasts and
 * a lazily bound common toolbar. Delayed tasks go through one lazily created DelayedTaskQueue,
 * which the loading dialog also uses, so onDestroy can clear all pending work and dismiss the
 * dialog in one place. Most helpers do nothing once the activity is finishing. Toolbar setters
 * look up the toolbar views on first use, so the layout must already be set when they are called.
 */
package cn.ralvitor.baselib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.baselib.R;
import cn.ralvitor.baselib.component.widget.loading.LoadingDialog;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.task.DelayedTaskQueue;
import cn.lannenia.wlweather.toast.ToastUtil;

/**
 * T is the presenter type made in initPresenter. K is the class whose constructor signature is
 * used to find the presenter's constructor.
 */
public abstract class BaseActivity<T extends BasePresenter, K> extends AppCompatActivity {
    /**
     * Created on the first postDelayedTask or cancelDelayedTask, so it stays null while no task
     * has been posted or cancelled.
     */
    private DelayedTaskQueue delayedTaskQueue;
    protected T presenter;
    protected LoadingDialog loadingDialog;
    /**
     * One Runnable is reused for every loading request, so hideLoading can cancel it by identity.
     */
    private Runnable showLoadingTask;
    protected RelativeLayout toolbarLayout;
    private ImageView backImg;
    private ImageView menuImg;
    private TextView centerTxt;
    private TextView menuTxt;
    /**
     * Read only by applyStatusBar, which onCreate runs after super.onCreate, so a subclass must
     * call setStatusBarEnabled(false) before that point for it to take effect.
     */
    private boolean statusBarEnabled = true;

    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        try {
            // Looks up the presenter constructor whose single parameter type is getModelClass()
            // and passes this activity as the argument. If the lookup or construction throws, the
            // error is logged and presenter stays null, which onDestroy checks for.
            presenter = getPresenterClass().getConstructor(getModelClass()).newInstance(this);
        } catch (Exception e) {
            Logger.error("Init presenter throw an error : [" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        applyStatusBar();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showLoadingTask != null) {
            cancelDelayedTask(showLoadingTask);
        }
        if (presenter != null) {
            presenter.clear();
        }
        // Removes every pending callback, the loading task included, whether or not the activity
        // is finishing.
        cancelAllDelayedTasks();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void finish() {
        super.finish();
        // The exit transition must follow super.finish() so that it applies to this close.
        overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
    }

    /**
     * Skips finish() when the activity is already finishing, so the exit transition is not applied
     * twice.
     */
    public void finishIfAlive() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * A null intent, or a call while finishing, starts nothing and applies no transition.
     */
    public void startActivity(Intent intent) {
        if (intent != null) {
            if (isFinishing()) {
                return;
            }
            super.startActivity(intent);
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            if (isFinishing()) {
                return;
            }
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
        }
    }

    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts are dropped once the activity is finishing, so no new work can run after the screen is
     * closing.
     */
    public void postDelayedTask(Runnable runnable, long delayMillis) {
        if (!isFinishing()) {
            if (delayedTaskQueue == null) {
                delayedTaskQueue = new DelayedTaskQueue();
            }
            delayedTaskQueue.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Removes only callbacks posted with this same Runnable instance; a new queue may be created
     * just to do nothing if none exists yet.
     */
    public void cancelDelayedTask(Runnable runnable) {
        if (!isFinishing()) {
            if (delayedTaskQueue == null) {
                delayedTaskQueue = new DelayedTaskQueue();
            }
            delayedTaskQueue.removeCallbacks(runnable);
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every callback and message in the queue.
     */
    public void cancelAllDelayedTasks() {
        if (delayedTaskQueue != null) {
            delayedTaskQueue.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Repeated calls reuse the same dialog and runnable. If hideLoading runs before delayMillis
     * elapses, the dialog is never shown.
     */
    public void showLoadingDelayed(long delayMillis) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (showLoadingTask == null) {
                showLoadingTask = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at run time because the activity may have started
                        // finishing, or the dialog may already be visible from an earlier post,
                        // during the delay.
                        if (!isFinishing() && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                };
            }
            postDelayedTask(showLoadingTask, delayMillis);
        }
    }

    /**
     * With the fixed 100 ms delay, work that ends with hideLoading within 100 ms shows no dialog
     * at all.
     */
    public void showLoading() {
        showLoadingDelayed(100L);
    }

    /**
     * Cancels a pending show first, so a task that is still queued cannot reopen the dialog after
     * this dismiss.
     */
    public void hideLoading() {
        if (!isFinishing()) {
            if (showLoadingTask != null) {
                cancelDelayedTask(showLoadingTask);
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Resource ids go to ToastUtil's cached-resource path, while plain strings go through show().
     */
    public void showToast(@StringRes int resId) {
        if (!isFinishing()) {
            ToastUtil.getInstance().showCachedResource(this, resId);
        }
    }

    public void showToast(@NonNull String text) {
        if (!isFinishing()) {
            ToastUtil.getInstance().show(this, text);
        }
    }

    public void showNetworkUnavailableToast() {
        if (!isFinishing()) {
            showToast(R.string.common_str_network_unavailable);
        }
    }

    public void showNetworkErrorToast() {
        if (!isFinishing()) {
            showToast(R.string.common_str_network_error);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views only on the first call, while toolbarLayout is null. If the layout has no
     * common toolbar, toolbarLayout stays null and the lookup is repeated on each call.
     */
    private void initToolbar() {
        if (toolbarLayout == null) {
            toolbarLayout = findViewById(R.id.common_toolbar_layout);
            backImg = findViewById(R.id.common_toolbar_back_img);
            menuImg = findViewById(R.id.common_toolbar_menu_img);
            centerTxt = findViewById(R.id.common_toolbar_center_txt);
            menuTxt = findViewById(R.id.common_toolbar_menu_txt);

            if (backImg != null) {
                backImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackImgClick();
                    }
                });
            }

            if (menuImg != null) {
                menuImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuImgClick();
                    }
                });
            }

            if (menuTxt != null) {
                menuTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuTextClick();
                    }
                });
            }

            // Scale the toolbar height to 42 units when adapting by height
            if (toolbarLayout != null && "height".equals(DensityUtils.getInstance().getAdaptMode())) {
                ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
                // The height is converted to pixels with +0.5 rounding, e.g. density 2.75 gives 42
                // × 2.75 + 0.5 = 116.0, so 116 px.
                layoutParams.height = (int) (42 * DensityUtils.getInstance().getDensity() + 0.5f);
                toolbarLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Does nothing when disabled, so the DensityUtils adaptation is skipped for that activity.
     */
    protected void applyStatusBar() {
        if (statusBarEnabled) {
            DensityUtils.getInstance().apply(this);
        }
    }

    public void setStatusBarEnabled(boolean enable) {
        statusBarEnabled = enable;
    }

    public void onBackImgClick() {
        onBackPressed();
    }

    public void onMenuImgClick() {
    }

    public void onMenuTextClick() {
    }

    /**
     * Requires the layout to contain the center title view, since centerTxt is used without a null
     * check.
     */
    public void setToolbarTitle(int resId) {
        initToolbar();
        centerTxt.setText(getString(resId));
        centerTxt.setVisibility(View.VISIBLE);
    }

    public void setToolbarTitle(String title) {
        initToolbar();
        centerTxt.setText(title);
        centerTxt.setVisibility(View.VISIBLE);
    }

    public void showMenuIcon(int resId) {
        initToolbar();
        menuImg.setImageResource(resId);
        menuImg.setVisibility(View.VISIBLE);
    }

    public void setToolbarBackground(int color) {
        initToolbar();
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(color);
        }
    }

    /**
     * Maps 0–255 to 0.0–1.0, e.g. 128 gives about 0.502. backImg must already be bound by an
     * earlier call that runs initToolbar.
     */
    public void setBackImgAlpha(int alpha) {
        backImg.setAlpha(alpha / 255.0f);
    }

    public void setBackVisibility(int visibility) {
        backImg.setVisibility(visibility);
    }

    /**
     * Must have a public constructor taking the getModelClass() type, or initPresenter leaves
     * presenter null.
     */
    protected abstract Class<T> getPresenterClass();

    /**
     * Used only as the parameter type for the presenter constructor lookup.
     */
    protected abstract Class<K> getModelClass();
}
