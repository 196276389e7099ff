/*
 * View contract: the Android view, its key item, and a touch entry point that callers can feed
 * events into.
 */
package app.gaming.keyedit.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

/**
 * 按键视图通用接口，将触摸分发到具体实现
 */
public interface KeyMappingView {
    @NonNull
    View getView();

    KeyMappingItem get();

    void dispatchTouch(MotionEvent ev);
}
