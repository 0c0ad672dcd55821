// Stand-in for the CMCC wallet pay SDK's MocamOpenPayListener (not served).
package com.cmcc.wallet.openpay;

public interface MocamOpenPayListener {
    void onMocamPayResponse(int code, String message, String data);
}
