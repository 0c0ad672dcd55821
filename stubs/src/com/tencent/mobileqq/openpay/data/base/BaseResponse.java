// Stand-in for the QQ wallet pay SDK's BaseResponse (not served).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public String apiName;
    public int retCode;
    public String retMsg;
}
