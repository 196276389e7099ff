/*
 * Drives the in-game key editor of a PC session under a fixed 800x450 dp landscape screen. Each
 * test opens a GameSession, posts an InputViewMouseEvent on the global event bus to switch the
 * input layer's mode, then walks the view tree with find to reach the menu and picker buttons.
 * Saving a plan goes through the quit dialog, which is captured by subscribing to the bus's
 * "dialog" events. Plans are checked by the POST body and by a GET of the "_new" listing.
 * Registration with the global bus and the session are both released in tearDown.
 */
package keyboard.edit.panel;

import static app.network.TestBackend.await;
import static app.network.TestBackend.requests;
import static app.network.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorButton;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.gaming.view.menu.PlaceHolderKeyView;
import com.netease.xy3dminicg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.gaming.GameSession;
import app.gaming.keyedit.view.EditableKeyView;
import app.gaming.keymapping.MultiKeyMappingController;
import app.mini.menu.PlanSelectorView;
import app.gaming.notify.QuitDialog;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import event.bus.Subscribe;

/**
 * The key editor on the PC game screen: a key is added from the picker, dragged, saved as a plan to
 * the back end's stand-in, loaded back, and another plan is picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class KeyEditorPlanTest {
    /**
     * Plans are uploaded by POST to this path, and listed by GET on the same path with a "_new"
     * suffix.
     */
    static final String PLANS = "/api/v2/users/@me/games/g1/key_mappings";

    /**
     * Every QuitDialog request posted on the "dialog" topic while this test is registered, in the
     * order posted.
     */
    final List<QuitDialog.QuitParams> dialogs = new ArrayList<>();
    GameSession session;

    @Subscribe("dialog")
    public void on(QuitDialog.QuitParams params) {
        dialogs.add(params);
    }

    /**
     * Each test starts with an empty plan list unless it serves its own. Registering lets on()
     * collect the dialogs the editor asks for.
     */
    @Before
    public void setUp() {
        serve("GET", PLANS + "_new", "[]");
        ((EventBusImpl) EventBuses.global).register(this);
    }

    /**
     * The global bus outlives the test, so the instance must be unregistered or it would keep
     * receiving later tests' events. The session is null if a test failed before opening it.
     */
    @After
    public void tearDown() {
        ((EventBusImpl) EventBuses.global).unregister(this);
        if (session != null) session.close();
    }

    /**
     * Depth-first, pre-order search of the tree for the first view of the given type that matches.
     * It returns null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * with meta state 0.
     */
    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** The screen's input layer in the given state, as the game's menu asks for it. */
    InputView input(boolean editMode) {
        // KEY_MOUSE selects the keyboard-and-mouse layer; editMode chooses between editing and
        // plain play.
        InputView.InputViewMouseEvent state = new InputView.InputViewMouseEvent(InputView.KeyBoardType.KEY_MOUSE, InputView.MouseType.NONE);
        state.editMode = editMode;
        ((EventBusImpl) EventBuses.global).post(state);
        // Idling runs the bus subscribers, so the input view is in the new state before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        return session.view(R.id.gaming_input_view);
    }

    @Test
    public void aKeyIsAddedDraggedSavedAsAPlanAndLoadedBack() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        InputView input = input(true);
        MultiKeyMappingController plans = session.runtime().getTouchState();
        // the editor first loads the plans (none yet)
        await(() -> plans.localStore != null && plans.localStore.allMappings != null);
        ShadowLooper.idleMainLooper();

        // add: a tap on the menu's "Add key" opens the picker, the picker's Q button adds the key
        KeyboardMenuView menu = find(input, KeyboardMenuView.class, m -> true);
        View add = find(menu, TextView.class, t -> "Add key".contentEquals(t.getText()));
        int[] at = new int[2];
        // The tap goes to the activity at window coordinates, 5 px inside the label, so it passes
        // through the same touch routing a finger would.
        add.getLocationInWindow(at);
        session.activity().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5));
        session.activity().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5));
        ShadowLooper.idleMainLooper();
        KeySelectorButton q = find(input, KeySelectorButton.class, b -> "Q".equals(b.alias));
        assertNotNull(q);
        q.performClick();
        // The added key is found among the key-mouse view's EditableKeyViews by the name of the
        // item it edits.
        View key = find(input.keyMouseView, View.class, v -> v instanceof EditableKeyView && "Q".equals(((EditableKeyView) v).get().name));
        assertNotNull(key);
        KeyMappingItem item = ((EditableKeyView) key).get();

        // drag it to the right edge
        key.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // 5000 px lies far past the 800 px wide screen, so the drag is clamped at the right edge.
        key.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5000, 10));
        key.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5000, 10));
        int x = item.x;
        // The item's x is stored on a 0..65535 scale. At the right edge it must land near the top
        // of that range.
        assertTrue(x > 60000 && x <= 65535);

        // save: closing asks, and its save button uploads the plan
        ((EditModeBase) menu.delegate).setDirty(true);
        menu.delegate.close();
        // The most recent dialog is the save question; its sure listener performs the upload and
        // ignores the null view.
        dialogs.get(dialogs.size() - 1).sureListener.onClick(null);
        await(() -> !requests("POST", PLANS).isEmpty());
        // The uploaded plan holds the Q key with exactly the x that the drag produced.
        assertTrue(requests("POST", PLANS).get(0).body.contains("{\"name\":\"Q\",\"x\":" + x + ","));

        // reload: the plan list (GET .._new) is where the back end lists it
        serve("GET", PLANS + "_new", "[" + requests("POST", PLANS).get(0).body + "]");
        // A new controller is bound to the same status and runtime, so the plan is read back from
        // the back end rather than from the editor's memory.
        MultiKeyMappingController fresh = new MultiKeyMappingController();
        fresh.bindRuntime(input.keyMouseView.status, session.runtime());
        List<KeyMappingItem> loaded = new ArrayList<>();
        fresh.loadKeyItems(loaded::addAll);
        await(() -> !loaded.isEmpty());
        assertEquals("Q", loaded.get(0).name);
        assertEquals(x, loaded.get(0).x);
    }

    @Test
    public void theEditorOpensThePlanSelectorWithTheStandInPlansAndAPickSelectsIt() throws Exception {
        // The listing for cloud_pc returns two plans, p1 and p2, for the selector to show.
        serve("GET", "/api/v2/users/@me/games/cloud_pc/key_mappings_new",
                "[{\"key_mapping_id\":\"p1\",\"name\":\"A\",\"type\":1},{\"key_mapping_id\":\"p2\",\"name\":\"B\",\"type\":1}]");
        session = GameSession.pc("cloud_pc", "{\"pc_free_time_left\":3600}");
        // Not in edit mode, so the back press below is handled in introduce mode.
        InputView input = input(false);

        // the editor asks for the plan selector on back in introduce mode
        assertTrue(input.keyMouseView.editController.handleBack(true));
        PlanSelectorView selector = input.planSelector;
        await(() -> selector.adapter != null && selector.adapter.plans.size() == 2);
        // A one-element array lets the polling lambda store the button it found.
        TextView[] b = {null};
        // Plan buttons carry their KeyMappingResponse as a tag. Polling waits for the recycler to
        // bind p2's row.
        await(() -> (b[0] = find(selector.recyclerView, TextView.class,
                t -> t.getTag() instanceof KeyMappingResponse && "p2".equals(((KeyMappingResponse) t.getTag()).id))) != null);
        b[0].performClick();
        // the editor's listener makes it the selected plan
        assertEquals("p2", selector.planManager.getSelectedId());
    }

    @Test
    public void theGamePadBackKeyPickedForACombineKeyShowsItsLabelInTheSlot() throws Exception {
        session = GameSession.pc("g1", "{\"pc_free_time_left\":3600}");
        // JOY_PAD switches the input layer to the game pad view instead of the key-mouse view.
        InputView.InputViewMouseEvent state = new InputView.InputViewMouseEvent(InputView.KeyBoardType.JOY_PAD, InputView.MouseType.NONE);
        state.editMode = true;
        ((EventBusImpl) EventBuses.global).post(state);
        ShadowLooper.idleMainLooper();
        InputView input = session.view(R.id.gaming_input_view);

        // "Add key" on the game pad editor's menu opens the picker on its game pad page
        KeyboardMenuView menu = find(input.joyPadView, KeyboardMenuView.class, m -> true);
        // Here a plain performClick on the label is enough to open the picker.
        find(menu, TextView.class, t -> "Add key".contentEquals(t.getText())).performClick();
        ShadowLooper.idleMainLooper();
        // Both picker pages may hold buttons with these aliases. isShown limits the match to the
        // page that is on screen.
        find(input, KeySelectorButton.class, b -> "combine".equals(b.alias) && b.isShown()).performClick();
        find(input, KeySelectorButton.class, b -> "button_back".equals(b.alias) && b.isShown()).performClick();

        KeySelectorView selector = find(input, KeySelectorView.class, v -> true);
        // The first slot of the combine key receives the first key picked.
        PlaceHolderKeyView slot = (PlaceHolderKeyView) selector.slots.getChildAt(0);
        assertEquals(input.getContext().getString(R.string.gaming_key_selector_btn_back), slot.nameText.getText().toString());
    }
}
