package cn.lannenia.wlweather.presenter;

import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.view.NewsPagerView;

/** The news pages' presenter; the pages load their items through the content SDK themselves. */
public class NewsPagerPresenter implements BasePresenter {

    public NewsPagerPresenter(NewsPagerView view) {
    }

    @Override
    public void clear() {
    }
}
