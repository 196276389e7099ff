// Stand-in for the wallet SDK's network layer (com.netease.epay.sdk.base.network), not served here: the code and text of a wallet server answer.
package com.netease.epay.sdk.base.network;

public class NewBaseResponse {
    public String retcode;
    public String retdesc;

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }
}
