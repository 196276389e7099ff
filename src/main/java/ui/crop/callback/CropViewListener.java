/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package ui.crop.callback;

public interface CropViewListener {
}
