/*
 * Feeds a refreshable, pageable list of NoticeItem entries by giving the
 * RefreshLoadListDataPresenter base its sort order and its item and content equality checks. It
 * also subscribes itself to the global event bus between onCreate and onDestroy.
 */
package com.netease.android.cloudgame.plugin.account.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.session.model.NoticeItem;
import app.gaming.keymap.ExtFunctionsKt;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class PushNotifyPresenter extends RefreshLoadListDataPresenter<NoticeItem>
        implements Comparator<NoticeItem> {

    protected PushNotifyPresenter() {
        super(null);
    }

    /**
     * Sorts ids in reverse String order after nullToEmpty: for ids "a" and "b", compare(a, b) is
     * "b".compareTo("a"), which is positive, so "b" sorts first. Ids compare character by
     * character, so "9" sorts ahead of "10".
     */
    @Override
    public int compare(NoticeItem msg1, NoticeItem msg2) {
        return ExtFunctionsKt.nullToEmpty(msg2.id).compareTo(ExtFunctionsKt.nullToEmpty(msg1.id));
    }

    /**
     * Two items have the same content when their status values match. Intrinsics.areEqual treats
     * two nulls as equal, so two null items match, while a null item never matches a non-null one.
     */
    @Override
    public boolean areContentsTheSame(NoticeItem old, NoticeItem item) {
        return Intrinsics.areEqual(old != null ? Integer.valueOf(old.status) : null,
                item != null ? Integer.valueOf(item.status) : null);
    }

    @Override
    public boolean areItemsTheSame(NoticeItem old, NoticeItem item) {
        return ExtFunctionsKt.equalsNonEmpty(old != null ? old.id : null, item != null ? item.id : null);
    }


    /**
     * The base onCreate runs before this object registers on the global bus, and onDestroy removes
     * that registration, so each create is paired with a destroy.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        ((EventBusImpl) EventBuses.global).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((EventBusImpl) EventBuses.global).unregister(this);
    }
}
