package app.gaming.keyedit.view;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

/**
 * 可编辑按键视图的通用接口。
 */
public interface EditableKeyView {
    /**
     * 绑定按键数据并注入依赖
     *
     * @param item     按键配置数据
     * @param editMode 是否处于编辑模式
     * @param host     半屏宿主的委托协调器
     * @return 自身，支持链式调用
     */
    EditableKeyView bind(KeyMappingItem item, boolean editMode, HalfScreenHost host);

    KeyMappingItem get();

    void setEdit(boolean editMode);

    void setScale(int scale);

    /**
     * Returns false when this view does not handle the item's type.
     */
    boolean applyItem(KeyMappingItem item);
}
