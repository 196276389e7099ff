package app.gaming.notify;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.view.ContextThemeWrapper;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.core2.EnhanceManager;
import app.game.netstats.CommonSettingManager;
import app.game.netstats.GameRuntime;
import app.game.netstats.NetStatsReporter;
import app.game.netstats.RuntimeProvider;
import app.network.TestBackend;
import app.gaming.mouse.HeartbeatTask;

/**
 * The game screen's context for the in-game overlays: the application joined as the program joins
 * it, and a context that hands out one runtime. The runtime records the calls it gets (the stream
 * behind it is the streaming stand-in's job).
 */
public final class GameScreen {
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args;
        }
    }

    public final RuntimeRequest request;
    public final List<Call> calls = new ArrayList<>();
    public final CommonSettingManager keyState = new CommonSettingManager();
    public final NetStatsReporter rtcReporter = new NetStatsReporter();
    public final HeartbeatTask cursor = new HeartbeatTask(true);
    public final GameRuntime runtime;
    public final Context context;

    public GameScreen(RuntimeRequest request) {
        // The back end's stand-in starts before anything reads RuntimeEnv.
        TestBackend.server();
        Application app = RuntimeEnvironment.getApplication();
        CGApp.application = app;
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        EnhanceManager.setApplication(app);
        this.request = request;
        runtime = (GameRuntime) Proxy.newProxyInstance(GameRuntime.class.getClassLoader(), new Class[]{GameRuntime.class},
                (proxy, method, args) -> {
                    calls.add(new Call(method.getName(), args));
                    switch (method.getName()) {
                        case "getRequest":
                            return this.request;
                        case "getKeyState":
                            return keyState;
                        case "getRtcReporter":
                            return rtcReporter;
                        case "getCursor":
                            return cursor;
                        case "stopRuntime":
                            ((Runnable) args[0]).run();
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        context = new Provider(app, runtime);
    }

    public Call last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).name.equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }

    static final class Provider extends ContextThemeWrapper implements RuntimeProvider {
        final GameRuntime runtime;

        Provider(Context base, GameRuntime runtime) {
            super(base, com.netease.xy3dminicg.R.style.AppTheme);
            this.runtime = runtime;
        }

        @Override
        public GameRuntime get() {
            return runtime;
        }
    }
}
