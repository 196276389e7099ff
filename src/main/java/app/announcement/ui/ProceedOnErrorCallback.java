/*
 * Treats any request failure as a reason to go on: the error code and message are ignored and the
 * stored action runs, just as FullPackageCheckCallback runs onReady when no dialog is needed.
 */
package app.announcement.ui;

import com.netease.android.zennorio.network.SimpleHttp;
import kotlin.jvm.functions.Function0;

public final class ProceedOnErrorCallback implements SimpleHttp.ErrorCallback {
    public final Function0 $onProceed;

    public ProceedOnErrorCallback(Function0 function0) {
        this.$onProceed = function0;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int i, String str) {
        this.$onProceed.invoke();
    }
}
