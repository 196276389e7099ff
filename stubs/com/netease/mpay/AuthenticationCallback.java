// Stand-in for the account SDK's authentication callback, with the events the login screens send.
package com.netease.mpay;

public interface AuthenticationCallback {
    void onCheckResult(boolean hasAccount, boolean bindMobile);

    void onLoginSuccess(User user);

    void onGuestBindSuccess(User user);

    void onLogout(String message, boolean showToast);

    void onAASLeftTime(boolean isAAS, long leftTime);

    void onReachAASTimeout();

    void onRealNameVerified();

    void onDialogFinish();
}
