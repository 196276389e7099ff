/*
 * Runs once a verification code has been sent: it freezes the dialog's phone field so the number
 * can no longer be edited, then restarts the dialog's countdown at 60 ticks of 1000 ms each, so
 * the wait lasts 60 seconds. A null code or a missing timer ends in an exception.
 */
package app.account.bind.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.netease.android.cloudgame.mini.view.UserInfoBindCgAccountDialog;
import com.netease.android.zennorio.network.SimpleHttp;

import app.common.util.CountDownHelper;

import kotlin.jvm.internal.Intrinsics;

public final class VerifyCodeListener implements SimpleHttp.SuccessCallback<String> {
    public final UserInfoBindCgAccountDialog dialog;

    public VerifyCodeListener(UserInfoBindCgAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "verifyCode");
            throw null;
        }
        UserInfoBindCgAccountDialog dialog = this.dialog;
        EditText editText = dialog.binding.miniEtPhoneNumber;
        Intrinsics.checkNotNullExpressionValue(editText, "mBinding.miniEtPhoneNumber");
        editText.setFocusable(false);
        EditText editText2 = dialog.binding.miniEtPhoneNumber;
        Intrinsics.checkNotNullExpressionValue(editText2, "mBinding.miniEtPhoneNumber");
        editText2.setFocusableInTouchMode(false);
        CountDownHelper countDownHelper = dialog.getVerifyCodeTimer();
        if (countDownHelper != null) {
            countDownHelper.defaultValue = 60;
            countDownHelper.remainingCount = 60;
            countDownHelper.intervalMillis = 1000L;
            countDownHelper.remainingCount = 60;
            // restart the countdown from the beginning
            Handler handler = countDownHelper.getHandler();
            if (handler != null) {
                // Drop any tick still queued from an earlier countdown, so it does not run
                // alongside the restarted one.
                handler.removeCallbacks(countDownHelper.tickRunnable);
            }
            Handler startHandler = countDownHelper.getHandler();
            if (startHandler != null) {
                // A message wrapping the runnable with zero delay runs the first tick on the
                // handler's thread at its next turn; with a null handler nothing starts.
                startHandler.sendMessageDelayed(Message.obtain(startHandler, countDownHelper.tickRunnable), 0L);
            }
        } else {
            // With no timer set, the Kotlin uninitialised-property exception is raised.
            Intrinsics.throwUninitializedPropertyAccessException("mCountDownHelper");
            throw null;
        }
    }
}
