package app.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.netease.android.cloud.push.PushService;
import com.netease.mpay.MpayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * One stand-in back end per test sandbox, on the port the build reserves (cg.port), which RuntimeEnv
 * reads from cg.backend. Tests put
 * their answers into its data folder.
 */
public final class TestBackend {
    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(Files.createTempDirectory("backend").toFile(), Integer.getInteger("cg.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static void serve(String method, String path, String json) {
        write(method + path + ".json", json);
    }

    public static void status(String method, String path, int code) {
        write(method + path + ".status", String.valueOf(code));
    }

    private static void write(String name, String text) {
        File file = new File(server().dataDir(), name);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<StandInServer.Request> requests(String method, String path) {
        return server().requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).collect(Collectors.toList());
    }

    /** Signing in starts push (AppCore): bindService gets the push service's binder, as on a device. */
    public static void bindPushService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.setupService(PushService.class).onBind(null));
    }

    /** As the phone does, opens the account SDK's page the app started last; null when none was started. */
    public static MpayActivity openSdkPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next == null || !MpayActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        MpayActivity page = Robolectric.buildActivity(MpayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    // Runs the main looper until the condition holds (callbacks come from worker threads).
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
