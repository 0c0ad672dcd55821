// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBApiFactory (not served): the bank app is not installed, so requests are not sent.
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public class CMBApiFactory {
    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi() {
            @Override
            public boolean sendReq(CMBRequest request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                return false;
            }
        };
    }

    public static void destroyCMBAPI() {
    }
}
