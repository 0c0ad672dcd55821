package cn.lannenia.wlweather.base;

public interface BasePresenter {

    /**
     * Called when the screen goes away: drops pending work and the view.
     */
    void clear();
}
