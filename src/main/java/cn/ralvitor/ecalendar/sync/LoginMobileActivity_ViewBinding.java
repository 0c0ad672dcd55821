/*
 * Connects LoginMobileActivity to its layout: the constructor looks up each required view in
 * source, casts it into the activity's package-private fields, and attaches click listeners to the
 * four clickable views. Those clickable views are also kept here so unbind can detach their
 * listeners. unbind clears the activity fields and listeners and may run only once; a second call
 * throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.sync;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;

public class LoginMobileActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to tell whether the bindings are
     * still live.
     */
    private LoginMobileActivity target;
    /**
     * These four keep the clickable views, including the back button that has no field in the
     * activity, so unbind can remove their listeners.
     */
    private View viewClearMobile;
    private View viewGetCode;
    private View viewLogin;
    private View viewBack;

    public LoginMobileActivity_ViewBinding(final LoginMobileActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails when the id is missing from source; the quoted string names
        // the field and, for clickable views, the handler method, for that failure message.
        target.mLoginMobileEdit = Utils.findRequiredViewAsType(source, R.id.login_mobile_edit, "field 'mLoginMobileEdit'", EditText.class);
        // Clickable views are fetched once as a plain View, cast for the field, and reused for the
        // listener.
        view = Utils.findRequiredView(source, R.id.clear_mobile_iv, "field 'mClearMobileIv' and method 'onClearMobileIvClicked'");
        target.mClearMobileIv = Utils.castView(view, R.id.clear_mobile_iv, "field 'mClearMobileIv'", ImageView.class);
        viewClearMobile = view;
        view.setOnClickListener(new ClearMobileClickListener(this, target));
        target.mLoginCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_code_edit, "field 'mLoginCodeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'mGetCodeBtn' and method 'onGetCodeBtnClicked'");
        target.mGetCodeBtn = Utils.castView(view, R.id.get_code_btn, "field 'mGetCodeBtn'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new GetCodeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onBtnLoginClicked'");
        target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new LoginClickListener(this, target));
        target.mProtocolCheck = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'mProtocolCheck'", AppCompatCheckBox.class);
        target.mProtocolTxt = Utils.findRequiredViewAsType(source, R.id.protocol_txt, "field 'mProtocolTxt'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLayout'", FrameLayout.class);
        // The back button is only wired to a listener, never stored on the activity.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        viewBack = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    public void unbind() {
        LoginMobileActivity target = this.target;
        // Reading into a local first lets the method null this.target before clearing fields, so a
        // repeated unbind reaches this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginMobileEdit = null;
        target.mClearMobileIv = null;
        target.mLoginCodeEdit = null;
        target.mGetCodeBtn = null;
        target.mLoginBtn = null;
        target.mProtocolCheck = null;
        target.mProtocolTxt = null;
        target.mLoadingView = null;
        target.mRootLayout = null;

        // Removing the listeners stops the views from keeping references to this binding and the
        // activity.
        viewClearMobile.setOnClickListener(null);
        viewClearMobile = null;
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
