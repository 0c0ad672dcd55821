/*
 * Shows loading, submits through DataModel and passes each outcome of the callback on to
 * FeedbackView; onFinish hides the loading after success or any failure.
 */
package cn.lannenia.wlweather.feedback;

import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.feedbackview.FeedbackView;
import cn.lannenia.wlweather.model.DataModel;

/**
 * Sends the user's feedback text to the server.
 */
public class FeedbackPresenter implements BasePresenter {

    private final FeedbackView mView;
    private final DataModel mModel = new DataModel();

    public FeedbackPresenter(FeedbackView view) {
        mView = view;
    }

    public void submitFeedback(String content) {
        mView.showLoading();
        // Timeouts, answers that do not parse, and a good envelope without data reach callbacks
        // that are not overridden here, so in those cases the view only hides its loading.
        mModel.submitFeedback(content, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mView.showSubmitSuccess();
            }

            @Override
            public void onFail(String code, String msg) {
                mView.showError(msg);
            }

            @Override
            public void onNetError() {
                mView.showNoNetwork();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void clear() {
        // BaseMvpFragment calls this from onDestroy; the clearing itself is left to DataModel.
        mModel.clear();
    }
}
