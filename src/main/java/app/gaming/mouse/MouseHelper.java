/*
 * Holds static screen geometry and input state shared across the gaming overlay, plus conversions
 * between pixels and a 0..65535 normalized coordinate space. Callers are expected to set
 * screenWidth, screenHeight, the offset/range window and scale first. Where a value is 0, the
 * conversions fall back to raw pixels or device dp. View helpers keep FrameLayout-positioned views
 * inside the screen, or inside a BoundsProvider's rectangle, and report their centers in
 * normalized units. ModifierState and KeyboardState track modifier bits and attach them to each
 * GameRuntime.sendInput call. CursorView reads cursorImageData.
 */
package app.gaming.mouse;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.game.netstats.GameRuntime;
import app.gaming.keyedit.view.KeyDragHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.gaming.keymap.ExtFunctionsKt;

public final class MouseHelper {
    /**
     * Always eight decimal places with at least one integer digit, so 0.5 formats as "0.50000000".
     * The decimal separator follows the default locale's symbols.
     */
    public static final DecimalFormat coordFormat = new DecimalFormat("#0.00000000");
    public static long lastEventTime;
    public static boolean hapticEnabled = true;
    /**
     * Multiplies relative movement in toAbsoluteX and toAbsoluteY before clamping.
     */
    public static float scale = 1f;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * offsetX/offsetY and rangeX/rangeY describe the pixel window that toCursorX and toCursorY map
     * onto 0..65535.
     */
    public static int offsetX;
    public static int offsetY;
    public static int rangeX;
    public static int rangeY;

    /**
     * CursorView compares this field by identity, so it parses again only when a new String
     * instance is assigned.
     */
    @Nullable
    public static String cursorImageData;
    public static volatile boolean cursorVisible = true;
    public static volatile boolean inputPaused = false;

    public static KeyboardState keyboardState = new KeyboardState();
    public static ModifierState modifierState = new ModifierState();

    /**
     * Clamps to 0..screenWidth: with width 1080, -5 gives 0 and 2000 gives 1080. While screenWidth
     * is 0, every positive input gives 0.
     */
    public static float clampToScreenWidth(float f) {
        if (f < 0.0f) {
            return 0.0f;
        }
        return Math.min(f, screenWidth);
    }

