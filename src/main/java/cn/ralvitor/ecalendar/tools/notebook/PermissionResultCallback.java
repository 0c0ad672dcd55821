/*
 * After location permission is granted, it records the permission, hides the no-permission panel
 * and starts a location request. A denial leaves the panel as it is.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;

/** Location allowed: the no-permission panel goes and the position is asked for. */
class PermissionResultCallback implements PermissionHelper.PermissionGrantedFail {
    private final AddressSelectActivity activity;

    PermissionResultCallback(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void granted() {
        activity.hasPermission = true;
        activity.noPermissionLayout.setVisibility(View.GONE);
        // The class name is the request's key, and the result goes to the activity's
        // locationCallback.
        LocationHelper.getInstance(activity).requestLocation(AddressSelectActivity.class.getName(), activity.locationCallback);
    }

    @Override
    public void denied() {
    }
}
