/*
 * Edits or creates one family SMS relation. loadDbCitiesData keeps the bean under edit in
 * mRelationBean and, once the database copy and the city loads finish in order, shows that bean's
 * city. addOrUpdateRelation then writes the form values into the same bean, or into a new one when
 * none was loaded, and saves it through DataModel. A successful save posts SmsChangeEvent on RxBus
 * before the view finishes.
 */
package cn.lannenia.wlweather.presenter;

import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.weather.module.vip.model.event.SmsChangeEvent;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.calendar3.CalendarDbLoader;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.view.SmsView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of sms relations.
 */
public class SmsPresenter implements BasePresenter {

    private final SmsView mView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final DataModel mModel;
    /**
     * Null until loadDbCitiesData stores a bean or addOrUpdateRelation creates one; later saves
     * reuse the same object.
     */
    private SmsRelationBean mRelationBean;

    public SmsPresenter(SmsView view) {
        mView = view;
        mModel = new DataModel();
    }

    public void addOrUpdateRelation(String userName, String relation, String phone, City city,
                                    String sendTime) {

        if (mRelationBean == null) {
            mRelationBean = new SmsRelationBean();
        }
        mRelationBean.relation = relation;
        mRelationBean.user_name = userName;
        // A null city keeps whatever city key and name the bean already had.
        if (city != null) {
            mRelationBean.city_key = city.city_key;
            mRelationBean.city_name = city.city_name;
        }
        mRelationBean.phone = phone;
        mRelationBean.send_time = sendTime;
        mModel.saveRelation(mRelationBean, new DataCallback<SmsRelationBean>() {

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onEmpty() {
                mView.showEmpty();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            public void onSuccess(SmsRelationBean data) {
                //发送事件
                RxBus.getInstance().post(new SmsChangeEvent());
                // The event is posted first, so subscribers see the change before this view
                // finishes.
                mView.hideLoading();
                mView.finishWithSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.clear();
    }

    public void loadDbCitiesData(SmsRelationBean relationBean) {
        mRelationBean = relationBean;
        // concat subscribes to each source only after the previous one completes, so the database
        // exists before the city index and list load; the work runs on the IO scheduler and
        // results arrive on the main thread.
        Observable.concat(CalendarDbLoader.copyDatabaseIfMissing(),
                mModel.loadCityIndex(),
                mModel.loadCityList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onComplete() {
                        // Only completion matters: onNext ignores its values and onError only
                        // prints the trace, so on failure the view gets no city.
                        DistrictDatabase districtDb = CityManager.getInstance().districtDatabase;
                        if (mRelationBean != null && districtDb != null) {
                            // Looks up by the parameter's city_key; a null bean or a missing
                            // database skips the lookup.
                            City city = districtDb.getDistrictDao().findCity(relationBean.city_key);
                            mView.showCity(city);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription is collected in the composite so it can be disposed
                        // along with the others.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Boolean value) {
                    }
                });
    }
}
