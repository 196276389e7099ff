/*
 * Declares a static entry point that takes a share listener and a channel name.
 */
package app.share.ui;

import androidx.annotation.NonNull;

import com.netease.android.zennorio.enhance.share.ShareStruct;

public final class ShareResults {

    public static void reportResult(@NonNull final ShareStruct.ShareListener callback, String channel) {

    }
}
