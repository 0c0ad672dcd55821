/*
 * Requests one year's solar terms and hands the view the whole list plus the position of the term
 * named by the caller. getSolarTermsDetail runs the request on an IO thread and delivers the
 * answer on the main thread. clear disposes the latest subscription, so an answer arriving after
 * it never reaches the view. A failed request is only logged, and the view receives nothing.
 */
package cn.lannenia.wlweather.presenter;

import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import cn.lannenia.wlweather.api.SolarTermService;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.SolarTermView;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节气详情：取一年的节气，定位到指定名称的节气
 */
public class SolarTermPresenter implements BasePresenter {
    private final SolarTermView mView;
    /**
     * Holds only the latest request: a second call overwrites it, so clear disposes that one
     * alone.
     */
    private Disposable disposable;

    public SolarTermPresenter(SolarTermView view) {
        mView = view;
    }

    @Override
    public void clear() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void getSolarTermsDetail(String year, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        disposable = RetrofitClient.getInstance().withBaseUrl(ApiConfig.baseUrl)
                .create(SolarTermService.class)
                .fetchSolarTerms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(terms -> mView.showTerms(terms, indexOf(terms, name)), e -> Logger.error(e.getMessage()));
    }

    /**
     * Linear search on disp_name; with no match, or an empty list, the view is given index 0.
     */
    private static int indexOf(List<SolarTermBean> terms, String name) {
        for (int i = 0; i < terms.size(); i++) {
            if (StringUtils.isEqual(terms.get(i).disp_name, name)) {
                return i;
            }
        }
        return 0;
    }
}
