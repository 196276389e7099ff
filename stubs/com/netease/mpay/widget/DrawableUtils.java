// Stand-in for the account SDK's drawable helper.
package com.netease.mpay.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableUtils {
    public static Drawable getDrawable(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }
}
