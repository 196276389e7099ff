// Stand-in for the account SDK's screen result: sending it sets the activity's result (the class
// name rides in the data) and finishes the activity.
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultData {
    public int resultCode = Activity.RESULT_CANCELED;

    public void send(Activity activity) {
        activity.setResult(resultCode, new Intent().putExtra("result", getClass().getName()));
        activity.finish();
    }

    public void start(Activity activity) {
        send(activity);
    }
}
