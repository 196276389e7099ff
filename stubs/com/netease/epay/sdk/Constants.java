// Stand-in for the wallet SDK's constants (com.netease.epay.sdk.Constants), not served here: the host's exit callback,
// which by default only logs the code and message.
package com.netease.epay.sdk;

import android.util.Log;

public class Constants {
    public interface ExitCallback {
        void callback(String code, String msg);
    }

    public static ExitCallback EXIT_CALLBACK = new ExitCallback() {
        @Override
        public void callback(String code, String msg) {
            Log.w("EpaySdk", "exit " + code + " " + msg);
        }
    };
}
