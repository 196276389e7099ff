// Stand-in for the wallet SDK's card flow (com.netease.epay.sdk.base_card.biz), not served here: an activity that sets the short pay password.
package com.netease.epay.sdk.base_card.biz;

public interface IShortPwdConfig {
    void setShortPwd(String factor);
}
