/*
 * A debounced click binding that forwards a tap to LoginMobileActivity.onBtnBackClicked; the
 * binding argument is not kept.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    private final LoginMobileActivity target;

    BackClickListener(LoginMobileActivity_ViewBinding binding, LoginMobileActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onBtnBackClicked();
    }
}
