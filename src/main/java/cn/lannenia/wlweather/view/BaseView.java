package cn.lannenia.wlweather.view;

/**
 * A screen driven by a presenter. The shared states do nothing unless the screen shows them.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showRefreshing() {
    }

    default void hideRefreshing() {
    }

    default void showEmpty() {
    }

    default void showNoNetwork() {
    }

    default void showTimeout() {
    }

    default void showError(String message) {
    }
}
