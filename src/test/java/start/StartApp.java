package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.TestBackend;

import backend.StandInServer;
import pushserver.PushServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start: Robolectric builds the Application from the manifest, this opens
 * the launcher activity (or -Dstart.activity=class, -Dstart.action=action), runs the main looper
 * for -Dstart.seconds, prints the texts of the screen and of the dialogs it shows, and writes
 * target/start.png. The back end's stand-in answers from the folder -Dcg.data names (default: an
 * empty one); the push stand-in serves the push socket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() throws Exception {
        System.setProperty("cg.push", PushServer.launch().url());
        String data = System.getProperty("cg.data");
        if (data != null) {
            StandInServer.start(new File(data), Integer.getInteger("cg.port", 0));
        } else {
            try {
                TestBackend.server();
            } catch (IllegalStateException alreadyServed) {
                // another sandbox of this run serves the port already
            }
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (System.getProperty("start.action") != null) {
            intent = new Intent(System.getProperty("start.action")).setPackage(context.getPackageName());
            intent.setComponent(intent.resolveActivity(context.getPackageManager()));
        }
        if (System.getProperty("start.activity") != null) {
            intent = new Intent().setComponent(new ComponentName(context, System.getProperty("start.activity")));
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("start.seconds", 3)));

        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        // An activity the launcher started (the sign-in SDK's page) opens over it, as on a phone.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Activity top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("screen " + top.getClass().getName() + " over it");
            printTexts(top.getWindow().getDecorView());
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The launcher stays and shows its layout.
        assertFalse(activity.isFinishing() && System.getProperty("start.activity") == null);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
