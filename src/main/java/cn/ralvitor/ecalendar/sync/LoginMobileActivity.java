/*
 * Signs a user in with a mobile number and an SMS code. onCreate binds the views, then initViews
 * styles the layout, builds the clickable agreement text and prepares a 60-second countdown.
 * Tapping get-code validates the number, encrypts it and requests a code on an io thread; a reply
 * with status 1000 starts the countdown. Tapping login checks both fields, the number format and
 * the protocol box, then calls the login API off the main thread; a 1000 status closes the screen
 * with RESULT_OK. onDestroy disposes the pending code request and cancels the countdown.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ServerUrls;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.common.SpannableTextBuilder;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;

public class LoginMobileActivity extends EFragmentActivity {
    EditText mLoginMobileEdit;
    EditText mLoginCodeEdit;
    TextView mGetCodeBtn;
    Button mLoginBtn;
    ImageView mClearMobileIv;
    AppCompatCheckBox mProtocolCheck;
    TextView mProtocolTxt;
    LoadingView mLoadingView;
    FrameLayout mRootLayout;
    /**
     * Created in initViews and started only when the server accepts a code request; onDestroy
     * cancels it so no tick arrives after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the subscription of the latest code request so onDestroy can dispose it; each new
     * request overwrites the previous one.
     */
    private Disposable mCodeDisposable;

    /**
     * onGetCodeBtnClicked passes the already encrypted number as phone and "sms" as type.
     */
    private void requestSmsCode(String phone, String type) {
        // the request runs on an io thread, the reply is handled on the main thread
        mCodeDisposable = Observable.<String>create(emitter -> {
            Hashtable<String, String> ht = new Hashtable<>();
            ht.put("usr", phone);
            ht.put("app_key", "YOUR_APP_KEY");
            ht.put("type", type);
            NetworkUtils.appendCommonParams(ApplicationManager.appContext, ht);
            // The raw response string is emitted once and the following map parses it into a
            // JsonObject, so a body that is not a JSON object ends the chain in printStackTrace
            // with no toast.
            emitter.onNext(NetworkUtils.getInstance().request(ServerUrls.URL_GET_CODE, ht));
            emitter.onComplete();
        }).map(json -> new JsonParser().parse(json).getAsJsonObject())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    Logger.log("get code " + object);
                    // Status 1000 shows the sent toast and starts the countdown, 1002 shows the
                    // phone-number error, and any other status gives the user no message.
                    int status = object.get("status").getAsInt();
                    if (status == 1000) {
                        CalendarUtils.showToast(this, R.string.identify_send_ok);
                        countDownTimer.start();
                    } else if (status == 1002) {
                        CalendarUtils.showToast(this, R.string.errorPhoneNum);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Only called after onBtnLoginClicked has validated both fields; this subscription is not
     * stored, so onDestroy does not dispose it.
     */
    private void loginWithMobile(String mobile, String code) {
        // the loading view is shown on subscribe and hidden once the login ends
        Observable
                .<SynLoginBean>create(emitter -> {
                    // A null result is turned into an error so the chain still terminates and
                    // doFinally hides the loading view; RxJava ignores the onComplete that follows
                    // onError.
                    SynLoginBean result = UserInfoApi.loginByMobile(mobile, code, this);
                    if (result != null) {
                        emitter.onNext(result);
                    } else {
                        emitter.onError(new Throwable("login bean is null"));
                    }
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    // This runs on the main thread because the subscribeOn(mainThread) below
                    // governs where doOnSubscribe executes, while the create block still runs on
                    // io since the subscribeOn nearest the source wins for emission.
                    mLoadingView.setText(getString(R.string.login_ing_text));
                    mLoadingView.setVisibility(View.VISIBLE);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mLoadingView.setVisibility(View.GONE))
                .subscribe(bean -> {
                    // Statuses are compared as strings: 1000 finishes with success, 1002 and 1005
                    // show the mobile and code errors, and anything else leaves the screen
                    // unchanged.
                    if (StringUtils.isEqual(bean.status, "1000")) {
                        finishWithSuccess();
                    } else if (StringUtils.isEqual(bean.status, "1002")) {
                        CalendarUtils.showToast(this, R.string.login_mobile_error);
                    } else if (StringUtils.isEqual(bean.status, "1005")) {
                        CalendarUtils.showToast(this, R.string.login_code_error);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Builds the agreement sentence from four string resources, alternating grey plain text with
     * the user-protocol and privacy-policy click spans.
     */
    private void setupProtocolText() {
        SpannableTextBuilder builder = new SpannableTextBuilder();
        builder.append(getText(R.string.login_agree_protocol));
        builder.foregroundColor(ContextCompat.getColor(this, R.color.color_666666));

        builder.append(getText(R.string.common_user_protocol));
        builder.clickable(new UserProtocolClickSpan(this));

        builder.append(getText(R.string.common_and));
        builder.foregroundColor(ContextCompat.getColor(this, R.color.color_666666));

        builder.append(getText(R.string.common_privacy_policy));
        builder.clickable(new PrivacyPolicyClickSpan(this));
        mProtocolTxt.setText(builder.build());
        // Without LinkMovementMethod the TextView would not route taps to the click spans.
        mProtocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must run after ButterKnife.bind, since every view field it touches is assigned by the
     * binding.
     */
    private void initViews() {
        applyTheme(mRootLayout);
        setupProtocolText();
        // 60 s countdown ticking every second
        countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
        mLoginMobileEdit.addTextChangedListener(new MobileTextWatcher(this));
    }

    private void finishWithSuccess() {
        // The caller gets RESULT_OK before exitActivity closes the screen.
        setResult(Activity.RESULT_OK);
        exitActivity();
    }

    public void onBtnBackClicked() {
        onBackPressed();
    }

    /**
     * Checks run in order: both fields non-empty, then the number format, then the protocol box;
     * the first failure shows a toast and stops. The number goes to loginWithMobile as typed,
     * while onGetCodeBtnClicked encrypts it first.
     */
    public void onBtnLoginClicked() {
        String mobile = mLoginMobileEdit.getText().toString();
        String code = mLoginCodeEdit.getText().toString();
        AlarmHelper.hideKeyboard(this);
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(code)) {
            CalendarUtils.showToastText(this, getString(R.string.login_mobile_can_not_empty));
        } else {
            if (!CalendarUtils.isMobileNumber(mobile)) {
                CalendarUtils.showToastText(this, getString(R.string.login_mobile_error));
                return;
            }
            if (!mProtocolCheck.isChecked()) {
                CalendarUtils.showToastText(this, getString(R.string.login_agree_tip));
            } else {
                loginWithMobile(mobile, code);
            }
        }
    }

    public void onClearMobileIvClicked() {
        mLoginMobileEdit.getText().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        // Binding must come after setContentView, because it looks the views up in the inflated
        // layout, and before initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where no code was ever requested, or where initViews did not
        // run.
        if (mCodeDisposable != null) {
            mCodeDisposable.dispose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onGetCodeBtnClicked() {
        String mobile = mLoginMobileEdit.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            CalendarUtils.showToastText(this, getString(R.string.login_mobile_can_not_empty));
            return;
        }
        if (!CalendarUtils.isMobileNumber(mobile)) {
            CalendarUtils.showToastText(this, getString(R.string.login_mobile_error));
            return;
        }
        AlarmHelper.hideKeyboard(this);
        // The number is encrypted through EcalendarLib before it is sent, and "sms" is passed as
        // the request type.
        requestSmsCode(EcalendarLib.getInstance().doTheEncrypt(mobile, 1), "sms");

    }
}
