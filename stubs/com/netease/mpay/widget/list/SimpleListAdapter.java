// Stand-in for the account SDK's simple list adapter: it sets itself on the list view and fills
// each row from the layout through the binder.
package com.netease.mpay.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class SimpleListAdapter<T> extends ListAdapterBase<T> {
    private final LayoutInflater inflater;
    private final int layout;
    private final ItemBinder<T> binder;

    public SimpleListAdapter(Context context, ListView listView, List<T> items, int layout, ItemBinder<T> binder) {
        super(items);
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.binder = binder;
        listView.setAdapter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null != convertView ? convertView : inflater.inflate(layout, parent, false);
        binder.bind(view, getItem(position), position);
        return view;
    }
}
