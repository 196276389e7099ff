/*
 * Plugin whose init creates an ImageViewService, keeps it in imageService and registers it as the
 * IViewImageService implementation.
 */
package app.image.plugin;

import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;

import app.service.PluginBase;
import app.image.service.ImageViewService;

public final class ImagePlugin extends PluginBase {

	public ImageViewService imageService;

	@Override
	public void onInit() {
		ImageViewService service = new ImageViewService();
		imageService = service;
		registerService(IViewImageService.class, service);
	}
}
