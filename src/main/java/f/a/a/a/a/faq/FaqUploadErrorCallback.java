/*
 * Shared, stateless handler for a failed feedback upload that shows a fixed error toast and logs
 * the error code and message under the CreateFaqFragment tag. A null message is only joined into
 * the log text.
 */
package f.a.a.a.a.faq;

import app.xlog.NcgLog;

import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

public final class FaqUploadErrorCallback implements SimpleHttp.ErrorCallback {
    public static final FaqUploadErrorCallback INSTANCE = new FaqUploadErrorCallback();

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int i, String str) {
        ExtFunctionsKt.showErrorToastText("提交失败");
        NcgLog.errorTagged("CreateFaqFragment", "uploadFaq failed, errCode " + i + ", errMsg " + str);
    }
}