    /**
     * Does nothing when hapticEnabled is off. The feedback constant depends on the API level, and
     * a NullPointerException from the view is swallowed.
     */
    public static void performHaptic(View view) {
        if (view == null || !hapticEnabled) {
            return;
        }
        try {
            view.performHapticFeedback(Build.VERSION.SDK_INT >= 27 ? 3 : 0, 2);
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Sets 72% of the getTextSizeFor size, in scaled pixels: a two-character label without margin
     * gets 12.3 * 0.72 = 8.856.
     */
    public static void setTextSizeTiny(@Nullable TextView textView, boolean needExtraMargin) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setTextSize(2, getTextSizeFor(text, needExtraMargin) * 0.72f);
    }

    // Maps a position inside the offset/range window onto 0..65535.
    public static int toCursorX(double g) {
        // Example: offsetX 100, rangeX 1000, g 600 gives 500 * 65535 / 1000 = 32767. Inputs left
        // of the window give 0, and inputs past it give 65535. If rangeX is 0 or less, the min
        // yields rangeX itself.
        double maxD = Math.max(g - offsetX, 0.0);
        int i = rangeX;
        double i2 = Math.min(maxD, i);
        if (i > 0) {
            return (int) ((i2 * 65535.0d) / i);
        }
        return (int) i2;
    }

    /**
     * Same mapping as toCursorX, using offsetY and rangeY.
     */
    public static int toCursorY(double g) {
        double maxD = Math.max(g - offsetY, 0.0);
        int i = rangeY;
        double i2 = Math.min(maxD, i);
        if (i > 0) {
            return (int) ((i2 * 65535.0d) / i);
        }
        return (int) i2;
    }

    // Relative movement scaled to the screen, clamped to -254..255.
    public static int toAbsoluteX(double g) {
        int i = screenWidth;
        if (i > 0) {
            // Scales against a 1920-wide reference and truncates toward zero: screenWidth 1080,
            // scale 1, g 10 gives 38400 / 1080 = 35. g 200 gives 711, which is capped to 255.
            int i2 = (int) ((1920.0d * g * 2.0d * scale) / i);
            return i2 <= 255 ? Math.max(i2, -254) : 255;
        }
        int roughX = (int) g;
        if (roughX <= 255) {
            return Math.max(roughX, -254);
        }
        return 255;
    }

    /**
     * Same as toAbsoluteX, but uses a 1280 reference and screenHeight.
     */
    public static int toAbsoluteY(double g) {
        int i = screenHeight;
        if (i > 0) {
            int i2 = (int) ((1280.0d * g * 2.0d * scale) / i);
            return i2 <= 255 ? Math.max(i2, -254) : 255;
        }
        int roughY = (int) g;
        if (roughY <= 255) {
            return Math.max(roughY, -254);
        }
        return 255;
    }

    public static String formatFloat(float g) {
        return coordFormat.format(g);
    }

    public static String formatDouble(double g) {
        return coordFormat.format(g);
    }

    public static KeyboardState getKeyboardState() {
        return keyboardState;
    }

    public static ModifierState getModifierState() {
        return modifierState;
    }

    public static int scaleIntToScreen(int dpInt) {
        int i = screenHeight;
        // Only a positive height is used, so a height of 0 or less falls back to device dp. For
        // example, 10 at height 840 gives 10 * 840 * 1.2 / 420 = 24.
        if (i > 0) {
            return (int) ((dpInt * i * 1.2d) / 420.0d);
        }
        return ExtFunctionsKt.dpToPxDevice(dpInt);
    }

    /**
     * Float version of scaleIntToScreen: 2.5 at height 840 gives 2.5 * 840 * 1.2 / 420 = 6.
     */
    public static int scaleFloatToScreen(float dpFloat) {
        int i = screenHeight;
        if (i > 0) {
            return (int) ((i * dpFloat * 1.2d) / 420.0d);
        }
        return ExtFunctionsKt.dpToPxDevice(dpFloat);
    }

    /**
     * Base size in sp, by label length: 1, 2, 3, or 4 and more characters. The margin variant is
     * smaller at every length, for example "Esc" gets 10.3 instead of 11.5.
     */
    public static float getTextSizeFor(@NonNull CharSequence text, boolean needExtraMargin) {
        if (needExtraMargin) {
            return text.length() == 1 ? 13.7f : text.length() == 2 ? 11.0f : text.length() == 3 ? 10.3f : 8.8f;
        }
        return text.length() == 1 ? 15.3f : text.length() == 2 ? 12.3f : text.length() == 3 ? 11.5f : 10.0f;
    }

    /**
     * With compactStretch the base size is scaled by 0.9, so one character with margin gives 13.7
     * * 0.9 = 12.33.
     */
    public static void setTextSizeCompact(@Nullable TextView textView, boolean needExtraMargin, boolean compactStretch) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setTextSize(2, getTextSizeFor(text, needExtraMargin) * (compactStretch ? 0.9f : 1.0f));
    }

