package app.gaming;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.cloudgame.activity.HomeActivity;
import com.netease.android.zennorio.gaming.RuntimeActivity;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppCore;
import app.game.netstats.GameRuntime;
import app.game.netstats.RuntimeProvider;
import app.gaming.launch.GameLaunchService;
import app.gaming.launch.MobileFragment;
import app.network.TestBackend;
import app.service.ServiceLocator;
import app.push2.UIPushService;
import app.service.api.PushService;
import app.ui.dialog.ConfirmDialog;
import pushserver.PushServer;
import app.session.SessionManager;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import gateway.GatewayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game session as the program opens it, against the gateway's and the back end's stand-ins:
 * a mobile game's accepted ticket on the home screen, or a PC game's screen from its starter.
 */
public final class GameSession {
    public final GatewayServer gateway = GatewayServer.launch();
    public final String gameCode;
    public ActivityController<? extends Activity> controller;

    private GameSession(String gameCode) {
        this.gameCode = gameCode;
        TestBackend.bindPushService();
        Bundle session = new Bundle();
        session.putString("UID", "u1");
        session.putString("TOKEN", "t1");
        SessionManager.getInstance().saveSession(session);
        TestBackend.serve("GET", "/api/v2/game_time_remain", "{\"is_limit_time\":false}");
        ServiceLocator.register("gaming", GameLaunchService.class);
    }

    /**
     * The user's mobile game: the home screen is up, the queue's offer comes by push, and its
     * accepted ticket goes back to the home screen, which opens the game there.
     */
    public static GameSession mobile(String user) throws Exception {
        GameSession s = new GameSession("m1");
        TestBackend.serve("GET", "/api/v2/users/@me", new JSONObject(user).put("gateway_url", s.gateway.url())
                .put("game_playing", new JSONObject().put("game_code", "m1").put("game_type", "mobile")).toString());
        AppCore.INSTANCE.onPrivacyAgreed();
        s.controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        Application app = RuntimeEnvironment.getApplication();
        UIPushService push = (UIPushService) ServiceLocator.getNamed("push", PushService.class);
        push.callback.onPushMessage(PushServer.queueSuccess("m1", "t1", 60).put("gateway_url", s.gateway.url()).toString());
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(PushActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        ((ActivityController<HomeActivity>) s.controller).newIntent(shadowOf(app).getNextStartedActivity());
        return s.opened(() -> ((HomeActivity) s.controller.get()).currentFragment instanceof MobileFragment
                && !s.gateway.answers.isEmpty());
    }

    /** A PC game's screen, opened by its starter with the request the launch flow builds. */
    public static GameSession pc(String gameCode, String user) throws Exception {
        GameSession s = new GameSession(gameCode);
        TestBackend.serve("GET", "/api/v2/users/@me", user);
        RuntimeRequest request = RuntimeRequest.create(new JSONObject().put("gamecode", gameCode).put("uid", "u1")
                .put("token", "t1").put("gateway", s.gateway.url()).put("quality", "high")
                .put("width", 1280).put("height", 720), true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeActivity.startRuntime(caller, request);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        s.controller = Robolectric.buildActivity(RuntimeActivity.class, intent).setup().visible();
        // Up once the game's settings came too: their key mode then no longer replaces the layer a test asks for.
        return s.opened(() -> s.gateway.inputs.contains("115 0 0") && !s.gateway.answers.isEmpty()
                && s.runtime().getKeyState().settingsFetched);
    }

    /** Waits until the session is up; closes it when it does not come up. */
    private GameSession opened(BooleanSupplier up) {
        try {
            TestBackend.await(up);
        } catch (AssertionError e) {
            close();
            throw e;
        }
        return this;
    }

    public Activity activity() {
        return controller.get();
    }

    public GameRuntime runtime() {
        Object provider = activity() instanceof HomeActivity ? ((HomeActivity) activity()).currentFragment : activity();
        return ((RuntimeProvider) provider).get();
    }

    public <T extends View> T view(int id) {
        return activity().findViewById(id);
    }

    public boolean sent(String prefix) {
        synchronized (gateway.inputs) {
            return gateway.inputs.stream().anyMatch(s -> s.startsWith(prefix));
        }
    }

    /** The home screen stays (destroying it ends the process, as its sign-in SDK does): the game closes. */
    public void close() {
        // The next test's application starts signed out.
        SessionManager.instance = null;
        if (activity() instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) activity();
            ((EventBusImpl) EventBuses.global).unregister(home);
            home.getSupportFragmentManager().beginTransaction().remove(home.currentFragment).commitNowAllowingStateLoss();
        } else if (!activity().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        gateway.shutdown();
    }

}
