/*
 * Web page screen contract: show, load or open URLs externally, set the title and referer, go
 * back, and leave.
 */
package cn.lannenia.wlweather.view;

public interface WebPageView extends BaseView {
    void showPage(String title, String url);

    void loadUrl(String url);

    void setTitle(String title);

    void setReferer(String url);

    void openExternal(String url);

    void goBackPage();

    void exitPage();
}
