/*
 * Asks the system for one runtime permission from a short-lived activity and runs a callback once
 * the request ends. launch passes the callback through the static pendingCallback because an
 * Intent cannot carry it. onCreate moves it into the instance field, clears the static slot and
 * then issues the request. notifyCallback runs the callback at most once, from whichever of the
 * result or destroy paths reaches it first.
 */
package com.netease.android.cloudgame.enhance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.netease.android.cloudgame.application.CGApp;

import app.service.api.DialogHandle;

public class PermissionActivity extends Activity {
    
    /**
     * Holds the callback between launch and the next onCreate. A second launch before that
     * onCreate replaces the first callback.
     */
    @Nullable
    public static DialogHandle pendingCallback;

    /**
     * 请求单个权限
     */
    public static void launch(String permission, @Nullable DialogHandle callback) {
        Context context = CGApp.INSTANCE.getApplication();
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permissions", permission);
        // NEW_TASK is required because the context used here is the application, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        pendingCallback = callback;
    }

    @Nullable 
    public DialogHandle callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permissions = getIntent().getStringExtra("permissions");
        if (pendingCallback != null) {
            callback = pendingCallback;
            pendingCallback = null;
        } else {
            finish();
        }
        ActivityCompat.requestPermissions(this, new String[]{ permissions }, 1);
    }

    public final void notifyCallback() {
        if (callback != null) {
            callback.show(this);
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notifyCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        notifyCallback();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyCallback();
        if (!isFinishing()) {
            finish();
        }
    }

}
