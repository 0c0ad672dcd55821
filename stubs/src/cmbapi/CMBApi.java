// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBApi (not served).
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean sendReq(CMBRequest request);

    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
