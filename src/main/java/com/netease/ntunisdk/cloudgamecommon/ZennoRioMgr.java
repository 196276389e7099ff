/*
 * Forwards an activity's create and destroy events, plus device-info and keyed extra lookups, to
 * the single handler made with the manager; onCreate also logs that handler's source and version.
 */
package com.netease.ntunisdk.cloudgamecommon;

import android.app.Activity;

import com.micro.cloud.instance.ZennoRioHandler;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.noah.game.cloudplugin.AbsZennoRioHandler;

/**
 * Process-wide singleton that passes activity lifecycle events and device queries to the one
 * ZennoRioHandler it creates.
 */
public class ZennoRioMgr {

    private static ZennoRioMgr sGameMgr;
    /**
     * Created once in the private constructor, so every caller of getInst shares this handler.
     */
    private final AbsZennoRioHandler mDaShenHandler;

    private ZennoRioMgr() {
        mDaShenHandler = new ZennoRioHandler();
    }

    public static ZennoRioMgr getInst(){
        // The unlocked check skips synchronizing once the instance exists; the locked recheck
        // keeps two threads that both saw null from each creating one.
        if(sGameMgr == null){
            synchronized (ZennoRioMgr.class){
                if(sGameMgr == null){
                    sGameMgr = new ZennoRioMgr();
                }
            }
        }
        return sGameMgr;
    }

    public void onCreate(Activity activity) {
        mDaShenHandler.onGameActivityCreate(activity);
        UniSdkUtils.d("UniSDK ZennoRioCommon", "DaShenHandler: " + mDaShenHandler.getSource() + " " + mDaShenHandler.getVersion());
    }

    public void onDestroy(Activity app){
        mDaShenHandler.onGameActivityDestroy(app);
    }

    public String getDeviceInfo(){
       return mDaShenHandler.getDeviceInfo();
    }

    public String getExtra(String key){
        return mDaShenHandler.getExtra(key);
    }
}
