/*
 * Runs the image gallery and preview screens over an in-memory media store provider registered
 * under the "media" authority. Two PNGs are inserted in separate buckets with different added
 * dates. The test checks the bucket spinner and thumbnail order, narrows the list to one bucket,
 * and opens the preview by clicking the grid. It then waits until the full image replaces the
 * preview, confirms, and feeds the preview's result back to the gallery to check the picked image.
 */
package app.image.gallery;

import static app.network.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;
import com.netease.android.cloudgame.plugin.image.viewer.ImagePreviewActivity;

import app.image.viewer.ImageItemView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The device's media store: one table of images, queried with the caller's own SQL parts. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * An in-memory database, created fresh in onCreate for each provider instance.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, width INTEGER, height INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Hands the caller's projection, selection, arguments and sort straight to SQLite, so
            // the gallery's queries must name these columns. The uri is ignored, so every URI
            // reads the one table.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended; SQLite's insert gives -1 if the
            // row was not stored.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes a real 8x6 PNG to a temp file and records matching width, height, bucket name and id,
     * and added date. The returned path is what the test compares against gallery items.
     */
    public static String putImage(Activity activity, String bucket, long added) throws Exception {
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.WIDTH, 8);
        values.put(MediaStore.Images.Media.HEIGHT, 6);
        values.put(MediaStore.Images.Media.DATE_ADDED, added);
        // The external images URI has the "media" authority, so this insert reaches the provider
        // registered under that name.
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /**
     * Gives the view a full 1080x1920 screen so that it measures and places its children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theGalleryShowsTheMediaStoreImagesByBucketAndTheViewerOpensOne() throws Exception {
        // Registered before any activity starts, so every later query reaches this store.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String older = putImage(host, "camera", 100);
        String newer = putImage(host, "shots", 200);

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, new Intent()).setup().get();
        // Loading is asynchronous; two thumbnails means the all-images list has been filled.
        await(() -> gallery.spinner.getAdapter() != null && gallery.thumbnailAdapter.getItemCount() == 2);
        // the "all images" entry first, then each bucket; newest image first
        assertEquals(3, gallery.spinner.getAdapter().getCount());
        assertEquals(newer, gallery.thumbnailAdapter.items.get(0).path);
        assertEquals(older, gallery.thumbnailAdapter.items.get(1).path);

        assertEquals("camera", gallery.spinner.getAdapter().getItem(2));
        // Index 2 is the camera bucket asserted just above, so only the older image should remain
        // afterwards.
        gallery.spinner.setSelection(2);
        layout(gallery.spinner);
        await(() -> gallery.thumbnailAdapter.getItemCount() == 1);
        assertEquals(older, gallery.thumbnailAdapter.items.get(0).path);

        RecyclerView grid = gallery.findViewById(R.id.image_gallery_rv);
        layout(grid);
        // Clicking the first thumbnail starts the preview for a result. Robolectric records the
        // intent instead of launching the activity.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());

        // Starts the viewer by hand from the recorded intent.
        ImagePreviewActivity viewer = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_preview_pager);
        layout(pager);
        shadowOf(Looper.getMainLooper()).idle();
        // The page sits somewhere below the pager's children, so it is found by a recursive
        // search.
        ImageItemView page = findPage((ViewGroup) pager);
        assertEquals(older, page.imageInfo.path);
        assertEquals(View.VISIBLE, page.viewBinding.imageView.getVisibility());
        // laid out and drawn as a screen does, the full image decodes and replaces the preview
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Lays out and draws on every poll, so work that waits for layout or drawing keeps getting
        // a chance to run.
        await(() -> {
            layout(pager);
            pager.draw(screen);
            return page.viewBinding.imagePreview.getVisibility() == View.GONE;
        });

        viewer.findViewById(R.id.image_preview_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Passes the viewer's result back to the gallery as the result of the recorded request.
        // The gallery then sets its own result carrying the picked image.
        shadowOf(gallery).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        ImageInfo picked = shadowOf(gallery).getResultIntent().getParcelableExtra("PREVIEW_IMAGE_ITEM");
        assertEquals(older, picked.path);
    }

    /**
     * Depth-first search for the first ImageItemView, returning null if none is found. A subtree
     * that holds one is searched twice: once to test it and once to return the match.
     */
    private static ImageItemView findPage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageItemView) {
                return (ImageItemView) child;
            }
            if (child instanceof ViewGroup && findPage((ViewGroup) child) != null) {
                return findPage((ViewGroup) child);
            }
        }
        return null;
    }
}
