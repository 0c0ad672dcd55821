/*
 * Connects FamilySmsView to a DataModel it creates itself. getFamilySmsData loads the relation
 * list and deleteFamilySms removes one entry. Each reports through callbacks that hide loading on
 * finish, show the error message on failure and update the view on success.
 */
package cn.lannenia.wlweather.presenter;

import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.view.FamilySmsView;

import java.util.List;

/**
 * Presenter of family sms list.
 */
public class FamilySmsPresenter implements BasePresenter {

    private final FamilySmsView mView;
    private final DataModel mModel;

    public FamilySmsPresenter(FamilySmsView view) {
        mView = view;
        mModel = new DataModel();
    }

    @Override
    public void clear() {
        mModel.clear();
    }

    public void deleteFamilySms(SmsRelationBean relationBean) {
        // A null bean returns before any request is made.
        if (relationBean == null) {
            return;
        }
        mModel.deleteRelation(relationBean.relation_id, new DataCallback<String>() {

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                // The view removes the bean passed in; the String result is not used.
                mView.removeSmsRelation(relationBean);
            }
        });
    }

    public void getFamilySmsData() {
        mModel.fetchFamilyRelations(new DataCallback<List<SmsRelationBean>>() {

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            public void onSuccess(List<SmsRelationBean> data) {
                mView.showSmsList(data);
            }
        });
    }
}
