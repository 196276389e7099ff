package com.netease.android.cloudgame.plugin.export.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * The "image" service: picks an image from the gallery. The result comes back to the activity's
 * onActivityResult with the chosen ImageInfo under "PREVIEW_IMAGE_ITEM". The intent may carry
 * "GO_TO_PREVIEW" (show the picked image before returning it, default true) and
 * "IMAGE_LIMIT_SIZE_MB".
 */
public interface IViewImageService {
    Companion Companion = new Companion();

    void selectImage(Activity activity, Intent intent, int requestCode);

    final class Companion {
        /** The MIME types the gallery lists. */
        public static final String[] imageQuery = {"image/jpeg", "image/png", "image/webp"};
    }
}
