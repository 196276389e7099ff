// Stand-in for the wallet SDK's flow router (com.netease.epay.sdk.controller), not served here. It starts the flows whose
// controller class is present ("register", "card") and keeps each running one under its key; any other flow fails at once.
package com.netease.epay.sdk.controller;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ControllerRouter {
    private static final Map<String, String> CLASSES = new HashMap<>();
    private static final Map<String, BaseController> running = new HashMap<>();

    static {
        CLASSES.put("register", "com.netease.epay.sdk.register.DeviceRegisterController");
        CLASSES.put("card", "com.netease.epay.sdk.card.AddOrVerifyCardController");
    }

    public static void route(String key, FragmentActivity activity, JSONObject params, ControllerCallback callback) {
        BaseController controller;
        try {
            controller = (BaseController) Class.forName(CLASSES.get(key))
                    .getConstructor(JSONObject.class, ControllerCallback.class).newInstance(params, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.dealResult(new ControllerResult("-1", "no wallet flow " + key, null, activity));
            }
            return;
        }
        running.put(key, controller);
        controller.start(activity);
    }

    public static BaseController getController(String key) {
        return running.get(key);
    }

    public static JSONObject getBusByCtrlKey(String key) {
        BaseController controller = running.get(key);
        return controller == null ? null : controller.getBus();
    }

    static void remove(BaseController controller) {
        running.values().remove(controller);
    }
}
