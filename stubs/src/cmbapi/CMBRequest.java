// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBRequest (not served).
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
    public boolean isShowNavigationBar;
}
