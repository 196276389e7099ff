/*
 * Listens for single taps on the drag helper's current view in edit mode and hands a tapped key to
 * the editor panel; the other gesture callbacks do nothing. It relies on KeyDragHelper feeding
 * each event to the detector before its own switch, so draggedView and the press point are still
 * set when the tap arrives.
 */
package app.gaming.keyedit.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.gaming.mouse.KeyMappingView;
import keyboard.edit.panel.EditModeBase;

public class WheelGestureListener implements GestureDetector.OnGestureListener {
    
    public final KeyDragHelper dragHelper;
    
    public WheelGestureListener(KeyDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (dragHelper.draggedView == null || dragHelper.callback == null) {
            return false;
        }
        
        // 属于轮盘的部分不响应单击
        boolean providesDirectEditing;
        View v = dragHelper.draggedView;
        // Parts already inside a wheel are skipped; free parts, wheels and other keys go on.
        if (v instanceof KeyWheelPartView && ((KeyWheelPartView) v).getWheel() != null) {
            providesDirectEditing = false;
        }
        else {
            providesDirectEditing = true;
        }
        if (providesDirectEditing) {
            KeyMappingView host = (KeyMappingView) dragHelper.callback;
            View tapped = dragHelper.draggedView;
            // A tapped wheel first receives moveTo with the view-local press point, and then, like
            // any editable key, it is selected in the editor.
            if (tapped instanceof KeyWheelView2) {
                ((KeyWheelView2) tapped).moveTo(dragHelper.startX, dragHelper.startY);
            }
            if (tapped instanceof EditableKeyView) {
                EditModeBase editPanel = host.editController;
                if (editPanel != null) {
                    editPanel.onViewSelected(tapped);
                }
            }
        }
        // Returns false in every case, so the tap is never reported as consumed.
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
