package com.netease.android.cloudgame.plugin.export.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * The image service ("image"): picks images from the gallery.
 */
public interface IViewImageService {
    void selectImage(Activity activity, Intent intent, int requestCode);

    final class Companion {
        /** MIME types the gallery lists. */
        public static final String[] imageQuery = {"image/jpeg", "image/png", "image/webp"};

        private Companion() {
        }
    }
}
