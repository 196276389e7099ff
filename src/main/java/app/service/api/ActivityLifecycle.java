/*
 * Declares the activity callbacks a host can forward one by one to a plug-in. Each method has the
 * same name and arguments as the Android Activity callback it mirrors.
 */
package app.service.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** An activity's lifecycle steps, as a plug-in SDK wants them forwarded. */
public interface ActivityLifecycle {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration config);

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onDestroy();

    void onRestart();

    void onStart();

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);
}
