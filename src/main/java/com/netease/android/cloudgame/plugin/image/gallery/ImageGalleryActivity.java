/*
 * Lets the user pick one image. onCreate builds a four-column thumbnail grid, then loads the image
 * buckets on AsyncTask's thread pool and passes the result to a BucketListCallback. selectBucket
 * loads one bucket's images the same way, but posts the result to the main handler before an
 * ImageInfoCallback takes it. A tap goes through onImageClick, which either opens the preview and
 * waits in onActivityResult or returns the image at once. Either way the chosen ImageInfo reaches
 * the caller under "PREVIEW_IMAGE_ITEM".
 */
package com.netease.android.cloudgame.plugin.image.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity;

import app.image.gallery.BucketListCallback;
import app.image.gallery.ImageInfoCallback;
import app.image.gallery.LoadBucketsTask;
import app.image.gallery.LoadImageInfoTask;
import app.image.gallery.ThumbnailAdapter;
import app.xlog.NcgLog;

/**
 * The image picker: a bucket spinner over a thumbnail grid. A tapped image is shown in
 * ImagePreviewActivity first when the intent asks for it ("GO_TO_PREVIEW", default true);
 * otherwise it is returned at once under "PREVIEW_IMAGE_ITEM".
 */
public final class ImageGalleryActivity extends Activity {
    /**
     * Request code of the preview; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_PREVIEW = 1;
    public static final int COLUMN_COUNT = 4;

    public final String tag = "ImageGalleryActivity";
    public Spinner spinner;
    public ThumbnailAdapter thumbnailAdapter;
    /**
     * Read once in onCreate; onImageClick checks it to decide whether a tap opens the preview or
     * ends the pick.
     */
    public boolean goToPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        goToPreview = getIntent().getBooleanExtra("GO_TO_PREVIEW", true);
        spinner = findViewById(R.id.image_bucket_spinner);
        RecyclerView recyclerView = findViewById(R.id.image_gallery_rv);
        // The layout manager and the adapter both get COLUMN_COUNT, so changing the constant keeps
        // them at the same number of columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        thumbnailAdapter = new ThumbnailAdapter(COLUMN_COUNT);
        thumbnailAdapter.setListener(this::onImageClick);
        recyclerView.setAdapter(thumbnailAdapter);
        // The spinner selects its first entry, "all images", once the buckets arrive, and that
        // selection loads the thumbnails.
        LoadBucketsTask<Object> task = new LoadBucketsTask<>(this);
        BucketListCallback callback = new BucketListCallback(this);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> callback.onResult(call(task)));
    }

    /**
     * Runs a loading task on the calling thread. A thrown exception is logged with its stack and
     * becomes a null result, so the callbacks receive null on failure.
     */
    private Object call(java.util.concurrent.Callable<?> task) {
        try {
            return task.call();
        } catch (Exception e) {
            NcgLog.errorWithStack(tag, e);
            return null;
        }
    }

    public static void selectBucket(ImageGalleryActivity activity, String bucketId) {
        LoadImageInfoTask<Object> task = new LoadImageInfoTask<>(activity, bucketId);
        ImageInfoCallback callback = new ImageInfoCallback(activity);
        // The query runs on the pool, and only the callback is posted back to the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Object result = activity.call(task);
            CGApp.getMainHandler().post(() -> callback.onResult(result));
        });
    }

    public void onImageClick(ImageInfo imageInfo) {
        if (goToPreview) {
            startActivityForResult(new Intent(this, ImagePreviewActivity.class)
                    .putExtra("PREVIEW_IMAGE_ITEM", imageInfo), REQUEST_PREVIEW);
            return;
        }
        // Without a preview the tap ends the pick here, with RESULT_OK and the image under the
        // same key the preview path uses.
        setResult(RESULT_OK, new Intent().putExtra("PREVIEW_IMAGE_ITEM", imageInfo));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview's own result intent is passed through unchanged. A cancelled preview leaves
        // this picker open for another choice.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
