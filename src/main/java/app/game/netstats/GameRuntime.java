/*
 * Defines a game streaming session. start opens the connection for a RuntimeRequest, and
 * attachPlayer binds the WebRtcClient that plays the stream. The send methods push input and
 * quality changes over the socket. onResume, onBackground, scheduleStop, stopRuntime and release
 * control pausing, reconnecting and teardown. The getters expose the input, cursor, key, touch,
 * resolution and reporting state that the UI works with, and most methods are marked for the UI
 * thread.
 */
package app.game.netstats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import app.gaming.controller.PlayerController;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.download.ResultHolder;
import app.gaming.socket.SocketClient;
import app.rtc.WebRtcClient;

public interface GameRuntime {

    interface PlayerProvider {
        WebRtcClient getPlayer();
    }

    @UiThread
    void reset();

    @UiThread
    void release();

    @UiThread
    void onResume();

    @UiThread
    void onBackground();

    /**
     * 建立连接
     */
    @UiThread
    boolean start(@NonNull RuntimeRequest request);

    @UiThread
    void attachPlayer(@NonNull WebRtcClient client);

    /**
     * 发送画质切换
     */
    @UiThread
    void sendQuality(@NonNull String quality, @Nullable SocketClient.ResponseCallback callback);

    /**
     * 退出云游戏，并释放原来的相关资源
     */
    @UiThread
    void stopRuntime(@NonNull Runnable callback);

    @UiThread
    void setFrameRate(int rate);

    /**
     * In GameRuntimeImpl the message is built at call time but sent 16 ms later on the main
     * thread.
     */
    @UiThread
    void sendInputDelayed(Object... values);

    /**
     * Duration is in milliseconds. A new call replaces a pending stop, and onResume cancels it.
     */
    @UiThread
    void scheduleStop(int duration);

    /**
     * In GameRuntimeImpl the values are joined with single spaces into one input message, and a
     * call with no values sends nothing.
     */
    @UiThread
    void sendInput(Object... values);

    @NonNull
    ControllerConfig getInputState();

    @NonNull
    CursorDevice getCursor();

    @UiThread
    @NonNull
    CommonSettingManager getKeyState();

    @UiThread
    @NonNull
    MultiKeyMappingController getTouchState();

    @UiThread
    @NonNull
    IRtcReporter getRtcReporter();

    @NonNull
    ResolutionHandler getResolutionHandler();

    /**
     * @return 加载控制器
     */
    @Nullable
    PlayerController getPlayerController();

    @UiThread
    void onIdle();

    void resetIdle();

    SocketClient getStream();

    @Nullable
    ResultHolder<String> getMessageQueue();

    @Nullable
    @UiThread
    RuntimeRequest getRequest();

    /**
     * 设置键盘的显示状态
     */
    @UiThread
    void setKeyboardShown(boolean shown);

}
