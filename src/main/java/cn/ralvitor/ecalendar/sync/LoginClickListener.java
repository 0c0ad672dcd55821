/*
 * Forwards each debounced click on the login button to LoginMobileActivity.onBtnLoginClicked.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {
    private final LoginMobileActivity target;

    LoginClickListener(LoginMobileActivity_ViewBinding binding, LoginMobileActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onBtnLoginClicked();
    }
}
