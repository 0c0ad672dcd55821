// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBResponse (not served).
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
