/*
 * Holds one ZennoRioCallback and one CloudClientHandler for the whole process, plus an
 * ActivityLifecycle listener that passes activity events to the SdkMgr singleton. Each listener
 * method calls the matching SdkMgr.getInst() handler and returns. onDestroy instead destroys the
 * SDK instance and ends the process.
 */
package app.zennorio.client;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.netease.ntunisdk.base.SdkMgr;

import app.service.api.ActivityLifecycle;

/**
 * 共享的SDK回调实例，以及把Activity生命周期转发给SdkMgr的监听器
 */
public final class SdkListeners {

    /**
     * These fields are created once when SdkListeners is first loaded, so every reference to them
     * sees the same instances.
     */
    public final static ZennoRioCallback zennoRioCallback = new ZennoRioCallback();
    public final static CloudClientHandler pageHandler = new CloudClientHandler();

    public final static ActivityLifecycle lifecycleListener = new ActivityLifecycle() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
            // Returns false after forwarding, whatever SdkMgr did with the result.
            return false;
        }
        
        @Override
        public void onNewIntent(Intent intent) {
            SdkMgr.getInst().handleOnNewIntent(intent);
        }
        
        @Override
        public void onConfigurationChanged(Configuration config) {
            SdkMgr.getInst().handleOnConfigurationChanged(config);
        }
        
        @Override
        public void onPause() {
            SdkMgr.getInst().handleOnPause();
        }
        
        @Override
        public void onStop() {
            SdkMgr.getInst().handleOnStop();
        }
        
        @Override
        public void onSaveInstanceState(Bundle outState) {
            SdkMgr.getInst().handleOnSaveInstanceState(outState);
        }
        
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            SdkMgr.getInst().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        
        @Override
        public void onResume() {
            SdkMgr.getInst().handleOnResume();
        }
        
        @Override
        public void onDestroy() {
            // SdkMgr.destroyInst() runs before System.exit(0). Destroying this activity therefore
            // ends the whole process, not just the screen.
            SdkMgr.destroyInst();
            System.exit(0);
            // System.exit does not return normally, so this throw runs only if it does return.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        
        @Override
        public void onRestart() {
            SdkMgr.getInst().handleOnRestart();
        }
        
        @Override
        public void onStart() {
            SdkMgr.getInst().handleOnStart();
        }
        
        @Override
        public void onBackPressed() {
            SdkMgr.getInst().handleOnBackPressed();
        }
    
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            SdkMgr.getInst().handleOnWindowFocusChanged(hasFocus);
        }
    };
}
