/*
 * Handles a successful feedback upload. It logs the success, shows a status toast only while the
 * app is in the foreground, and then calls CreateFaqFragment.performPrimaryClick on the fragment
 * it was built for. A null response throws through Kotlin's null-parameter check before any of
 * this runs.
 */
package f.a.a.a.a.faq;

import app.lifecycle.ActivityLifecycleTracker;
import app.xlog.NcgLog;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.faq.CreateFaqFragment;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class FaqUploadSuccessCallback<T> implements
        SimpleHttp.SuccessCallback<T> {
    public final CreateFaqFragment fragment;

    public FaqUploadSuccessCallback(CreateFaqFragment createFaqFragment) {
        this.fragment = createFaqFragment;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.SuccessCallback
    public void onSuccess(Object obj) {
        if ((SimpleHttp.Response) obj != null) {
            NcgLog.infoTagged("CreateFaqFragment", "uploadFaq success");
            // The toast uses the application context, so it needs no activity, and the foreground
            // flag keeps it from appearing while the app is in the background.
            if (ActivityLifecycleTracker.foreground) {
                ExtFunctionsKt.makeStatusToast(CGApp.getApplication(), "提交成功",
                        0, true).show();
            }
            CreateFaqFragment.performPrimaryClick(this.fragment);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }
}
