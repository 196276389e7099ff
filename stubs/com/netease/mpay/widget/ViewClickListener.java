// Stand-in for the account SDK's view click listener: a click goes to onViewClick.
package com.netease.mpay.widget;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    protected abstract void onViewClick(View view);

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public View.OnClickListener asListener() {
        return this;
    }
}
