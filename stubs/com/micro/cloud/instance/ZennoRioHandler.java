// Stand-in for the cloud-instance plugin's handler. This is not a cloud instance: it reports the
// device it runs on and keeps no extras.
package com.micro.cloud.instance;

import android.app.Activity;
import android.os.Build;

import com.noah.game.cloudplugin.AbsZennoRioHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ZennoRioHandler extends AbsZennoRioHandler {
    private Activity activity;

    @Override
    public void onGameActivityCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameActivityDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public String getSource() {
        return "local";
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getDeviceInfo() {
        try {
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            return info.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String getExtra(String key) {
        return null;
    }
}
