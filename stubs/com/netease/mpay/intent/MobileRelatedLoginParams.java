// Stand-in for the account SDK's related-account mobile login screen parameters.
package com.netease.mpay.intent;

public class MobileRelatedLoginParams extends IntentBase {
    public final MobileLoginParams mobileParams;
    public final String relatedAccount;
    public final String relatedNickname;
    public final int relatedLoginType;

    public MobileRelatedLoginParams(MobileLoginParams mobileParams, String relatedAccount, String relatedNickname, int relatedLoginType) {
        super(mobileParams.getExtras());
        this.mobileParams = mobileParams;
        this.relatedAccount = relatedAccount;
        this.relatedNickname = relatedNickname;
        this.relatedLoginType = relatedLoginType;
    }
}
