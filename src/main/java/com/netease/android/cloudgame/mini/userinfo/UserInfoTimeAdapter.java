/*
 * Lists a user's free-time flow records in a RecyclerView, one row per record with a date and a
 * spelled-out duration. The nested presenter fetches pages from /api/v2/free_time_flows for one
 * flow type, using the enclosing adapter's perPage as the page size. refresh loads page 0 and
 * replaces the list, while loadMore appends page pageIndex + 1. The loading flag keeps a second
 * request from starting while one is in flight. hasMore is recomputed after each successful page
 * and gates loadMore. onBindContentViewHolder picks consume or obtain wording from each record's
 * flow type.
 */
package com.netease.android.cloudgame.mini.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.LoaderLayout;
import com.netease.android.cloudgame.config.MiniConfig;
import com.netease.android.zennorio.mini.userinfo.data.DetailedFreeTime;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import app.ui.binding2.FourTextBinding;
import app.platform.misc.DateFormatHolder;
import app.platform.misc.TimeFormatter;
import app.zennorio.layout.HeaderFooterAdapter;
import app.network.RuntimeEnv;
import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Adapter with a single row type over the contentItems it inherits from HeaderFooterAdapter; the
 * row layout resource also serves as the view type.
 */
public final class UserInfoTimeAdapter extends HeaderFooterAdapter {

    /**
     * Non-static inner class that wraps the three text views of one record row.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final FourTextBinding binding;

        public ItemViewHolder(View itemView) {
            super(itemView);
            int viewId = com.netease.android.cloudgame.mini.R.id.mini_user_info_time_start_time;
            AutoFontTextView startTimeView = (AutoFontTextView) itemView.findViewById(viewId);
            if (startTimeView != null) {
                viewId = com.netease.android.cloudgame.mini.R.id.mini_user_info_time_title;
                TextView titleView = (TextView) itemView.findViewById(viewId);
                if (titleView != null) {
                    viewId = com.netease.android.cloudgame.mini.R.id.mini_user_info_time_update_time;
                    AutoFontTextView updateTimeView = (AutoFontTextView) itemView.findViewById(viewId);
                    if (updateTimeView != null) {
                        FourTextBinding itemBinding = new FourTextBinding((ConstraintLayout) itemView, startTimeView, titleView, updateTimeView);
                        Intrinsics.checkNotNullExpressionValue(itemBinding, "MiniDetailedFreeTimeItemBinding.bind(itemView)");
                        this.binding = itemBinding;
                        return;
                    }
                }
            }
            // viewId still holds the ID whose lookup returned null, so the exception names the
            // first missing view in lookup order.
            String resourceName = itemView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Inner class of the adapter. The page size comes from the enclosing UserInfoTimeAdapter,
     * while the content count used for hasMore comes from the adapter held by the base presenter.
     */
    public final class UserInfoTimePresenter extends RefreshLoadListDataPresenter {

        /**
         * Index of the last page loaded; refresh resets it to 0 and each successful loadMore adds
         * one.
         */
        public int pageIndex;
        /**
         * True while a request is in flight. It is cleared on success and on error so that the
         * next refresh or loadMore can start.
         */
        public boolean loading;
        /**
         * Starts false, so loadMore does nothing until a successful load sets it from the total.
         */
        public boolean hasMore;
        public final LoaderLayout loader;
        /**
         * Sent unchanged as the flow_type query value.
         */
        public final String flowType;

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return this.isSameItem((DetailedFreeTime.Item)oldItem, (DetailedFreeTime.Item)newItem);
        }

