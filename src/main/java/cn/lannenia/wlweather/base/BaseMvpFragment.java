package cn.lannenia.wlweather.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.lannenia.wlweather.toast.ToastUtil;
import cn.ralvitor.baselib.component.widget.loading.LoadingDialog;
import cn.ralvitor.logger.Logger;

/**
 * A page whose presenter, made from getPresenterClass(), takes the page as its getViewClass() view.
 * onPageShow runs each time the page becomes visible to the user once its view exists; initData before
 * the first of them.
 */
public abstract class BaseMvpFragment<P extends BasePresenter, V> extends Fragment {

    protected P presenter;
    /** Set by a page once its data has arrived, so that showing it again loads nothing. */
    protected boolean isDataLoaded;
    private boolean initialized;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The presenter may take a view type that this page's view type extends.
            for (java.lang.reflect.Constructor<?> c : getPresenterClass().getConstructors()) {
                if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isAssignableFrom(getViewClass())) {
                    presenter = (P) c.newInstance(this);
                }
            }
        } catch (Exception e) {
            Logger.error("Init presenter throw an error : [" + e.getMessage() + "]");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewAlive()) {
            showPage();
        }
    }

    private void showPage() {
        if (!initialized) {
            initData();
        }
        onPageShow();
    }

    /** Runs once, the first time the page is shown. */
    public void initData() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onPageShow() {
    }

    public boolean isViewAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postAtTime(runnable, runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    /** A null token drops every pending post. */
    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void showLoading() {
        if (isViewAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        if (isAdded()) {
            ToastUtil.getInstance().showCachedResource(getActivity(), resId);
        }
    }

    public void showToast(String text) {
        if (isAdded()) {
            ToastUtil.getInstance().show(getActivity(), text);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clear();
        }
    }

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();
}
