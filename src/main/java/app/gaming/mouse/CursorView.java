/*
 * Turns the cursor description in MouseHelper.cursorImageData into an image shown in cursorImage,
 * plus an offset of up to cursorBase pixels on each axis. updateCursorImage parses the shared
 * string, decodes its Base64 image and hands the bytes to Glide. setCursorVisible shows or hides
 * the view and refreshes the image each time the cursor becomes visible. A "mouse draw change"
 * event whose value is true hides the cursor.
 */
package app.gaming.mouse;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;

import com.netease.xy3dminicg.R;

import app.game.netstats.BooleanStateEvent;
import event.bus.Subscribe;
import app.xlog.NcgLog;

import app.gaming.keymap.ExtFunctionsKt;

public class CursorView {
    @Nullable
    public ImageView cursorImage;
    @Nullable
    public String lastCursorData = null;
    @Nullable
    public String lastImageData = null;
    public float cursorWidth = ExtFunctionsKt.dpToPx(221);
    public float cursorHeight = ExtFunctionsKt.dpToPx(130);
    public final int cursorBase = ExtFunctionsKt.dpToPx(16);
    public float cursorOffsetX = 0.0f;
    public float cursorOffsetY = 0.0f;
    public volatile boolean visible = false;

    public final void updateCursorImage() {
        String data = MouseHelper.cursorImageData;
        // Identity check: only a new string instance is parsed again.
        if (data == null || data == lastCursorData) {
            return;
        }
        // Recorded before validation, so a malformed string is skipped on later calls instead of
        // being split again.
        lastCursorData = data;
        String[] parts = data.split(" ");
        // Needs at least four space-separated fields, "100" first and a non-empty fourth field
        // holding the Base64 image.
        if (parts.length < 4 || !"100".equals(parts[0]) || TextUtils.isEmpty(parts[3])) {
            return;
        }
        if (parts[3].equals(lastImageData)) {
            return;
        }
        byte[] decodedData;
        try {
            // Invalid Base64 throws, and the method then returns with the offsets and image
            // unchanged.
            decodedData = Base64.decode(parts[3], 0);
        } catch (Exception ignore) {
            return;
        }
        if (cursorImage == null || cursorImage.getContext() == null) {
            return;
        }
        try {
            cursorOffsetX = (Float.parseFloat(parts[1]) / 32.0f) * cursorBase;
            cursorOffsetY = (Float.parseFloat(parts[2]) / 32.0f) * cursorBase;
        } catch (Exception ex) {
            NcgLog.errorStack(ex);
        }
        cursorOffsetX = Math.max(0.0f, Math.min(cursorBase, cursorOffsetX));
        cursorOffsetY = Math.max(0.0f, Math.min(cursorBase, cursorOffsetY));
        // Loading bytes skips the disk and memory caches unless options say otherwise.
        Glide.with(cursorImage.getContext()).load(decodedData).placeholder(R.drawable.gaming_default_mouse).into(cursorImage);

    }

    /**
     * Repeated calls with the same value return early. When the view is not attached, only the
     * flag changes and the view is left as it is.
     */
    public final void setCursorVisible(boolean isVisible) {
        if (isVisible == visible) {
            return;
        }
        visible = isVisible;
        if (cursorImage != null && ViewCompat.isAttachedToWindow(cursorImage)) {
            cursorImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                return;
            }
            updateCursorImage();
        }
    }

    /**
     * Only true hides the cursor. False leaves it as it is, so showing it again needs a separate
     * setCursorVisible(true).
     */
    @Subscribe("mouse draw change")
    public final void on(BooleanStateEvent event) {
        if (event.value) {
            setCursorVisible(false);
        }
    }
}
