/*
 * Runs each configuration sync against the test back end and checks what its getters return
 * afterwards. Each test queues canned responses with serve and starts a sync. Because the sync
 * finishes asynchronously, it then polls with await until the result is visible.
 */
package com.netease.android.cloudgame.config;

import static app.network.TestBackend.await;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.service.ServiceLocator;
import app.service.api.BooleanCallback;
import app.service.api.LoginService;
import app.zennorio.config.CustomizeSettingsConfig;
import app.zennorio.config.CustomizeSettingsV2;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    @Test
    public void miniConfigSyncFillsTheGetters() {
        // The switches are served as the JSON strings "true" and "false", so the getters must turn
        // these strings into booleans.
        serve("GET", "/api/v2/micro_configs", "{\"blu_ray_switch\":\"true\",\"free_time_name\":\"Gift hours\",\"speed_test_tips_switch\":\"false\"}");
        serve("GET", "/api/v2/recharges", "[]");
        AtomicBoolean done = new AtomicBoolean();
        // The callback only sets a flag, and await spins on it, so the getters are read only after
        // the sync reports done.
        MiniConfig.INSTANCE.syncConfigs("mini", () -> done.set(true));
        await(done::get);

        assertTrue(MiniConfig.INSTANCE.isBluRayEnabled());
        assertEquals("Gift hours", MiniConfig.INSTANCE.getFreeTimeName());
        assertFalse(MiniConfig.INSTANCE.isSpeedTestTipsEnabled());
        // An empty recharge list turns support time off.
        assertFalse(MiniConfig.INSTANCE.isSupportTimeEnabled());
        // dataLoaded is a static flag on the class, read directly rather than through the
        // instance.
        assertTrue(MiniConfig.dataLoaded);
    }

    @Test
    public void allGroupsSyncStoresTheGroupsThatCame() {
        serve("POST", "/api/v1/group-customize-settings", "{\"PCgame_free_time\":{\"usehigh_nocoin\":\"Use coins\"}}");
        CustomizeSettingsConfig.INSTANCE.refreshAll();
        // refreshAll takes no completion callback here, so the test polls until the key has a
        // value.
        await(() -> CustomizeSettingsConfig.INSTANCE.getString("PCgame_free_time", "usehigh_nocoin") != null);
        assertEquals("Use coins", CustomizeSettingsConfig.INSTANCE.getString("PCgame_free_time", "usehigh_nocoin"));
    }

    @Test
    public void groupSyncStoresTheGroupsKeys() {
        // The response also carries an "other" group with its own interval; only the requested
        // group's key is asserted.
        serve("POST", "/api/v1/group-customize-settings", "{\"toast_msg\":{\"interval\":\"45\"},\"other\":{\"interval\":\"1\"}}");
        CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "toast_msg", null, 0, 0);
        // The default 0 doubles as the not-yet-synced marker for the poll, so a served interval of
        // 0 could never satisfy it.
        await(() -> CustomizeSettingsV2.INSTANCE.getLong("toast_msg", "interval", 0) != 0);
        assertEquals(45, CustomizeSettingsV2.INSTANCE.getLong("toast_msg", "interval", 0));
    }
}
