/*
 * Works on the ad at a fixed index in the fragment's list. It records the ad through addAdUGCToDB,
 * turns off the ad's stored red point and hides its dot. It refreshes the overall red-point state
 * when the app manager asks for that, and opens the ad's action address with a view intent if it
 * has one.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.model.AdItem;

/** An ad row of the discover tab: records the click, clears its red point and opens the ad. */
public class AdClickListener implements View.OnClickListener {
    private final FragmentFind fragment;
    private final int index;

    public AdClickListener(FragmentFind fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        AdItem item = fragment.adItems.get(index);
        fragment.peacockManager.addAdUGCToDB(fragment.hostActivity.getApplicationContext(), item.id, 1);
        fragment.calendarSettings.setAdPoint(item.id, false);
        fragment.redPoints[index].setVisibility(View.GONE);
        if (fragment.appManager.needCheckRedPoint) {
            fragment.updateRedPoint();
        }
        if (!TextUtils.isEmpty(item.actionUrl)) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl)));
        }
    }
}
