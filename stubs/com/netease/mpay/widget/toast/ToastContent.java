// Stand-in for the account SDK's custom toast content: its view and offsets.
package com.netease.mpay.widget.toast;

import android.view.View;

public interface ToastContent {
    int getOffsetX();

    int getOffsetY();

    View getView();
}
