/*
 * Runs the feedback screen: a live character count and the submit button's enabled state follow
 * the typed text, and a submit click passes the text to the presenter. The presenter reports
 * success through showSubmitSuccess, which opens SubmitSuccessDialog, and closing that dialog
 * finishes the activity. The text subscription lives in one CompositeDisposable that onDestroy
 * disposes.
 */
package cn.lannenia.weather.module.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.TextViewTextObservable;
import cn.lannenia.weather.module.mine.component.SubmitSuccessDialog;
import cn.lannenia.wlweather.dialog.BaseDialog;
import cn.lannenia.wlweather.feedback.FeedbackPresenter;
import cn.lannenia.wlweather.feedbackview.FeedbackView;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc:意见反馈
 * </pre>
 */
public class FeedbackActivity extends AppBaseActivity<FeedbackPresenter, FeedbackView> implements FeedbackView {

    @BindView(R.id.content_txt)
    EditText mContentTxt;
    @BindView(R.id.count_limit_txt)
    TextView mCountLimitTxt;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    @BindView(R.id.common_toolbar_center_txt)
    TextView mTitleTxt;

    /**
     * Holds the text-change subscription so onDestroy can stop it and no callback touches the
     * views after the activity is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private void initViews() {
        mTitleTxt.setText(R.string.setting_feedback);
        // Text changes are debounced by 200 ms and moved to the main thread for the view updates;
        // the count is updated before the submit state, and while typing continues neither
        // changes.
        disposables.add(new TextViewTextObservable(mContentTxt)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .doOnNext(this::updateCountLimit)
                .subscribe(this::updateSubmitState));
    }

    private void updateCountLimit(String string) throws Exception {
        // The count is the string's length in chars, passed as the format argument of the limit
        // text.
        mCountLimitTxt.setText(getString(R.string.setting_feedback_content_limit, string.length()));
    }

    private void updateSubmitState(String string) throws Exception {
        mSubmitBtn.setEnabled(!StringUtils.isEmpty(string));
    }

    private void onSuccessDialogDismissed(DialogInterface dialogInterface) {
        finishIfAlive();
    }

    @Override
    public void showSubmitSuccess() {
        // The confirm listener and the dismiss listener both lead to finishIfAlive, so the screen
        // closes whether the user taps confirm or cancels the dialog with back.
        BaseDialog dialog = new SubmitSuccessDialog(this)
                .setListeners(this::finishIfAlive);
        dialog.setOnDismissListener(this::onSuccessDialogDismissed);
        dialog.showIfAlive(this);
    }

    @Override
    protected Class<FeedbackPresenter> getPresenterClass() {
        return FeedbackPresenter.class;
    }

    @Override
    protected Class<FeedbackView> getViewClass() {
        return FeedbackView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @OnClick(R.id.common_toolbar_back_img)
    public void onViewClicked() {
        finishIfAlive();
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClicked() {
        String content = mContentTxt.getText().toString();
        // The button's enabled state lags the input by the debounce, so it can still be enabled
        // just after the text is cleared; this check stops an empty submission in that gap.
        if (!StringUtils.isEmpty(content)) {
            presenter.submitFeedback(content);
        }
    }
}
