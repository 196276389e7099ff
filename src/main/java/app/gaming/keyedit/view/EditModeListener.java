/*
 * Single switch that NormalKeyView uses to show or hide an item's display text.
 */
package app.gaming.keyedit.view;

/**
 * 处理所有按键的显示模式
 */
public interface EditModeListener {
    void setDisplayEnabled(boolean display);
}
