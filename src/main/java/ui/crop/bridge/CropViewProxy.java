/*
 * Wraps a UCropView in a final field, as a CropViewListener with no overridden methods.
 */
package ui.crop.bridge;

import com.yalantis.ucrop.view.UCropView;

import ui.crop.callback.CropViewListener;

public class CropViewProxy implements CropViewListener {
    public final UCropView cropView;

    public CropViewProxy(UCropView cropView) {
        this.cropView = cropView;
    }

}
