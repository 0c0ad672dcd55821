package cn.lannenia.wlweather.presenter2;

import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.WebPageView;

/**
 * Drives the in-app web page: its first page and title, titles the page reports, and back.
 */
public class WebPresenter implements BasePresenter {

    private final WebPageView mView;

    public WebPresenter(WebPageView view) {
        this.mView = view;
    }

    /**
     * Without a title from the caller the page shows the app name until the page reports one.
     */
    public void initWebInfo(String title, String url, String appName) {
        mView.showPage(StringUtils.isEmpty(title) ? appName : title, url);
    }

    /**
     * An empty title or one that is only the page's address keeps the title shown.
     */
    public void handleReceivedTitle(String title) {
        if (!StringUtils.isEmpty(title) && !title.startsWith("http")) {
            mView.setTitle(title);
        }
    }

    public void handleBackEvent(boolean canGoBack, String url) {
        if (canGoBack) {
            mView.goBackPage();
        } else {
            mView.exitPage();
        }
    }

    @Override
    public void clear() {
    }
}
