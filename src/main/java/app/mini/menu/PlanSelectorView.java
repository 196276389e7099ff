/*
 * Shows a grid of saved key-mapping plans for a game, lets the user pick, rename, delete or create
 * one, and sends the current key list to the server as a new or updated plan. The static show
 * methods wrap a Listener and a keyboard or gamepad status in a PendingAction and post it on the
 * global event bus. The action field then decides whether the grid offers an append cell and a
 * delete button. updatePlans or setPlans load plans into PlanAdapter and keep the controller's
 * selected id in step. Cell clicks, delete, save, confirm and cancel report back through the
 * Listener, while selectedPlanId, lastInputName and selectedPlan carry the clicked plan into
 * onSaveClick.
 */
package app.mini.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.game.netstats.GameRuntime;
import app.gaming.keymapping.KeyMappingCreateRequest;
import app.gaming.keymapping.KeyMappingRemote;
import app.gaming.keymapping.KeyMappingUpdateRequest;
import app.gaming.keymapping.MultiKeyMappingController;
import app.gaming.keymap.ExtFunctionsKt;
import app.mini.dialog.DialogHelper;
import app.platform.misc.JsonUtils;
import app.network.RuntimeEnv;
import app.stats.KeyMappingStats;
import app.core.callback.ReporterImpl;
import app.core2.EnhanceManager;
import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PlanSelectorView extends FrameLayout {

    /**
     * Callbacks for the caller that opened the view. onSelect gets a plan id on a cell click, and
     * an empty string after a delete is confirmed. onCreate fires from the append cell, onSave
     * after a save is sent, and onDismiss on cancel.
     */
    public interface Listener {

        void onSelect(@Nullable String id);

        void onDelete(@Nullable String id);

        void onSave();

        void onCreate();

        void onDismiss();
    }
    public RecyclerView recyclerView;

    public FrameLayout footerLayout;
    public LinearLayout contentLayout;
    public TextView deleteView;
    public EditText nameInput;
    public TextView hintView;

    /**
     * Built once by the first updatePlans or setPlans call that runs while attached. Later calls
     * only swap its plans and selection.
     */
    @Nullable
    public PlanAdapter adapter;

    /**
     * Id that onSaveClick targets. A plan click sets it, and the append cell or a renamed name
     * clears it to an empty string so the save goes out as a new plan.
     */
    @Nullable
    public String selectedPlanId;

    /**
     * Plan shown as current, found by id in the plan list. onDeleteClick needs it for the confirm
     * text, and updateDeleteVisibility reads its type.
     */
    @Nullable
    public KeyMappingResponse selectedPlan;

    public boolean dirty = false;

    /**
     * Request that opened the view. Its type 1 (editor), 2 (editor with items) or 3 (selector)
     * drives the cell count and delete visibility, and its items are what onSaveClick uploads.
     */
    public PendingAction action;

    @Nullable
    public MultiKeyMappingController planManager;
    /**
     * Name of the last plan clicked, or empty. onSaveClick compares it with the input to tell a
     * rename from a save over the same plan.
     */
    @NonNull
    public String lastInputName = "";

    public PlanSelectorView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gaming_view_plan_selector, this, true);
        contentLayout = findViewById(R.id.gaming_view_plan_selector_content);
        recyclerView = findViewById(R.id.gaming_view_plan_selector_list);
        footerLayout = findViewById(R.id.gaming_view_plan_selector_footer);
        deleteView = findViewById(R.id.gaming_view_plan_selector_delete);
        nameInput = findViewById(R.id.gaming_view_plan_selector_name);
        hintView = findViewById(R.id.gaming_view_plan_selector_hint);
        // Three columns, as PlanAdapter sizes its cells.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        contentLayout.setOnClickListener(this::onHideKeyboardClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        findViewById(R.id.gaming_view_plan_selector_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.gaming_view_plan_selector_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.gaming_view_plan_selector_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.gaming_view_plan_selector_save).setOnClickListener(this::onSaveClick);
    }

    /**
     * True for the editor request (type 1) and the selector request (type 3); the items variant,
     * type 2, returns false.
     */
    public final boolean isActionMode() {
        return action.type == 1 || action.type == 3;
    }


    /**
     * Posts a type 1 request with no items, so onSaveClick would upload a null item list for it.
     */
    public static void showEditor(Listener listener, KeySelectorView.Status status) {
        EventBus bus = EventBuses.global;
        PendingAction action = new PendingAction(listener, status, 1);
        ((EventBusImpl) bus).post(action);
    }

    // 方案选择
    public static void showSelector(Listener listener, KeySelectorView.Status status) {
        EventBus bus = EventBuses.global;
        PendingAction action = new PendingAction(listener, status, 3);
        ((EventBusImpl) bus).post(action);
    }

    /**
     * Only entry point that attaches items, which onSaveClick later saves as the plan's keys.
     */
    public static void showSelectorWithItems(Listener listener, KeySelectorView.Status status, ArrayList<KeyMappingItem> items) {
        EventBus bus = EventBuses.global;
        PendingAction action = new PendingAction(listener, status, 2, items);
        ((EventBusImpl) bus).post(action);
    }

    /**
     * Treats null and empty as the same id. For example isDifferent("", null) is false, while
     * isDifferent("a", "b") is true.
     */
    public final boolean isDifferent(String keyId, String id) {
        if (TextUtils.isEmpty(keyId)) {
            return !TextUtils.isEmpty(id);
        }
        return !keyId.equals(id);
    }

    /**
     * Same flow as setPlans, but the wanted id comes from the controller's current selection. This
     * method is also the callback after a delete.
     */
    public final void updatePlans(@Nullable KeyMappingResponse.AllKeyMappingResponse plans) {
        String keyId = planManager == null ? null : planManager.getSelectedId();
        // Skips all work when the list is not on screen, so plans passed in at that point are
        // dropped.
        if (recyclerView == null || !ViewCompat.isAttachedToWindow(recyclerView)) {
            return;
        }
        // getByIdOrDefault may pick a different plan than asked for. The chosen plan's id then
        // wins, and the asked id is kept only when nothing is found.
        selectedPlan = plans == null ? null : plans.getByIdOrDefault(keyId);
        String selectedId = selectedPlan == null ? keyId : selectedPlan.id;
        selectedId = selectedId == null ? "" : selectedId;
        updateDeleteVisibility();
        // Writes back only on a real change, so an empty and a null id do not trigger a set.
        if (planManager != null && isDifferent(selectedId, planManager.getSelectedId())) {
            planManager.setSelectedId(selectedId);
        }

        if (adapter == null) {
            // Cell width is taken from the parent's current width. A parent not yet laid out
            // reports 0, and PlanAdapter then falls back to a fixed width.
            adapter = new PlanAdapter(plans, selectedId, ((View) getParent()).getWidth());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.plans = plans;
            adapter.selectedId = selectedId;
            selectedPlanId = selectedId;
            adapter.notifyDataSetChanged();
        }
    }

    public final void hide() {
        setVisibility(GONE);
        hideKeyboard();
    }

    /**
     * Uses the name field's window token, so this works even when another view holds focus in the
     * same window.
     */
    public final void hideKeyboard() {
        if (nameInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) nameInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Loads plans and marks id, or the plan getByIdOrDefault picks for it, as selected.
     * onSaveClick passes it as the callback for a finished save.
     */
    public final void setPlans(@Nullable KeyMappingResponse.AllKeyMappingResponse plans, @Nullable String id) {
        if (recyclerView == null || !ViewCompat.isAttachedToWindow(recyclerView)) {
            return;
        }
        selectedPlan = plans == null ? null : plans.getByIdOrDefault(id);
        String selectedId = selectedPlan == null ? id : selectedPlan.id;
        selectedId = selectedId == null ? "" : selectedId;
        updateDeleteVisibility();
        if (planManager != null && isDifferent(selectedId, planManager.getSelectedId())) {
            planManager.setSelectedId(selectedId);
        }

        if (adapter == null) {
            adapter = new PlanAdapter(plans, selectedId, ((View) getParent()).getWidth());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.plans = plans;
            adapter.selectedId = selectedId;
            selectedPlanId = selectedId;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows one cell per plan plus, outside selector mode, a trailing append cell. Clicks on
     * either kind are handled in onClick.
     */
    public final class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {

        public final int itemWidth;

        @Nullable
        public KeyMappingResponse.AllKeyMappingResponse plans;

        public String selectedId;

        /**
         * Null plans become an empty list, so later code can read the list without null checks.
         * Cells split the parent width minus 23 dp into three, using integer division. For
         * example, a 1080 px parent with 23 dp converting to 69 px gives (1080 - 69) / 3 = 337 px
         * per cell. A width of 0 or less falls back to 236 dp.
         */
        public PlanAdapter(KeyMappingResponse.AllKeyMappingResponse plans, String selectedId, int parentWidth) {
            this.plans = (plans == null ? new KeyMappingResponse.AllKeyMappingResponse() : plans);
            this.selectedId = selectedId;
            this.itemWidth = parentWidth <= 0 ? ExtFunctionsKt.dpToPxDevice(236.0F) : ((parentWidth - ExtFunctionsKt.dpToPxDevice(23.0F)) / 3);
        }

        @Override
        public int getItemCount() {
            // Selector mode (type 3) shows only plans, capped at 18 with no append cell.
            if (PlanSelectorView.this.action.type == 3) {
                return plans == null ? 0 : Math.min(plans.size(), 18);
            }
            // Other modes add the append cell after the plans, with 18 cells in all at most. With
            // 5 plans there are 6 cells, with 17 plans there are 18, and with 18 or more plans
            // there are 18 cells and no append cell.
            return plans == null ? 1 : (plans.size() < 18 ? plans.size() + 1 : 18);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last plan are the append cell (type 2). For example, with 5 plans
            // position 5 gives type 2.
            return plans == null || position >= plans.size() ? 2 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            TextView textView;
            RecyclerView.ViewHolder holder;
            // Both cell kinds get the fixed itemWidth and never span all three columns. The click
            // listener goes on the title, not the whole cell.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_view_plan_selector_item, parent, false);
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(itemWidth, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(false);
                view.setLayoutParams(params);
                holder = new PlanHolder(view);
                textView = ((PlanHolder) holder).title;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_view_plan_selector_append, parent, false);
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(itemWidth, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(false);
                view.setLayoutParams(params);
                holder = new AppendHolder(view);
                textView = ((AppendHolder) holder).title;
            }
            textView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The selected mark uses a null-safe id compare with selectedId. The plan is stored as
            // the title's tag, which onClick uses to tell plan cells from the append cell.
            if (holder instanceof PlanHolder && plans != null) {
                KeyMappingResponse item = plans.get(position);
                PlanHolder planHolder = (PlanHolder) holder;
                boolean equals = ExtFunctionsKt.equalsNullSafe(item.id, selectedId);
                planHolder.currentMark.setVisibility(equals ? View.VISIBLE : View.GONE);
                planHolder.title.setSelected(equals);
                String name = item.getDisplayName();
                // A plan with no display name shows the default-plan label instead.
                if (TextUtils.isEmpty(name)) {
                    planHolder.title.setText(R.string.gaming_view_plan_selector_default_plan);
                } else {
                    planHolder.title.setText(name);
                }
                planHolder.title.setTag(item);
            } else if (holder instanceof AppendHolder) {
                AppendHolder itemHolder = (AppendHolder) holder;
            }
        }

        @Override
        public void onClick(View v) {
            // Append cells never get a tag, so they land in the else branch.
            Object tag = v.getTag();
            if (tag instanceof KeyMappingResponse) {
                KeyMappingResponse response = (KeyMappingResponse) tag;
                selectedPlan = response;
                if (action != null) {
                    action.listener.onSelect(response.id);
                }
                updateDeleteVisibility();
                nameInput.setText(response.name);
                selectedPlanId = response.id;
                lastInputName = response.name != null ? response.name : "";
                // Compared before selectedId is updated below, so the toast shows only when a
                // different plan from the one marked is clicked.
                if (adapter != null && isDifferent(adapter.selectedId, response.id)) {
                    ExtFunctionsKt.showToastText(getContext().getString(R.string.gaming_plan_selector_changed));
                }
                // Sends a click event with the game code, when a request exists, and the plan's
                // display name.
                GameRuntime runtime = ExtFunctionsKt.getRuntime(getContext());
                HashMap map = new HashMap<>();
                if (runtime.getRequest() != null) {
                    map.put("game_code", runtime.getRequest().gameCode);
                }
                map.put("name", response.getDisplayName());
                ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "changekey_click", map);
                // Moves the selected mark to the clicked cell and redraws all cells.
                selectedId = response.id;
                notifyDataSetChanged();
            } else {
                // The append cell clears the id and name so a following save creates a new plan.
                // It then hides the view and hands over through onCreate.
                selectedPlanId = "";
                lastInputName = "";
                nameInput.setText("");
                hide();
                if (action != null) {
                    action.listener.onCreate();
                }
            }

        }

    }

    /**
     * View holder for a plan cell: its title and the mark shown on the selected plan.
     */
    public static final class PlanHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView currentMark;

        public PlanHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.gaming_view_plan_selector_item_title);
            this.currentMark = itemView.findViewById(R.id.gaming_view_plan_selector_item_current);
        }
    }

    /**
     * View holder for the append cell, which has only a title.
     */
    public static final class AppendHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public AppendHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.gaming_view_plan_selector_item_title);
        }
    }

    /**
     * Request carried over the event bus to open the view. It holds the listener, the keyboard or
     * gamepad status, the mode type and optional items.
     */
    public static final class PendingAction {
        @NonNull
        public final Listener listener;
        @NonNull
        public final KeySelectorView.Status status;
        public final int type;
        @Nullable
        public final ArrayList<KeyMappingItem> items;

        public PendingAction(@NonNull Listener listener,
                             @NonNull KeySelectorView.Status status, int type) {
            this.listener = listener;
            this.status = status;
            this.type = type;
            this.items = null;
        }

        public PendingAction(@NonNull Listener listener,
                             @NonNull KeySelectorView.Status status, int type,
                             @Nullable ArrayList<KeyMappingItem> items) {
            this.listener = listener;
            this.status = status;
            this.type = type;
            this.items = items;
        }

    }

    /**
     * A missing adapter or the default plan leads to the failure toast. With no selected plan it
     * returns silently. Otherwise it asks for confirmation first.
     */
    public void onDeleteClick(View view) {
        if (adapter != null) {
            KeyMappingResponse.AllKeyMappingResponse plans = adapter.plans;
            KeyMappingResponse current;
            // type 为 -1 的默认方案不可删除
            boolean isDefault = plans != null && (current = plans.getById(adapter.selectedId)) != null && current.type == -1;
            if (!isDefault) {
                if (selectedPlan == null) {
                    return;
                }
                DialogHelper.Builder builder = new DialogHelper.Builder(String.format(Locale.US,
                        "\u786e\u5b9a\u8981\u5220\u9664\u952e\u4f4d\u65b9\u6848\u201c%s\u201d\u5417\uff1f", selectedPlan.name),
                        null);
                builder.cancelText = "\u53d6\u6d88";
                builder.cancelListener = null;
                // On confirm the controller deletes the plan and reloads through updatePlans, and
                // the caller is told the selection is now empty.
                View.OnClickListener listener = v -> {
                    if (planManager != null) {
                        planManager.deleteKeyMapping(this::updatePlans);
                    }
                    if (action != null) {
                        action.listener.onSelect("");
                    }
                };
                builder.confirmText = "\u786e\u5b9a";
                builder.confirmListener = listener;
                builder.show();
                return;
            }
        }
        ExtFunctionsKt.showToastText(getContext().getString(R.string.gaming_plan_selector_delete_default_fail));
    }

    public final void onCancelClick(View view) {
        hide();
        if (action != null) {
            action.listener.onDismiss();

        }
    }

    public void onHideKeyboardClick(View view) {
        hideKeyboard();
    }

    /**
     * Reports the selection as onConfirmClick does, then hides. The view still hides when there is
     * no action or adapter.
     */
    public void onCloseClick(View view) {
        onConfirmClick(view);
        hide();
    }

    /**
     * Does nothing until both an action and an adapter exist.
     */
    public void onConfirmClick(@Nullable View view) {
        if (action != null && adapter != null) {
            action.listener.onDelete(adapter.selectedId);
            hide();
        }
    }

    public void onSaveClick(View view) {
        // validateName returns true for a bad name. The view then stays open with the error hint
        // shown.
        if (validateName(nameInput.getText().toString())) {
            return;
        }

        // 保存一个新的方案到服务器（包括更新）
        if (!TextUtils.isEmpty(lastInputName) && !lastInputName.equals(nameInput.getText().toString())) {
            selectedPlanId = "";
        }
        GameRuntime runtime = ExtFunctionsKt.getRuntime(getContext());
        if (runtime.getRequest() != null) {
            MultiKeyMappingController controller = runtime.getTouchState();
            String currentId = selectedPlanId;
            String name = nameInput.getText().toString();
            ArrayList<KeyMappingItem> items = action.items;
            MultiKeyMappingController.SelectCallback callback = this::setPlans;
            // With no runtime request on the controller, nothing is sent. The view still hides and
            // onSave still fires below.
            if (controller.runtimeRequest != null) {
                controller.reportItemChanges(items);
                KeyMappingRemote remote = controller.getRemoteStore();
                KeySelectorView.Status status = controller.status;
                RuntimeRequest request = controller.runtimeRequest;
                // Items are cloned so the upload does not share objects with the caller's list.
                // The status decides which remote plan list is searched for the base plan.
                ArrayList list = KeyMappingResponse.cloneArray(items);
                KeyMappingResponse.AllKeyMappingResponse plans = KeySelectorView.Status.KEYBOARD.equals(status)
                        ? remote.keyboardMappings : remote.gamepadMappings;
                KeyMappingResponse base = plans == null ? null : plans.getByIdOrDefault(currentId);
                // The base plan's id is kept only when no base is found or its type is 1. Any
                // other base type gets an empty id, so a new plan is created from it.
                String planId = base == null || base.type == 1 ? currentId : "";
                KeyMappingResponse plan = new KeyMappingResponse();
                plan.name = name;
                KeyMappingResponse.KeyMapping mapping = new KeyMappingResponse.KeyMapping();
                // Carries the base plan's remote mode and drag setting over to the new mapping.
                if (base != null && base.mMapping != null) {
                    mapping.remoteMode = base.mMapping.remoteMode;
                    mapping.h5DragModeInCursorLock = base.mMapping.h5DragModeInCursorLock;
                }
                plan.mMapping = mapping;
                // Keys go to joyPadArray for a gamepad and keyArray for a keyboard. The other
                // array stays empty.
                mapping.joyPadArray = KeySelectorView.Status.GAME_PAD.equals(status) && list != null ? new ArrayList<>(list)
                        : new ArrayList<>();
                plan.mMapping.keyArray = KeySelectorView.Status.KEYBOARD.equals(status) && list != null
                        ? new ArrayList<>(list) : new ArrayList<>();
                plan.mCover = false;
                plan.mConfig = KeySelectorView.Status.KEYBOARD.equals(status) ? "keyboard" : "gamepad";
                // When creating from a base plan, its plan field is copied onto the new plan.
                if (TextUtils.isEmpty(planId) && base != null) {
                    plan.plan = base.plan;
                }
                String json = JsonUtils.toJson(plan);
                KeyMappingStats.report(plan.mConfig, plan.mCover);
                SimpleHttp.ErrorCallback onFail = KeyMappingRemote::showSaveFailure;
                // On success the remote store applies the result and then calls setPlans, so the
                // grid is refreshed by the server's answer.
                SimpleHttp.SuccessCallback<KeyMappingResponse> onSuccess =
                        result -> remote.applySaveResult(plan, planId, status, callback, result);
                SimpleHttp.Request2<KeyMappingResponse> httpRequest;
                // An empty planId creates through the collection URL. Otherwise it updates the
                // plan at its own URL under the same game code.
                if (TextUtils.isEmpty(planId)) {
                    StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
                    String url = UrlBuilder.appendFormat("/api/v2/users/@me/games/%s/key_mappings",
                            new Object[]{request.gameCode}, builder);
                    httpRequest = new KeyMappingCreateRequest(remote, url, json, onFail, onSuccess);
                } else {
                    StringBuilder builder = UrlBuilder.newBuilder().append(RuntimeEnv.config.apiUrl);
                    String url = UrlBuilder.appendFormat("/api/v2/users/@me/games/%s/key_mappings/%s",
                            new Object[]{request.gameCode, planId}, builder);
                    httpRequest = new KeyMappingUpdateRequest(remote, url, json, onFail, onSuccess);
                }
                // Runs on a pool, so the code below runs before the server answers.
                SimpleHttp.instance.runOnPool(httpRequest);
            }
        }

        hide();
        if (action != null) {
            action.listener.onSave();
        }

    }

    /**
     * Returns true when the name is rejected, and marks the input and hint as selected in that
     * case. A name longer than 14 characters is rejected, as is an empty one, a name used by
     * another plan, or a new name when 18 plans already exist. Reusing the name of the plan with
     * selectedPlanId is allowed, which lets a plan be saved over itself. For example, a name
     * matching plan "7" while selectedPlanId is "7" passes. The hint checks in this order: length,
     * empty, duplicate, limit, else the new-plan hint.
     */
    public final boolean validateName(String name) {
        // Without the input or hint views no check is done, and the name counts as valid.
        if (nameInput == null || hintView == null) {
            return false;
        }

        String same = "";
        if (adapter != null && adapter.plans != null && name != null) {
            for (KeyMappingResponse mapping : adapter.plans) {
                if (name.equals(mapping.name)) {
                    same = mapping.id;
                    break;
                }
            }
        }

        boolean empty = name.length() == 0;

        boolean maxLen = name.length() > 14;
        boolean maxSize = TextUtils.isEmpty(same) && (adapter != null && adapter.plans != null && adapter.plans.size() >= 18);
        boolean diff = !TextUtils.isEmpty(same) && !same.equals(selectedPlanId);
        boolean invalid = empty || maxLen || maxSize || diff;
        nameInput.setSelected(invalid);
        hintView.setSelected(invalid);
        hintView.setText(maxLen ? R.string.gaming_view_plan_selector_max_length : (empty ? R.string.gaming_view_plan_selector_not_allow_empty : (diff ? R.string.gaming_view_plan_selector_exist_name : (maxSize ? R.string.gaming_view_plan_selector_limit : R.string.gaming_view_plan_selector_new_plan))));
        return invalid;
    }



    /**
     * The delete button is hidden for a selected plan of type 0 and for the whole selector mode
     * (type 3).
     */
    public final void updateDeleteVisibility() {
        if (deleteView == null) {
            return;
        }

        boolean hide = (selectedPlan != null && selectedPlan.type == 0) || (action != null && action.type == 3);
        deleteView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }


}
