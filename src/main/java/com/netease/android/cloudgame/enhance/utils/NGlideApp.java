/*
 * Registers the app's Glide module and turns off reading Glide modules from the manifest.
 */
package com.netease.android.cloudgame.enhance.utils;

import com.bumptech.glide.module.AppGlideModule;

public class NGlideApp extends AppGlideModule {
    //不解析清单中声明的GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
