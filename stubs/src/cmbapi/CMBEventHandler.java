// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBEventHandler (not served).
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
