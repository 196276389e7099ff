// Stand-in for the account SDK's base parameters of a login screen.
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class BaseIntent extends IntentBase {
    public BaseIntent(Intent intent) {
        super(intent);
    }

    public BaseIntent(Bundle extras) {
        super(extras);
    }

    public String getGameId() {
        return extras.getString("gameId");
    }

    public String getChannel() {
        return extras.getString("channel");
    }
}
