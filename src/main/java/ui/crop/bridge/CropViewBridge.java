/*
 * Holds a UCropView in a final field, as a CropStateCallback with no methods of its own.
 */
package ui.crop.bridge;

import com.yalantis.ucrop.view.UCropView;

import ui.crop.callback.CropStateCallback;

public class CropViewBridge implements CropStateCallback {

    public final UCropView cropView;

    public CropViewBridge(UCropView cropView) {
        this.cropView = cropView;
    }
}
