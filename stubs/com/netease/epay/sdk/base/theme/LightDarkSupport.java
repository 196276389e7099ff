// Stand-in for the wallet SDK's theming (com.netease.epay.sdk.base.theme), not served here: the host has one theme, so views keep theirs.
package com.netease.epay.sdk.base.theme;

import android.content.Context;
import android.view.View;

public class LightDarkSupport {
    public static void setLightOrDarkMode(Context context, View view) {
    }
}
