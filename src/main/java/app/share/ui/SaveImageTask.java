/*
 * Runs off the main thread to shrink the first bitmap argument to a 120 by 120 PNG byte array,
 * then hands the bytes to the data callback on the main thread unless the task was cancelled.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.netease.android.zennorio.enhance.share.ShareImpl;
import com.netease.android.zennorio.enhance.share.ShareStruct;

import java.io.ByteArrayOutputStream;

/**
 * 将图片压缩为 120x120 的 PNG 缩略图数据
 */
public class SaveImageTask extends AsyncTask<Object, Boolean, byte[]> {

    public final ShareStruct.DataCallback callback;

    public SaveImageTask(ShareImpl.WX wx, ShareStruct.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public byte[] doInBackground(Object[] objects) {
        byte[] bytes = null;
        // With no arguments, or a first argument that is not a Bitmap, the result stays null and
        // the callback still receives null.
        if (objects != null && objects.length >= 1 && objects[0] instanceof Bitmap) {
            Bitmap resizeBmp = Bitmap.createScaledBitmap(((Bitmap) objects[0]), 120, 120, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 压缩，保持透明通道
            resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Only a bitmap distinct from the caller's source is recycled, so the caller's bitmap
            // stays usable after the task.
            if (resizeBmp != objects[0]) {
                resizeBmp.recycle();
            }
            bytes = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    @Override
    public void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);
        if (!isCancelled()) {
            callback.onData(bytes);
        }
    }
}
