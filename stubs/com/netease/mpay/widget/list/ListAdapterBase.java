// Stand-in for the account SDK's list adapter base: a list of items and the binder that fills a row.
package com.netease.mpay.widget.list;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {
    protected final List<T> items;

    protected ListAdapterBase(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemBinder<T> {
        void bind(View view, T itemData, int position);
    }
}
