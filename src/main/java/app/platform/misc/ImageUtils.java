/*
 * Downsamples and recompresses an image file into a smaller JPEG or PNG at a destination path,
 * returning that File or null. It first reads only the bounds, then picks inSampleSize from the
 * long side and the aspect ratio. It then decodes the image, compresses it at quality 50 into
 * memory, and writes the bytes out. closeQuietly releases both streams on every exit.
 */
package app.platform.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.xlog.NcgLog;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUtils {
    public static final ImageUtils instance = new ImageUtils();

    /**
     * Bits 4, 8 and 16 of mask default thresholdKb to 40, fixExtension to true and keepPng to
     * false.
     */
    public static File compressImage$default(ImageUtils imageUtils, String srcPath, String dstPath, long thresholdKb, boolean fixExtension, boolean keepPng, int mask) {
        if ((mask & 4) != 0) {
            thresholdKb = 40;
        }
        long threshold = thresholdKb;
        int sampleSize = 1;
        if ((mask & 8) != 0) {
            fixExtension = true;
        }
        if ((mask & 16) != 0) {
            keepPng = false;
        }
        if (srcPath != null && !kotlin.text.StringsKt.isBlank(srcPath) && dstPath != null && !kotlin.text.StringsKt.isBlank(dstPath)) {
            File srcFile = new File(srcPath);
            // Files at or under the threshold are skipped, and null is returned. Length 0, or a
            // threshold of 0 or less, always proceeds. With the default of 40, a 50000-byte file
            // proceeds because 50000 > 40960.
            if (srcFile.exists() && (srcFile.length() <= 0 || threshold <= 0 || srcFile.length() > (((long) 1024) * threshold))) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The bounds-only decode fills outWidth, outHeight and outMimeType without
                // allocating pixels.
                opts.inJustDecodeBounds = true;
                opts.inSampleSize = 1;
                BitmapFactory.decodeFile(srcPath, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                if (width <= 0 || height <= 0) {
                    NcgLog.infoTagged("ImageUtils", "invalid size,width:" + width + " height:" + height);
                } else {
                    opts.inJustDecodeBounds = false;
                    // Odd sides are rounded up to even before the ratio is taken.
                    if (width % 2 == 1) {
                        width++;
                    }
                    if (height % 2 == 1) {
                        height++;
                    }
                    int max = Math.max(width, height);
                    float min = ((float) Math.min(width, height)) / ((float) max);
                    // min is the short side divided by the long side. Above 0.5625, images keep
                    // sample 1 below 1664 px, use 2 below 4990 px, and use 4 up to 10239 px. A
                    // long side of exactly 4990 px falls to max/1280, which is 3. For example,
                    // 4000x3000 gives a ratio of 0.75 and a sample of 2.
                    if (min <= 1 && min > 0.5625) {
                        if (max >= 1664) {
                            if (max < 4990) {
                                sampleSize = 2;
                            } else if (4991 <= max && 10239 >= max) {
                                sampleSize = 4;
                            } else if (max / 1280 != 0) {
                                sampleSize = max / 1280;
                            }
                        }
                    } else if (((double) min) <= 0.5625d && ((double) min) > 0.5d) {
                        if (max / 1280 != 0) {
                            sampleSize = max / 1280;
                        }
                    } else {
                        // Narrower shapes divide the long side by 1280/min. For example, 1000x4000
                        // has a ratio of 0.25, and 4000/5120 = 0.78 rounds up to 1.
                        sampleSize = (int) Math.ceil(((double) max) / (1280.0d / ((double) min)));
                    }
                    opts.inSampleSize = sampleSize;
                    ByteArrayOutputStream stream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // If decoding returns null, compress throws; the catch below logs it and
                        // null is returned.
                        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
                        stream = new ByteArrayOutputStream();
                        Bitmap.CompressFormat format;
                        // PNG is kept only when keepPng is set and the source reports image/png;
                        // everything else becomes JPEG.
                        if (keepPng && Intrinsics.areEqual("image/png", opts.outMimeType)) {
                            format = Bitmap.CompressFormat.PNG;
                        } else {
                            format = Bitmap.CompressFormat.JPEG;
                        }
                        if (fixExtension) {
                            String extension;
                            if (format == Bitmap.CompressFormat.PNG) {
                                extension = ".png";
                            } else {
                                extension = ".jpg";
                            }
                            // only a dot inside the file name starts its extension
                            int endIndex = dstPath.lastIndexOf('.');
                            if (endIndex <= dstPath.lastIndexOf('/')) {
                                endIndex = -1;
                            }
                            // For example, "/a/b.c/pic" becomes "/a/b.c/pic.jpg", because its last
                            // dot comes before the last slash. "/a/pic.png" becomes "/a/pic.jpg"
                            // for JPEG output.
                            if (endIndex == -1) {
                                dstPath = dstPath + extension;
                            } else {
                                String substring = dstPath.substring(0, endIndex);
                                dstPath = substring + extension;
                            }
                        }
                        bitmap.compress(format, 50, stream);
                        // The bitmap is recycled once its bytes are in the stream, and it is not
                        // touched afterwards.
                        bitmap.recycle();
                        File dstFile = new File(dstPath);
                        outputStream = new FileOutputStream(dstFile);
                        outputStream.write(stream.toByteArray());
                        return dstFile;
                    } catch (Exception e) {
                        NcgLog.errorWithStack("ImageUtils", e);
                    } finally {
                        imageUtils.closeQuietly(stream);
                        imageUtils.closeQuietly(outputStream);
                    }
                }
            }
        }
        return null;
    }

    /**
     * An IOException from close is printed rather than thrown, so closing in a finally block does
     * not replace the method's return value.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
