/*
 * Saves a viewed image to the public Pictures/ExampleApp folder when the requester reports it is
 * enabled, and otherwise shows the permission tip. The source is the image's path or, when that is
 * empty, its savePath. The extension comes from the decoded MIME type and defaults to jpg. The
 * copy runs as a Callable on DbExecutors, and its Boolean result decides in the callback between a
 * media scan broadcast with a success toast and a failure toast.
 */
package app.image.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.R;

import app.core.executor.DbExecutors;
import app.gaming.keymap.ExtFunctionsKt;
import app.core.callback.ReporterImpl;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import app.core2.EnhanceManager;
import app.service.api.DialogHandle;
import app.service.api.ItemCallback;
import app.xlog.NcgLog;

import java.io.File;
import java.util.concurrent.Callable;

import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;

public final class SaveImageTask implements ItemCallback {

	public final ImageViewService owner;
	public final ImageInfo imageInfo;
	public final Context context;

	@Override
	public void onLoaded(final DialogHandle requester) {
		String extension = null;
		if (requester.isEnabled()) {
			String path = imageInfo.path;
			// An empty path falls back to savePath; if both are empty, nothing is saved and no
			// toast appears.
			if (path == null || path.length() == 0) {
				path = imageInfo.savePath;
			}
			if (!TextUtils.isEmpty(path)) {
				((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "picture_keep");
				final File source = new File(path);
				if (path != null && path.length() != 0) {
					// Read only the image header to take the file extension from its MIME type.
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						String mimeType = options.outMimeType;
						if (mimeType != null && mimeType.length() != 0) {
							// The subtype after the slash becomes the extension, so image/png
							// gives png; a type without a slash is used whole.
							int slash = mimeType.indexOf("/");
							if (slash > -1) {
								extension = mimeType.substring(slash + 1);
							} else {
								extension = mimeType;
							}
						}
					} catch (Exception e) {
						// A decode failure is only logged, leaving the extension null so that jpg
						// is used.
						NcgLog.errorStack(e);
					}
				}
				String suffix = extension == null ? "jpg" : extension;
				// The name is ea_image_, then the current time in milliseconds, a dot and the
				// suffix.
				String fileName = new StringBuilder("ea_image_").append(System.currentTimeMillis()).append(".").append(suffix)
						.toString();
				File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File dir = new File(picturesDir, "ExampleApp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				final File target = new File(dir, fileName);
				DbExecutors.execute(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						boolean success = true;
						try {
							// Overwrite is true, so an existing target is replaced; any exception
							// is logged with the owner's tag and turns the result into false.
							FilesKt.copyTo(source, target, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
						} catch (Exception e) {
							NcgLog.errorWithStack(owner.tag, e);
							success = false;
						}
						return success;
					}
				}, new DbExecutors.Callback() {
					@Override
					public void onResult(Object result) {
						// A null or non-Boolean result counts as failure.
						if (Boolean.TRUE.equals(result)) {
							try {
								// The scan broadcast lets media apps index the new file; if it
								// throws, the error is logged and the success toast is skipped.
								context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
										Uri.fromFile(target)));
								ExtFunctionsKt.showToastRes(R.string.common_save_success);
							} catch (Exception e) {
								NcgLog.errorWithStack(owner.tag, e);
							}
						} else {
							ExtFunctionsKt.showErrorToastRes(R.string.common_save_fail);
						}
					}
				});
			}
		} else {
			ExtFunctionsKt.showErrorToastRes(R.string.image_save_permission_tip);
		}
	}

	public SaveImageTask(ImageViewService owner, ImageInfo imageInfo, Context context) {
		this.owner = owner;
		this.imageInfo = imageInfo;
		this.context = context;
	}

}
