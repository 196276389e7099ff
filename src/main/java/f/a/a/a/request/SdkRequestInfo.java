/*
 * Describes one SDK request by its type plus optional URL, order and extra strings, and isValid
 * decides whether it has the data that its type needs.
 */
package f.a.a.a.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SdkRequestInfo {

    public final String type;
    public final String h5Url;
    public final String orderInfo;
    public final String extra;

    public SdkRequestInfo(
            @NonNull String type,
            @Nullable String h5Url,
            @Nullable String orderInfo,
            @Nullable String extra
    ) {
        this.type = type;
        this.h5Url = h5Url;
        this.orderInfo = orderInfo;
        this.extra = extra;
    }

    public boolean isValid() {
        // A null or empty type is never valid.
        if(TextUtils.isEmpty(type))return false;
        // "auth" and "info" need nothing more. "payH5" needs a non-empty h5Url, and "payAli" needs
        // a non-empty orderInfo, so "payAli" with orderInfo "" is invalid. Any other type is
        // rejected.
        switch (type){
            case "auth":
            case "info": return true;
            case "payH5": return !TextUtils.isEmpty(h5Url);
            case "payAli":return !TextUtils.isEmpty(orderInfo);
            default: return false;
        }
    };
}
