/*
 * Makes linked text open the service protocol page from ApiConfig in whatever app handles a view
 * intent for that address.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lannenia.wlweather.config.ApiConfig;

class UserProtocolClickSpan extends ClickableSpan {
    private final Activity activity;

    UserProtocolClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // A new intent is built on each click, so the address is read from ApiConfig at that
        // moment.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.getServiceProtocolUrl())));
    }
}
