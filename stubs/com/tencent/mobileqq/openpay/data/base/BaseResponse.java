// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), not served here: an answer; retCode 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
