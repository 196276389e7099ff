// Stand-in for the account SDK's scan-code router parameters: the scanned target read from the
// extras, and the in-process callbacks the embedding code sets (the finish listener is looked up by
// the id the intent carries).
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ActivityDispatcher;
import com.netease.mpay.User;

public class ScanCodeIntent extends BaseIntent {
    public final String qrCode;
    public CallbackHolder callbackHolder;
    public FinishListener finishListener;
    public LogoutListener logoutListener;

    public ScanCodeIntent(Intent intent) {
        super(intent);
        qrCode = extras.getString("qrCode");
        finishListener = ActivityDispatcher.getInstance().scanCallback.get(extras.getInt("callbackId", -1));
    }

    public String getAccount() {
        return extras.getString("account");
    }

    public Bundle getWebOptions() {
        return extras.getBundle("webOptions");
    }

    public ScanCodeTarget getScanTarget() {
        if (extras.containsKey("url")) {
            return new ScanCodeUrlTarget(extras.getString("uid"), extras.getString("url"));
        }
        if (extras.containsKey("authCode")) {
            return new ScanCodeAuthTarget(extras.getString("authCode"));
        }
        if (null != qrCode) {
            return new ScanCodeQrTarget(qrCode);
        }
        return null;
    }

    public abstract static class ScanCodeTarget {
    }

    public static class ScanCodeUrlTarget extends ScanCodeTarget {
        public final String uid;
        public final String url;

        public ScanCodeUrlTarget(String uid, String url) {
            this.uid = uid;
            this.url = url;
        }
    }

    public static class ScanCodeAuthTarget extends ScanCodeTarget {
        public final String authCode;

        public ScanCodeAuthTarget(String authCode) {
            this.authCode = authCode;
        }
    }

    public static class ScanCodeQrTarget extends ScanCodeTarget {
        public final String qrCode;

        public ScanCodeQrTarget(String qrCode) {
            this.qrCode = qrCode;
        }
    }

    public interface InnerOptionsCallback {
        void onLoginSuccess(User user);

        void onFetchOrder(String appId, String orderNo, String sessionId);
    }

    public static class CallbackHolder {
        private final InnerOptionsCallback callback;
        private final boolean allowLogin;
        private final boolean allowPay;

        public CallbackHolder(InnerOptionsCallback callback, boolean allowLogin, boolean allowPay) {
            this.callback = callback;
            this.allowLogin = allowLogin;
            this.allowPay = allowPay;
        }

        public boolean isAllowLogin() {
            return allowLogin;
        }

        public boolean isAllowPay() {
            return allowPay;
        }

        public boolean canLogin() {
            return null != callback && allowLogin;
        }

        public boolean canPay() {
            return null != callback && allowPay;
        }

        public InnerOptionsCallback getInnerOptionsCallback() {
            return callback;
        }
    }

    public interface FinishListener {
        void onFinish(int resultCode);
    }

    public interface LogoutListener {
        void onLogout(String uid, boolean exit);
    }
}
