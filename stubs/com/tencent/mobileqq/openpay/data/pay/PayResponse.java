// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), not served here: the answer to a pay request.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
