// Stand-in for the account SDK's "remember me" checkbox drawn by two views (checked, unchecked).
package com.netease.mpay.view.widget;

import android.view.View;

public class RememberCheckBox {
    private final View selected;
    private final View unselected;
    private boolean checked;
    private OnCheckChangedListener listener;

    public RememberCheckBox(View selected, View unselected, boolean checked) {
        this.selected = selected;
        this.unselected = unselected;
        setChecked(checked);
    }

    public RememberCheckBox setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        selected.setVisibility(checked ? View.VISIBLE : View.GONE);
        unselected.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean isChecked);
    }
}
