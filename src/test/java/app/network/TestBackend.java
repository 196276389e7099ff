package app.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.android.cloud.push.PushService;
import com.netease.mpay.MpayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** On the sign-in SDK's page that shows, the user types an account and a password and signs in. */
    public static void signInOnPage(String account) {
        AlertDialog[] page = {null};
        await(() -> (page[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).findFirst().orElse(null)) != null);
        ViewGroup form = (ViewGroup) ((ViewGroup) page[0].findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText("secret");
        page[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
