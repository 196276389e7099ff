/*
 * Opens when a push notification is tapped. If the intent carries a msg_id, it routes to the
 * full-screen web view for that message. It posts a MessageHolder event on the global bus in every
 * case, then finishes on its first resume.
 */
package com.netease.android.cloud.push;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.network.RuntimeEnv;

public class NotifyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mid = getIntent().getStringExtra("msg_id");
        if (mid != null) {

            ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity")
                    .withString("URL", String.format(RuntimeEnv.config.h5Url + "/index.html#/message/%s", mid))
                    .navigation(this);
        }
        ((EventBusImpl) EventBuses.global).post(new MessageHolder(mid));
    }

    @Override
    public void onResume() {
        super.onResume();
        finish();
    }

    public static final class MessageHolder {
        /**
         * The id argument is not kept, so the event carries no data.
         */
        public MessageHolder(String id) {
        }
    }
}
