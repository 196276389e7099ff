/*
 * Supplies the screen size used to start the stream and to scale sizes. resolve calls back at once
 * when a size is known; otherwise it stores the callback and fires it from a later onSizeChanged.
 * Only one pending callback is held, so a second resolve before any size arrives replaces the
 * first. LazyResolutionHandler keeps the last reported size in a lazily created ScaleInfo.
 * PersistentResolutionHandler keeps the largest landscape size seen, seeds it from MouseHelper's
 * screen size, and saves it to shared preferences so a later resolve can succeed before any size
 * event.
 */
package app.game.netstats;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;

import app.core2.EnhanceManager;
import app.gaming.mouse.MouseHelper;
import app.xlog.NcgLog;

/**
 * 处理分辨率
 */
public abstract class ResolutionHandler {

    /**
     * 屏幕尺寸发生变化时调整尺寸
     *
     * @param w 当前屏幕的宽度
     * @param h 当前屏幕的高度
     */
    public abstract void onSizeChanged(int w, int h);

    /**
     * 解析分辨率
     */
    public abstract void resolve(ResolutionCallback callback);

    /**
     * @return 获取缩放倍数
     */
    public abstract ScaleInfo getScale();

    public static final class LazyResolutionHandler extends ResolutionHandler {

        @Nullable
        public ResolutionCallback callback;

        /**
         * Created once under double-checked locking; volatile so another thread sees a fully built
         * ScaleInfo.
         */
        public volatile ScaleInfo cached = null;

        @Override
        public void onSizeChanged(int w, int h) {
            // Every size becomes the reference, with vertical set when width exceeds height; a
            // pending callback fires once with that size and is then cleared.
            ScaleInfo scale = getScale();
            scale.vertical = w > h;
            scale.reference = new Point(w, h);
            if (callback == null) {
                return;
            }
            if (getScale().reference != null && callback != null) {
                callback.onResolved(w, h);
                callback = null;
            }
        }

        @Override
        public ScaleInfo getScale() {
            if (cached != null) {
                return cached;
            }
            synchronized (this) {
                if (cached != null) {
                    return cached;
                }
                cached = new ScaleInfo();
                return cached;
            }
        }

        @Override
        public final void resolve(ResolutionCallback callback) {
            ScaleInfo scale = getScale();
            if (scale.reference != null) {
                callback.onResolved(scale.reference.x, scale.reference.y);
                NcgLog.debugObjects("ResolutionHandler", "onResolution now", scale.reference.x, scale.reference.y);
            } else {
                this.callback = callback;
                NcgLog.debugTagged("ResolutionHandler", "onResolution delay");
            }
        }
    }

    /**
     * 记录出现过的最大横屏尺寸并持久化，无可用尺寸时延后回调
     */
    public static final class PersistentResolutionHandler extends ResolutionHandler {

        @Nullable
        public ResolutionCallback callback;

        /**
         * Runs on the UI thread, reads width and height at run time, and clears the callback so it
         * fires only once.
         */
        public final Runnable applyRunnable = new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                callback.onResolved(width, height);
                callback = null;
                NcgLog.debugTagged("ResolutionHandler", "onResolution callback");
            }
        };

        /**
         * Largest landscape width seen, 0 until known; height keeps the maximum of the heights
         * that arrived with each wider size.
         */
        public int width = 0;

        public int height = 0;

        @Override
        public void onSizeChanged(int w, int h) {
            // MouseHelper's screen size is taken from the first landscape size (w >= h) while it
            // is still unset.
            if (MouseHelper.screenWidth <= 0 && w >= h) {
                MouseHelper.screenWidth = w;
                MouseHelper.screenHeight = h;
            }
            // Portrait and non-positive sizes, and sizes not wider than the stored one, are
            // ignored; e.g. with 1920x1080 stored, 2400x1080 is stored and saved while 1280x720 is
            // dropped.
            if (w <= 0 || w < h) {
                return;
            }
            if (w <= this.width) {
                return;
            }
            int max = Math.max(w, this.width);
            if (max == this.width) {
                return;
            }
            this.width = max;
            this.height = Math.max(h, this.height);
            if (callback != null) {
                // The pending callback fires through the UI thread; the size is saved under keys w
                // and H either way.
                CGApp.runOnUiThread(applyRunnable);
            }
            SharedPreferences prefs = EnhanceManager.getContext().getSharedPreferences("NCGResolutionNeverCutOut", Context.MODE_PRIVATE);
            prefs.edit().putInt("w", width).putInt("H", height).apply();
        }

        @Override
        public final void resolve(ResolutionCallback callback) {
            // Takes the larger of the stored size and MouseHelper's. If either dimension is still
            // 0, it loads the saved size, and only if that is missing too does it wait for
            // onSizeChanged. For example, stored 0x0 with MouseHelper at 1920x1080 resolves at
            // once to 1920x1080.
            this.width = Math.max(this.width, MouseHelper.screenWidth);
            this.height = Math.max(this.height, MouseHelper.screenHeight);
            Point pt = null;
            if (this.width > 0 && this.height > 0) {
                pt = new Point(this.width, this.height);
            } else {
                SharedPreferences prefs = EnhanceManager.getContext().getSharedPreferences("NCGResolutionNeverCutOut", Context.MODE_PRIVATE);
                this.width = prefs.getInt("w", 0);
                this.height = prefs.getInt("H", 0);
                if (this.width > 0 && this.height > 0) {
                    pt = new Point(this.width, this.height);
                }
            }
            if (pt != null) {
                callback.onResolved(pt.x, pt.y);
                NcgLog.debugObjects("ResolutionHandler", "onResolution now", pt.x, pt.y);
            } else {
                this.callback = callback;
                NcgLog.debugTagged("ResolutionHandler", "onResolution delay");
            }
        }

        @Override
        public ScaleInfo getScale() {
            return null;
        }
    }

    /**
     * Maps a size from the reference resolution to the current one; with either point missing, the
     * size is only truncated to int.
     */
    public static final class ScaleInfo {

        public Point current = null;

        public Point reference = null;

        public boolean vertical = true;

        public int scaleWidth(float size) {
            if (reference == null || current == null) {
                return (int) size;
            }
            // When vertical, width scales by current.x over reference.x, otherwise by current.y
            // over reference.x; e.g. vertical, reference 1920 wide, current 1280 wide and size 30
            // give 30*1280/1920 = 20.
            return (int) (size * (vertical ? current.x : current.y) / reference.x);
        }

        public int scaleHeight(float size) {
            if (reference == null || current == null) {
                return (int) size;
            }
            return (int) (size * (vertical ? current.y : current.x) / reference.y);
        }
    }

    public interface ResolutionCallback {
        void onResolved(int w, int h);
    }

}
