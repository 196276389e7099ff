/*
 * Share listener used through its single static instance: results are only logged under the
 * HandleNGShareCompat tag, and errors go to ShareResults.reportResult along with this listener.
 */
package app.webview.bridge;

import androidx.annotation.NonNull;

import com.netease.android.zennorio.enhance.share.ShareStruct;

import app.share.ui.ShareResults;
import app.xlog.NcgLog;

public final class ShareErrorLogger implements ShareStruct.ShareListener {
        public static final ShareErrorLogger instance = new ShareErrorLogger();

        @Override
        public final void onResult(ShareStruct.ShareResult result) {
            NcgLog.infoTagged("HandleNGShareCompat", result.toString());
        }

        @Override
        public void onError(@NonNull String msg) {
            ShareResults.reportResult(this, msg);
        }

        public ShareErrorLogger() {
        }
    }
