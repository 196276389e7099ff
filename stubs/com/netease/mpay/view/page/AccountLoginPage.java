// Stand-in for the account SDK's account-and-password login page: the listener that resets it.
package com.netease.mpay.view.page;

public class AccountLoginPage {
    public interface ResetListener {
        void onReset();
    }
}
