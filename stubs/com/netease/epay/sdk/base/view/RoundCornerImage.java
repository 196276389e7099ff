// Stand-in for the wallet SDK's base image view (com.netease.epay.sdk.base.view), not served here: a plain ImageView.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImage extends ImageView {
    public RoundCornerImage(Context context) {
        super(context);
    }

    public RoundCornerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
