/*
 * Forwards each debounced click on the mobile-number clear icon to
 * LoginMobileActivity.onClearMobileIvClicked.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearMobileClickListener extends DebouncingOnClickListener {
    private final LoginMobileActivity target;

    ClearMobileClickListener(LoginMobileActivity_ViewBinding binding, LoginMobileActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClearMobileIvClicked();
    }
}
