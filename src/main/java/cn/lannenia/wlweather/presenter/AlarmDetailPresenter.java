package cn.lannenia.wlweather.presenter;

import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.view.BaseView;

/**
 * The presenter of the screens that do their work themselves.
 */
public class AlarmDetailPresenter implements BasePresenter {

    public AlarmDetailPresenter(BaseView view) {
    }

    @Override
    public void clear() {
    }
}
