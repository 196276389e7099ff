package com.netease.android.cloudgame.presenter;

import app.zennorio.layout.HeaderFooterAdapter;

/**
 * A list presenter whose subclasses refresh the first page and load the following ones.
 */
public abstract class RefreshLoadListDataPresenter<T> extends HeaderFooterRecyclerPresenter<T> {

    public RefreshLoadListDataPresenter(HeaderFooterAdapter adapter) {
        super(adapter);
    }
}
