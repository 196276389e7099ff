/*
 * Both queries share the selection that mimeSelection builds. Its placeholders bind to the mime
 * types in order, so the caller's mimeTypes array is both the filter and its arguments. getBuckets
 * folds rows into buckets by id, and getImageInfos maps each row to an ImageInfo. Each closes its
 * cursor in a finally block. selectImage and saveImage only pass work on, to the gallery activity
 * and to SecurityService.
 */
package app.image.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.service.ServiceLocator;
import app.service.api.SecurityService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads image buckets and images from MediaStore, newest first, and opens the gallery to pick one.
 */
public final class ImageViewService implements IViewImageService {
    public final String tag = "ImageViewService";

    @Override
    public void selectImage(Activity activity, Intent intent, int requestCode) {
        // The caller's intent is retargeted at the gallery, so any extras it carries reach that
        // activity, and the result comes back to the caller under requestCode.
        intent.setClass(activity, ImageGalleryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the image into Pictures once storage permission is granted, explaining the need
     * first when the system asks for it.
     */
    public void saveImage(Activity activity, ImageInfo imageInfo) {
        // The permission handler and the save task are both built now, before the permission is
        // known. SecurityService decides which of them runs.
        ServiceLocator.get(SecurityService.class).requestAuth("android.permission.WRITE_EXTERNAL_STORAGE",
                new SaveImagePermissionHandler(activity), new SaveImageTask(this, imageInfo, activity), activity);
    }

    /**
     * Writes one "=?" per mime type, joins them with OR and wraps them in parentheses. Two types
     * give (mime_type=? OR mime_type=?). The parentheses keep the OR together when getImageInfos
     * appends its AND clause.
     */
    private static String mimeSelection(String[] mimeTypes) {
        StringBuilder selection = new StringBuilder("(");
        for (int i = 0; i < mimeTypes.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        }
        return selection.append(")").toString();
    }

    public List<ImageBucket> getBuckets(Context context, String[] mimeTypes) {
        // LinkedHashMap keeps buckets in the order they are first met, and rows arrive newest
        // first. So the bucket holding the most recent image comes first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                mimeSelection(mimeTypes), mimeTypes, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, not null.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                ImageBucket bucket = buckets.get(id);
                // Each row is one image, so count ends as the number of matching images in the
                // bucket. The name comes from the bucket's first, newest row.
                if (bucket == null) {
                    bucket = new ImageBucket(id, cursor.getString(1));
                    buckets.put(id, bucket);
                }
                bucket.count++;
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(buckets.values());
    }

    /**
     * An empty bucket id lists the images of every bucket.
     */
    public List<ImageInfo> getImageInfos(Context context, String bucketId, String[] mimeTypes) {
        String selection = mimeSelection(mimeTypes);
        String[] args = mimeTypes;
        // The bucket argument goes last because its placeholder is last in the selection. With
        // mime types {a, b} and a bucket id, args become {a, b, id}.
        if (!TextUtils.isEmpty(bucketId)) {
            selection += " AND " + MediaStore.Images.Media.BUCKET_ID + "=?";
            args = new String[mimeTypes.length + 1];
            System.arraycopy(mimeTypes, 0, args, 0, mimeTypes.length);
            args[mimeTypes.length] = bucketId;
        }
        List<ImageInfo> infos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return infos;
        }
        try {
            while (cursor.moveToNext()) {
                ImageInfo info = new ImageInfo();
                info.id = cursor.getString(0);
                info.path = cursor.getString(1);
                // thumb is the full image path, since no separate thumbnail is read. The list
                // keeps the query's newest-first order.
                info.thumb = info.path;
                info.width = cursor.getInt(2);
                info.height = cursor.getInt(3);
                infos.add(info);
            }
        } finally {
            cursor.close();
        }
        return infos;
    }
}
