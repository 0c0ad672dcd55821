// Stand-in for the Paymax pay SDK's PaymaxCallback (not served).
package com.swwx.paymax;

public interface PaymaxCallback {
    void onPayFinished(PayResult result);
}