        /**
         * Requests page 0 and replaces the current list. The call is ignored while another request
         * is running, so repeated refresh calls do not stack requests.
         */
        public void refresh() {
            if (!this.loading) {
                this.loading = true;
                this.loader.showLoading();
                // With flowType consume and perPage 20, the query formats as
                // flow_type=consume&per_page=20&page=0.
                SimpleHttp.Request2 request = new SimpleHttp.GetRequest<DetailedFreeTime>(RuntimeEnv.buildUrl("/api/v2/free_time_flows?flow_type=%s&per_page=%d&page=%d", flowType, UserInfoTimeAdapter.this.perPage, 0)) {
                };
                request.successCallback = new SimpleHttp.SuccessCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        DetailedFreeTime response_t = (DetailedFreeTime) response;

                        if(response_t != null) {
                            Collection items = response_t.getItems();
                            // A null or empty item list shows the loader's empty state instead of
                            // content.
                            if (items == null || items.isEmpty()) {
                                UserInfoTimePresenter.this.loader.showEmpty();
                            } else {
                                // New items are put in a fresh list that replaces the current
                                // one and is handed over with setDataList.
                                List itemList = new ArrayList<DetailedFreeTime.Item>();
                                List itemArray_ = response_t.getItems();
                                if (itemArray_ == null) {
                                    itemArray_ = EmptyList.INSTANCE;
                                }
                                itemList.addAll(itemArray_);
                                UserInfoTimePresenter.this.setDataList(itemList);
                                UserInfoTimePresenter.this.loader.showContent();
                            }

                            // Page bookkeeping runs on both branches, so the page counter and
                            // loading flag are reset even when the first page is empty.
                            UserInfoTimePresenter.this.pageIndex = 0;
                            UserInfoTimePresenter.this.loading = false;
                            // Compares the server's total with the adapter's item count. With a
                            // total of 45 and 20 items shown it is true; once all 45 are shown it
                            // turns false.
                            UserInfoTimePresenter.this.hasMore = response_t.getTotal() > UserInfoTimePresenter.this.adapter.getContentCount();
                        } else {
                            Intrinsics.checkNotNullParameter(null, "response");
                            throw null;
                        }
                    }
                };
                request.errorCallback = new SimpleHttp.ErrorCallback() {
                    @Override
                    public final void onError(int errorCode, String errorMessage) {
                        // A failed refresh clears loading, shows the server message as a toast and
                        // switches the loader to its error state. pageIndex and hasMore keep their
                        // old values.
                        UserInfoTimePresenter.this.loading = false;
                        ExtFunctionsKt.showErrorToastText(errorMessage);
                        UserInfoTimePresenter.this.loader.showError();
                    }
                };
                SimpleHttp.instance.runOnPool(request);
            }
        }

        /**
         * Appends the next page when hasMore is true and nothing is loading. The loader layout is
         * not touched, so paging shows no loading or empty state.
         */
        public void loadMore() {
            if (this.hasMore) {
                if (!this.loading) {
                    this.loading = true;
                    // Requests pageIndex + 1: after a refresh (pageIndex 0) the first call asks
                    // for page 1 and the second for page 2.
                    SimpleHttp.Request2 request = new SimpleHttp.GetRequest<DetailedFreeTime>(RuntimeEnv.buildUrl("/api/v2/free_time_flows?flow_type=%s&per_page=%d&page=%d", flowType, UserInfoTimeAdapter.this.perPage, this.pageIndex + 1)) {
                    };
                    request.successCallback = new SimpleHttp.SuccessCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            DetailedFreeTime response_t = (DetailedFreeTime) response;

                            if(response_t != null) {
                                Collection items = response_t.getItems();
                                if (!(items == null || items.isEmpty())) {
                                    // Copies the current list and appends the new page, then hands
                                    // the new list to setDataList rather than changing the one
                                    // already shown.
                                    List itemList = new ArrayList<DetailedFreeTime.Item>(UserInfoTimePresenter.this.getDataList());
                                    List itemArray_ = response_t.getItems();
                                    if (itemArray_ == null) {
                                        itemArray_ = EmptyList.INSTANCE;
                                    }
                                    itemList.addAll(itemArray_);
                                    UserInfoTimePresenter.this.setDataList(itemList);
                                }

                                // Advances even when the page came back empty, so a later call
                                // asks for the page after it.
                                UserInfoTimePresenter.this.pageIndex += 1;
                                UserInfoTimePresenter.this.loading = false;
                                // Uses the same total-versus-count test as refresh; once the
                                // appended items reach the total, further loadMore calls stop.
                                UserInfoTimePresenter.this.hasMore = response_t.getTotal() > UserInfoTimePresenter.this.adapter.getContentCount();
                            } else {
                                Intrinsics.checkNotNullParameter(null, "response");
                                throw null;
                            }
                        }
                    };
                    request.errorCallback = new SimpleHttp.ErrorCallback() {
                        @Override
                        public final void onError(int errorCode, String errorMessage) {
                            // A failed page only clears loading and toasts the message. pageIndex
                            // is unchanged, so the next loadMore asks for the same page again.
                            UserInfoTimePresenter.this.loading = false;
                            ExtFunctionsKt.showErrorToastText(errorMessage);
                        }
                    };
                    SimpleHttp.instance.runOnPool(request);
                }
            }
        }

        /**
         * The adapter argument goes to the base presenter, while perPage still comes from the
         * enclosing adapter instance.
         */
        public UserInfoTimePresenter(LoaderLayout loader, String flowType, UserInfoTimeAdapter adapter) {
            super(adapter);
            this.loader = loader;
            this.flowType = flowType;
        }

        /**
         * Uses the same flow-id test as areItemsTheSame, so a record that keeps its id counts as
         * unchanged contents even if its times or type differ.
         */
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return this.isSameItem((DetailedFreeTime.Item)oldItem, (DetailedFreeTime.Item)newItem);
        }

        /**
         * True only when the old item has a non-null flow id equal to the new item's. A null new
         * item or a null id compares as different.
         */
        public boolean isSameItem(DetailedFreeTime.Item oldItem, DetailedFreeTime.Item newItem) {
            return (oldItem != null ? oldItem.getFreeTimeFlowId() : null) != null && Intrinsics.areEqual(oldItem.getFreeTimeFlowId(), newItem != null ? newItem.getFreeTimeFlowId() : null);
        }
    }

    /**
     * Every content row uses the one layout, and its resource ID serves as the view type.
     */
    @Override
    public int getContentViewType(int index) {
        return com.netease.android.cloudgame.mini.R.layout.mini_detailed_free_time_item;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int index, List payloads) {
        FourTextBinding binding_ = ((UserInfoTimeAdapter.ItemViewHolder)holder).binding;
        // Reads the record straight from contentItems by the content index, so index must fall
        // within the content part of the list.
        Object item_  = this.contentItems.get(index);

        Intrinsics.checkNotNullExpressionValue(item_, "contentList[position]");
        DetailedFreeTime.Item item = (DetailedFreeTime.Item) item_;

        StringBuilder stringBuilder;
        String startTime;
        TextView textView;

        Long createTime = item.getCreateTime();
        // createTime is in seconds and is scaled to milliseconds for Date. A missing time becomes
        // 0, which formats as the epoch instant.
        long createMillis = (createTime != null ? createTime.longValue() : 0L) * 1000L;
        DateFormatHolder formatHolder = TimeFormatter.dateTimeFormat;
        Date createDate = new Date(createMillis);
        String formatted;
        // The shared formatter is used under a lock on its format object, so formatting calls from
        // different threads do not interleave on the same instance.
        synchronized (formatHolder.dateFormat) {
            formatted = formatHolder.dateFormat.format(createDate);
        }
        startTime = formatted.toString();

        Long updateFreeTime = item.getUpdateFreeTime();
        // updateFreeTime is also in seconds; null counts as 0 and so shows the bare "0".
        long updateSeconds = updateFreeTime != null ? updateFreeTime.longValue() : 0L;
        stringBuilder = new StringBuilder();
        long durationMillis = 1000 * updateSeconds;
        // Durations are spelled out in the largest units that fit, skipping zero parts
        if (durationMillis < 1000L) {
            stringBuilder.append("0");
        } else if (durationMillis < TimeFormatter.minuteMillis) {
            long seconds = durationMillis / 1000L;
            stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_second, seconds));
        } else if (durationMillis < TimeFormatter.hourMillis) {
            // Example, taking minuteMillis as one minute: 125 s is 125000 ms, which gives 2
            // minutes and 5 seconds.
            long minutes = durationMillis / TimeFormatter.minuteMillis;
            long seconds = durationMillis % TimeFormatter.minuteMillis / 1000L;
            stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_minute, Long.valueOf(minutes)));
            if (seconds > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_second, seconds));
            }
        } else if (durationMillis < TimeFormatter.dayMillis) {
            // Example with standard hour and minute lengths: 3725 s gives 1 hour, 2 minutes and 5
            // seconds. 3600 s gives just 1 hour, because zero minutes and seconds are skipped.
            long hours = durationMillis / TimeFormatter.hourMillis;
            long minutes = durationMillis % TimeFormatter.hourMillis / TimeFormatter.minuteMillis;
            long seconds = durationMillis % TimeFormatter.minuteMillis / 1000L;
            stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_hour, Long.valueOf(hours)));
            if (minutes > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_minute, Long.valueOf(minutes)));
            }
            if (seconds > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_second, seconds));
            }
        } else if (durationMillis < TimeFormatter.yearMillis) {
            // Each smaller unit is the remainder within the next larger one, so 90000 s with
            // standard unit lengths gives 1 day and 1 hour.
            long days = durationMillis / TimeFormatter.dayMillis;
            long hours = durationMillis % TimeFormatter.dayMillis / TimeFormatter.hourMillis;
            long minutes = durationMillis % TimeFormatter.hourMillis / TimeFormatter.minuteMillis;
            long seconds = durationMillis % TimeFormatter.minuteMillis / 1000L;
            stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_day, Long.valueOf(days)));
            if (hours > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_hour, Long.valueOf(hours)));
            }
            if (minutes > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_minute, Long.valueOf(minutes)));
            }
            if (seconds > 0L) {
                stringBuilder.append(ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.tools.R.string.time_count_second, seconds));
            }
        }
        // Below one second the text is a bare "0" with no unit. From yearMillis up no branch
        // appends anything, so the text is empty.
        String totalTime = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(totalTime, "sb.toString()");

        // Only the exact string consume selects the consume wording; any other value, null
        // included, takes the obtain branch.
        if (Intrinsics.areEqual(item.getFlowType(), "consume")) {
            textView = binding_.subTitleTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeTitle");
            textView.setText((CharSequence)ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.mini.R.string.mini_user_info_time_play_consume));
            textView = binding_.titleTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeStartTime");
            textView.setText((CharSequence)ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.mini.R.string.mini_user_info_time_start_time, startTime));
            textView = binding_.contentTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeUpdateTime");
            textView.setText((CharSequence)ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.mini.R.string.mini_user_info_time_consume_time, totalTime));
        } else {
            textView = binding_.subTitleTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeTitle");
            // The title comes from MiniConfig's free time name instead of a fixed string resource.
            textView.setText((CharSequence) MiniConfig.INSTANCE.getFreeTimeName());
            textView = binding_.titleTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeStartTime");
            textView.setText((CharSequence)ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.mini.R.string.mini_user_info_time_obtained_time, startTime));
            textView = binding_.contentTv;
            Intrinsics.checkNotNullExpressionValue(textView, "miniUserInfoTimeUpdateTime");
            textView.setText((CharSequence)ExtFunctionsKt.formatStringRes(com.netease.android.cloudgame.mini.R.string.mini_user_info_time_obtain_time, totalTime));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int index) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches the holder's view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(com.netease.android.cloudgame.mini.R.layout.mini_detailed_free_time_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(view\u2026e_item, viewGroup, false)");
        return new ItemViewHolder(itemView);
    }

    /**
     * Page size sent as per_page by every request of the inner presenter.
     */
    public final int perPage;

    public UserInfoTimeAdapter(int perPage, Context ctx) {
        super(ctx);
        this.perPage = perPage;
    }
}
