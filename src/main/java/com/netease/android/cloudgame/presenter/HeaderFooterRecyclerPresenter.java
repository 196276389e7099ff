/*
 * Adds only a constructor that passes the HeaderFooterAdapter on to AbstractListDataPresenter.
 */
package com.netease.android.cloudgame.presenter;

import app.zennorio.layout.HeaderFooterAdapter;

/**
 * A list presenter over a HeaderFooterAdapter.
 */
public abstract class HeaderFooterRecyclerPresenter<T> extends AbstractListDataPresenter<T> {

    public HeaderFooterRecyclerPresenter(HeaderFooterAdapter adapter) {
        super(adapter);
    }
}
