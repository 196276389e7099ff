// Stand-in for the account SDK's custom-view toast: an Android toast, short or long.
package com.netease.mpay.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {
    public CustomToast(Context context, boolean longDuration) {
        super(context);
        setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
