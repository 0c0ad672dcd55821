package cn.lannenia.wlweather.view;

/** The news pages: their lists come from the content SDK, not from the presenter. */
public interface NewsPagerView extends BaseView {
}
