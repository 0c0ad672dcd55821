package cn.lannenia.weather.common.ui;

import cn.lannenia.weather.module.main.ui.NativeWebActivity;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.ralvitor.baselib.ui.activity.BaseActivity;

/**
 * A screen whose presenter, made from getPresenterClass(), takes the screen as its getViewClass() view.
 */
public abstract class AppBaseActivity<P extends BasePresenter, V> extends BaseActivity<P, V> {

    @Override
    protected Class<V> getModelClass() {
        return getViewClass();
    }

    protected abstract Class<V> getViewClass();

    public void onExit() {
    }

    public void openProtocol(String url) {
        NativeWebActivity.openProtocol(this, url);
    }
}
