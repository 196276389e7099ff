/*
 * Tests the per-game settings manager against the test back end. setUp writes a canned reply for
 * game g1's settings request and gives the runtime a request for that game. Each test fetches the
 * settings and checks that the reply's values replace the local ones. It then changes a setting
 * and checks the request posted to the back end and what saveSettings writes to the gaming_common
 * shared preferences.
 */
package app.game.netstats;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.CommonSettingResponse;

import app.platform.misc.CustomizeConfig;
import backend.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Per-game settings: loaded from the back end over the local ones, changed, posted and saved. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingManagerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer backend;
    private GameRuntimeImpl runtime;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The test back end serves files under its data directory by method and path, so this file
        // becomes the GET reply for g1's settings: vibration off, key transparency 30, network
        // display off and halting allowed.
        File file = new File(app.network.TestBackend.server().dataDir(), "GET/api/v2/users/@me/games/g1/common_settingV2.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"vibration_switch\":false,\"pc_key_transparency\":30,\"show_network\":false,\"allow_halt_backend\":true}"
                .getBytes(StandardCharsets.UTF_8));
        backend = app.network.TestBackend.server();
        // The preference file that saveSettings writes to, read directly to check what was stored.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gaming_common", Context.MODE_PRIVATE);
        // The request supplies the game code, user and token; its game code g1 is what the
        // settings paths use.
        runtime = new GameRuntimeImpl(null);
        runtime.request = RuntimeRequest.create(new JSONObject()
                .put("gamecode", "g1").put("uid", "u1").put("token", "t1"), true);
    }

    @After
    public void tearDown() {
        runtime.release();
    }

    @Test
    public void loadedSettingsReplaceTheLocalOnesAndAChangeIsPosted() throws Exception {
        CommonSettingManager manager = runtime.getKeyState();
        // Before any fetch the local value holds, with haptic feedback on.
        assertTrue(manager.settings.hapticFeedback);

        AtomicReference<CommonSettingResponse> loaded = new AtomicReference<>();
        manager.fetchCommonSetting(runtime, loaded::set);
        // The fetch answers through the callback, so the test waits for it before reading the
        // merged settings.
        await(() -> loaded.get() != null);
        assertFalse(loaded.get().hapticFeedback);
        assertEquals(30, manager.settings.keyTransparency);
        assertTrue(manager.settings.allowHaltBackend);

        // Turning haptic feedback back on is expected to post to the common_setting path, not the
        // V2 path the GET used, with vibration_switch true in the body.
        manager.setHapticFeedback(runtime, true);
        await(() -> backend.requests().stream().anyMatch(r -> "POST".equals(r.method)
                && r.path.equals("/api/v2/users/@me/games/g1/common_setting")
                && r.body.contains("\"vibration_switch\":true")));
        // saveSettings stores under the same keys the back end uses, e.g. pc_key_transparency 30
        // from the loaded reply.
        manager.saveSettings();
        assertTrue(prefs.getBoolean("vibration_switch", false));
        assertEquals(30, prefs.getInt("pc_key_transparency", 0));
    }

    @Test
    public void aNetworkDisplayShownForAListedGameIsNotSavedButTheUsersChoiceIs() throws Exception {
        // Lists g1 among the games whose network display is forced on; commit writes it before the
        // manager is created.
        CustomizeConfig.prefs.edit().putString("special_gamecode_netinfo_display", "g0\uff0cg1").commit();
        CommonSettingManager manager = runtime.getKeyState();
        AtomicReference<CommonSettingResponse> loaded = new AtomicReference<>();
        manager.fetchCommonSetting(runtime, loaded::set);
        await(() -> loaded.get() != null);
        // Shown even though the reply has show_network false, because g1 is listed.
        assertTrue(manager.settings.showNetwork);

        manager.saveSettings();
        // The forced value is not stored: the saved value stays false while the live setting stays
        // true.
        assertFalse(prefs.getBoolean("show_network", true));
        assertTrue(manager.settings.showNetwork);

        // A value set through setShowNetwork counts as the user's choice, so the next save stores
        // it as true.
        manager.setShowNetwork(runtime, true, true);
        manager.saveSettings();
        assertTrue(prefs.getBoolean("show_network", false));
    }
}