    /**
     * Uses the measured width if the view has been laid out. Otherwise it uses the FrameLayout
     * params width, which can be a negative MATCH_PARENT or WRAP_CONTENT constant, and any other
     * layout gives 0.
     */
    public static float getViewWidth(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams() instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) view.getLayoutParams()).width : 0;
        return view.getScaleX() * ((float) width);
    }

    /**
     * Half of the larger scaled dimension, so a 100x60 view at scale 1 gives 50.
     */
    public static float getViewRadius(View view) {
        return Math.max((view.getScaleX() * view.getWidth()) / 2.0f, (view.getScaleY() * view.getHeight()) / 2.0f);
    }

    /**
     * Turns a normalized center back into a pixel top edge: 32767 at height 1080 gives
     * ceil(539.99) = 540, and a size of 100 then gives 490.
     */
    public static int expandFromNormalizedY(int normalizedMiddleYCoord, int normalized) {
        return ((int) Math.ceil((normalizedMiddleYCoord * screenHeight) / 65535.0d)) - (normalized / 2);
    }

    public static int expandFromNormalizedX(int normalizedMiddleXCoord, int normalized) {
        return ((int) Math.ceil((normalizedMiddleXCoord * screenWidth) / 65535.0d)) - (normalized / 2);
    }

    /**
     * Leaves target unchanged when source is not a View or has no FrameLayout params.
     */
    public static void copyPositionTo(Object source, KeyMappingItem target) {
        if (!(source instanceof View)) {
            return;
        }
        Point point = clampAndCenterView((View) source);
        if (point != null) {
            target.x = point.x;
            target.y = point.y;
        }
    }

    /**
     * Rewrites the view's margins so it stays in bounds, applies them, shifts the attached wheel
     * by the same amount and returns the normalized center. Sizes come from the layout params, not
     * from measurement.
     */
    public static Point clampAndCenterView(@Nullable View view) {
        if (view == null) {
            return null;
        }
        if (!(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return null;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        int prevLeft = params.leftMargin;
        int prevTop = params.topMargin;
        // A BoundsProvider view is kept inside its own rectangle instead of the full screen.
        Rect bounds = view instanceof BoundsProvider ? ((BoundsProvider) view).getBounds() : null;
        params.topMargin = clampTop(params.height, params.topMargin, view.getScaleY(), bounds);
        params.leftMargin = clampLeft(params.width, params.leftMargin, view.getScaleX(), bounds);
        view.setLayoutParams(params);
        // Passes the change made by clamping, which is zero when the view was already in bounds,
        // so the wheel moves together with the view.
        KeyDragHelper.moveWheel(view, params.leftMargin - prevLeft, params.topMargin - prevTop);
        return new Point(toPointX(params.leftMargin, params.width), toPointY(params.topMargin, params.height));
    }

    /**
     * Normalizes the horizontal center: left 490, width 100, screen 1080 gives 540 * 65535 / 1080
     * = 32768. If screenWidth is 0 or less, the pixel center is returned.
     */
    public static int toPointX(int leftMargin, int width) {
        int centeredX = leftMargin + (width / 2);
        int i = screenWidth;
        if (i > 0) {
            return (int) ((centeredX * 65535.0d) / i);
        }
        return centeredX;
    }

    public static int toPointY(int topMargin, int height) {
        int centeredY = topMargin + (height / 2);
        int i = screenHeight;
        if (i <= 0) {
            return centeredY;
        }
        // Halves the height in doubles, so an odd height keeps its half pixel here. The pixel
        // fallback above uses integer division instead.
        return (int) (((topMargin + height / 2.0d) * 65535.0d) / i);
    }


    /**
     * A scaled view grows around its center, so the margin is shifted by half of the extra width.
     * Width 100 at scaleX 1.2 gives scaled width 120 and minimum 10. On a 1080 screen the maximum
     * is 1080 - 120 + 10 = 970, so 5 becomes 10 and 1000 becomes 970. If scale is below 1, the
     * minimum goes negative.
     */
    public static int clampLeft(int width, int leftMargin, float scaleX, @Nullable Rect bounds) {
        int scaledWidth = (int) (width * scaleX);
        int clampedLeft = (int) ((scaleX - 1.0f) * ((float) width) * 0.5f);
        if (bounds != null) {
            clampedLeft += bounds.left;
        }
        if (leftMargin < clampedLeft) {
            return clampedLeft;
        }
        // With bounds, the maximum uses the rectangle's width, and clampedLeft already includes
        // bounds.left.
        return Math.min(leftMargin, (bounds == null ? screenWidth : bounds.width()) - scaledWidth + clampedLeft);
    }

    /**
     * Picks the width the same way as getViewWidth, before scaling, and uses the view's
     * BoundsProvider rectangle if it has one.
     */
    public static int clampLeftForView(@Nullable View view, int leftMargin) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams() instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) view.getLayoutParams()).width : 0;
        float scaleX = view.getScaleX();
        Rect bounds = view instanceof BoundsProvider ? ((BoundsProvider) view).getBounds() : null;
        return clampLeft(width, leftMargin, scaleX, bounds);
    }

    /**
     * Vertical twin of clampLeft, using scaleY, screenHeight and the top and height of the bounds.
     */
    public static int clampTop(int height, int topMargin, float scaleY, @Nullable Rect bounds) {
        int scaledHeight = (int) (height * scaleY);
        int clampedTop = (int) ((scaleY - 1.0f) * ((float) height) * 0.5f);
        if (bounds != null) {
            clampedTop += bounds.top;
        }
        if (topMargin < clampedTop) {
            return clampedTop;
        }
        return Math.min(topMargin, (bounds == null ? screenHeight : bounds.height()) - scaledHeight + clampedTop);
    }

    public static int clampTopForView(@Nullable View view, int topMargin) {
        int height = view.getHeight() > 0 ? view.getHeight() : view.getLayoutParams() instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) view.getLayoutParams()).height : 0;
        float scaleY = view.getScaleY();
        Rect bounds = view instanceof BoundsProvider ? ((BoundsProvider) view).getBounds() : null;
        return clampTop(height, topMargin, scaleY, bounds);
    }

    /**
     * Tracks shift (bit 4) and caps lock (0x10) in modifierBits, separately from
     * KeyboardState.modifierFlags. Every change is also sent to the runtime.
     */
    public static final class ModifierState {
        public int modifierBits = 0;

        // Bit 4 marks shift as held.
        public boolean isShiftHeld() {
            return (modifierBits & 4) == 4;
        }

        public void pressShift(GameRuntime runtime) {
            modifierBits |= 4;
            runtime.sendInput(104, 16, "shift", modifierBits);
        }

        public void releaseShift(GameRuntime runtime) {
            // Setting and then toggling bit 4 clears it whatever its state, so 0x14 becomes 0x10.
            modifierBits = (modifierBits | 4) ^ 4;
            runtime.sendInput(105, 16, "shift", modifierBits);
        }

        /**
         * Brings the held-shift state in line with modifierBit before sending the key, so the
         * runtime sees the shift change first. Example: modifierBit 4 with shift released sends a
         * 104 event for shift, then the key with bits 4.
         */
        public void sendKeyWithShift(int keyCode, String keyName, int modifierBit, GameRuntime runtime) {
            if ((modifierBit & 4) == 4) {
                if (!isShiftHeld()) {
                    pressShift(runtime);
                }
            } else if (isShiftHeld()) {
                releaseShift(runtime);
            }
            runtime.sendInput(104, keyCode, keyName, modifierBits | modifierBit);
        }

        public void setCapsLock(boolean isOn, GameRuntime runtime) {
            // The same set-then-toggle trick clears 0x10 when isOn is false. Both the 104 and 105
            // events for key 20 carry the updated bits.
            modifierBits = isOn ? (modifierBits | 0x10) : (modifierBits | 0x10) ^ 0x10;
            runtime.sendInput(104, 20, "CapsLock", modifierBits);
            runtime.sendInput(105, 20, "CapsLock", modifierBits);
        }
    }

    public interface BoundsProvider {
        @Nullable
        Rect getBounds();
    }

    /**
     * pressedKeys holds the modifier items currently down, and modifierFlags is rebuilt from them.
     * Every send method appends modifierFlags as its last argument.
     */
    public static final class KeyboardState {
        public int modifierFlags = 0;
        public ArrayList<KeyMappingItem> pressedKeys = new ArrayList<>(3);

        /**
         * Resolves the item by name. Type 0 sends a 104 key event; types 2, 3 and 4 send event 100
         * with codes 0, 2 and 1; types 5 and 6 send event 103 with +1 and -1. Type 10 hides the
         * keyboard and then sends 112. Any other type sends nothing.
         */
        public void onKeyDown(KeyMappingItem item, GameRuntime runtime) {
            if (item == null || runtime == null) {
                return;
            }

            KeyDef keyInfo = ExtFunctionsKt.findKeyByName(item.name);
            switch (keyInfo.type) {
                case 0: // keyboard key
                    if (ExtFunctionsKt.isModifierKey(keyInfo.keyCode)) {
                        // The modifier is added before sending, so its own down event already
                        // carries its bit. ArrayList allows the same item to be added twice.
                        pressedKeys.add(item);
                        updateModifierFlags();
                    }
                    runtime.sendInput(104, keyInfo.keyCode, keyInfo.suffix, modifierFlags);
                    break;
                case 2: // mouse buttons
                    sendKeyWithModifiers(runtime, 100, 0, 0, 0, 0);
                    break;
                case 3:
                    sendKeyWithModifiers(runtime, 100, 2, 0, 0, 0);
                    break;
                case 4:
                    sendKeyWithModifiers(runtime, 100, 1, 0, 0, 0);
                    break;
                case 5: // wheel
                    sendKeyWithModifiers(runtime, 103, 0, 0, 0, 1);
                    break;
                case 6:
                    sendKeyWithModifiers(runtime, 103, 0, 0, 0, -1);
                    break;
                case 10:
                    runtime.setKeyboardShown(false);
                    runtime.sendInput(112, 0, 0, keyInfo.keyCode);
                    break;
            }
        }

        /**
         * Mirrors onKeyDown with events 105 and 101. Types 5 and 6 send the same 103 event as
         * onKeyDown, and type 10 sends 114 without touching keyboard visibility.
         */
        public void onKeyUp(KeyMappingItem item, GameRuntime runtime) {
            if (item == null || runtime == null) {
                return;
            }

            KeyDef keyInfo = ExtFunctionsKt.findKeyByName(item.name);
            switch (keyInfo.type) {
                case 0: // keyboard key
                    if (ExtFunctionsKt.isModifierKey(keyInfo.keyCode)) {
                        // The modifier is removed before sending, so the up event no longer
                        // carries its bit. remove drops only the first matching occurrence.
                        pressedKeys.remove(item);
                        updateModifierFlags();
                    }
                    runtime.sendInput(105, keyInfo.keyCode, keyInfo.suffix, modifierFlags);
                    break;
                case 2: // mouse buttons
                    sendKeyWithModifiers(runtime, 101, 0, 0, 0, 0);
                    break;
                case 3:
                    sendKeyWithModifiers(runtime, 101, 2, 0, 0, 0);
                    break;
                case 4:
                    sendKeyWithModifiers(runtime, 101, 1, 0, 0, 0);
                    break;
                case 5: // wheel
                    sendKeyWithModifiers(runtime, 103, 0, 0, 0, 1);
                    break;
                case 6:
                    sendKeyWithModifiers(runtime, 103, 0, 0, 0, -1);
                    break;
                case 10:
                    runtime.sendInput(114, 0, 0, keyInfo.keyCode);
                    break;
            }
        }

        /**
         * All three send helpers do nothing without a runtime and forward their arguments with
         * modifierFlags appended.
         */
        public void sendEventWithModifiers(@Nullable GameRuntime runtime, int eventType, int keyCode, int byteValue, int wheelValue) {
            if (runtime == null) {
                return;
            }
            runtime.sendInput(eventType, keyCode, byteValue, wheelValue, modifierFlags);
        }

        public void sendKeyWithModifiers(@Nullable GameRuntime runtime, int eventType, int keyCode, int word, int flags, int shiftValue) {
            if (runtime == null) {
                return;
            }
            runtime.sendInput(eventType, keyCode, word, flags, shiftValue, modifierFlags);
        }

        public void sendKeyEventWithModifiers(@Nullable GameRuntime runtime, int event, int keyCode, int byteValue, int wheelValue, int mouseConstant) {
            if (runtime == null) {
                return;
            }
            runtime.sendInput(event, keyCode, byteValue, wheelValue, mouseConstant, modifierFlags);
        }

        // Rebuilds the modifier bit mask from the currently held modifier keys.
        public void updateModifierFlags() {
            // Example: shift (16) and CapsLock (20) held gives 4 | 0x10 = 0x14. Key codes outside
            // the switch add nothing, and an empty list gives 0.
            int result = 0;
            if (!pressedKeys.isEmpty()) {
                for (KeyMappingItem item : pressedKeys) {
                    int keyCode = ExtFunctionsKt.findKeyByName(item.name).keyCode;
                    switch (keyCode) {
                        case 16: // shift
                            result |= 4;
                            break;

                        case 17:
                            result |= 2;
                            break;

                        case 18:
                            result |= 1;
                            break;

                        case 20: // CapsLock
                            result |= 0x10;
                            break;

                        case 144:
                            result |= 8;
                            break;

                        case 145:
                            result |= 0x20;
                            break;
                    }
                }
            }
            modifierFlags = result;
        }
    }
}
