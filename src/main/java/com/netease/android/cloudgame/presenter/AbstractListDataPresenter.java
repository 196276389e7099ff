/*
 * Keeps the current list for a HeaderFooterAdapter. setDataList copies the new list and swaps it
 * in. It then uses DiffUtil with the subclass's areItemsTheSame and areContentsTheSame to tell the
 * adapter which rows moved, changed, were added or were removed. Once attach registers it with a
 * lifecycle, ON_CREATE calls onCreate. ON_DESTROY unregisters it before calling onDestroy; both
 * hooks are empty here for subclasses to override.
 */
package com.netease.android.cloudgame.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import app.zennorio.layout.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a list's data and hands each new list to the adapter as the difference from the old one,
 * judged by areItemsTheSame and areContentsTheSame. attach ties it to an owner's lifecycle.
 */
public abstract class AbstractListDataPresenter<T> implements LifecycleEventObserver {

    public final HeaderFooterAdapter adapter;
    private List<T> dataList = new ArrayList<>();

    public AbstractListDataPresenter(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    public List<T> getDataList() {
        // Read-only view of the current list, so callers cannot change it behind the adapter's
        // back.
        return Collections.unmodifiableList(dataList);
    }

    @SuppressWarnings("unchecked")
    public void setDataList(List<T> newList) {
        final List<T> oldList = dataList;
        // Copying keeps later changes to the caller's list from altering the data that the diff
        // and the adapter use.
        final List<T> list = new ArrayList<>(newList);
        dataList = list;
        // With no adapter the list is still stored, so a later call diffs against it.
        if (adapter == null) {
            return;
        }
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return AbstractListDataPresenter.this.areItemsTheSame(oldList.get(oldPosition), list.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return AbstractListDataPresenter.this.areContentsTheSame(oldList.get(oldPosition), list.get(newPosition));
            }
        });
        // The adapter holds the new content before the updates are dispatched, so it reads rows
        // from the new list while handling them. Example: old [A, B] and new [A, C, B], with items
        // matched by identity, dispatch one insert at position 1.
        adapter.setContent(list);
        diff.dispatchUpdatesTo((ListUpdateCallback) adapter);
    }

    public void attach(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void onCreate(LifecycleOwner owner) {
    }

    public void onDestroy() {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Removed before onDestroy, so the owner's lifecycle no longer refers to this
            // presenter after teardown.
            owner.getLifecycle().removeObserver(this);
            onDestroy();
        }
    }
}
