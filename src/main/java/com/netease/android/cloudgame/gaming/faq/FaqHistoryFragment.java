/*
 * Shows a paged list of the user's feedback entries, each with its description, official reply,
 * status label and a timestamp, inside a loader that switches between loading, empty, error and
 * content views. onCreateView binds the views by hand and wires the retry and back-icon handlers.
 * onViewCreated then builds the adapter, the list decoration and the presenter, and starts the
 * first load. The presenter's page, loading and hasMore fields are shared by its own first-page
 * callbacks and by the scroll listener that requests later pages. The binding must be set in
 * onCreateView before onViewCreated or any retry runs, because getBinding throws while it is
 * unset.
 */
package com.netease.android.cloudgame.gaming.faq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.cloudgame.commonui.view.LoaderLayout;
import com.netease.android.cloudgame.gaming.R;
import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.HeaderFooterRecyclerPresenter;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import app.gaming.binding.DetailRowBinding;
import app.gaming.binding.RecyclerLoaderBinding;
import f.a.a.a.a.faq.FaqHistoryErrorCallback;
import f.a.a.a.a.faq.FaqHistoryItemClickListener;
import f.a.a.a.a.faq.FaqHistoryRequest;
import f.a.a.a.a.faq.FaqHistoryResponseCallback;
import app.network.RuntimeEnv;
import app.zennorio.layout.HeaderFooterAdapter;
import app.zennorio.layout.SpacingDecoration;
import app.gaming.keymap.ExtFunctionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class FaqHistoryFragment extends Fragment {

    /**
     * Not read anywhere in this class.
     */
    public FaqActivity.FaqListener activityCallback;

    /**
     * Set from outside. The back icon's click handler forwards to it, and does nothing while it is
     * null.
     */
    public View.OnClickListener clickListener;

    /**
     * Assigned at the end of onCreateView. Code outside onCreateView reads it through getBinding,
     * which throws while it is unset.
     */
    public RecyclerLoaderBinding binding;

    /**
     * Created in onViewCreated only when the context is an Activity, and handed to both the
     * RecyclerView and the presenter.
     */
    public FaqHistoryAdapter adapter;

    /**
     * Created in onViewCreated. The retry listener and the scroll listener read it later, and both
     * throw if it was never set.
     */
    public FaqHistoryPresenter presenter;

    /**
     * Adapter for the content rows. Header and footer handling comes from the base class, so every
     * position is mapped to a content index before lookup.
     */
    public final class FaqHistoryAdapter extends HeaderFooterAdapter {
        public final FaqHistoryFragment fragment = FaqHistoryFragment.this;

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
            // The cast holds because onCreateContentViewHolder only ever creates
            // FaqItemViewHolder.
            FaqItemViewHolder faqItemViewHolder = (FaqItemViewHolder) viewHolder;
            // toContentIndex removes the header offset from the adapter position, so the lookup
            // indexes contentItems directly.
            Object obj = contentItems.get(toContentIndex(i));
            Intrinsics.checkNotNullExpressionValue(obj, "contentList[toContentIndex(position)]");
            final FeedbacksResponse.Item item = (FeedbacksResponse.Item) obj;
            DetailRowBinding detailRowBinding = faqItemViewHolder.binding;

            // A fresh listener is attached on every bind, so a recycled row never keeps the
            // listener of the item it showed before.
            detailRowBinding.rootView.setOnClickListener(
                new FaqHistoryItemClickListener(
                    detailRowBinding, this,
                    item));

            TextView textView = detailRowBinding.titleText;
            Intrinsics.checkNotNullExpressionValue(textView, "gamingFaqItemDesc");
            textView.setText(item.getDescription());

            TextView textView2 = detailRowBinding.leftText;
            Intrinsics.checkNotNullExpressionValue(textView2, "gamingFaqItemReply");
            // The reply is shown after a fixed prefix label. The text is built from getReply() as
            // it stands, with no check for an empty reply.
            textView2.setText("云游戏官方客服：" + item.getReply());

            // Pending feedback shows when it was created, answered feedback when it was replied to.
            long createTime;
            // Only the exact status "pending" picks the creation time. Every other status, unknown
            // ones included, picks the reply time.
            if (Intrinsics.areEqual(item.getReplyStatus(), "pending")) {
                createTime = item.getCreateTime();
            } else {
                createTime = item.getReplyTime();
            }
            TextView textView3 = detailRowBinding.contentText;
            Intrinsics.checkNotNullExpressionValue(textView3, "gamingFaqItemTime");
            // The stored time is in seconds and the formatter takes milliseconds. createTime is a
            // long, so the product is computed in long arithmetic: 1,700,000,000 s becomes
            // 1,700,000,000,000 ms without int overflow.
            textView3.setText(ExtFunctionsKt.formatTime(createTime * 1000, "yyyy-MM-dd HH:mm:ss"));

            // The marker view is shown only for the exact status "replied". With any other status,
            // an unknown one included, it is hidden while the status text below still reads as
            // replied.
            if (Intrinsics.areEqual(item.getReplyStatus(), "replied")) {
                View view = detailRowBinding.dividerView;
                Intrinsics.checkNotNullExpressionValue(view, "gamingFaqItemRed");
                view.setVisibility(View.VISIBLE);
            } else {
                View view = detailRowBinding.dividerView;
                Intrinsics.checkNotNullExpressionValue(view, "gamingFaqItemRed");
                view.setVisibility(View.GONE);
            }

            // Pending rows return early once the pending label, the disabled state and half alpha
            // are set.
            if (Intrinsics.areEqual(item.getReplyStatus(), "pending")) {
                TextView textView4 = detailRowBinding.rightText;
                Intrinsics.checkNotNullExpressionValue(textView4, "gamingFaqItemStatus");
                textView4.setText("待回复");

                TextView textView5 = detailRowBinding.rightText;
                Intrinsics.checkNotNullExpressionValue(textView5, "gamingFaqItemStatus");
                // Enabled state and alpha are set on both paths because holders are recycled.
                // Without the reset, a replied row reusing a pending row's holder would stay
                // dimmed and disabled.
                textView5.setEnabled(false);

                TextView textView6 = detailRowBinding.rightText;
                Intrinsics.checkNotNullExpressionValue(textView6, "gamingFaqItemStatus");
                textView6.setAlpha(0.5f);
                return;
            }
            // Reached for every status other than "pending".
            TextView textView7 = detailRowBinding.rightText;
            Intrinsics.checkNotNullExpressionValue(textView7, "gamingFaqItemStatus");
            textView7.setText("已回复");
            TextView textView8 = detailRowBinding.rightText;
            Intrinsics.checkNotNullExpressionValue(textView8, "gamingFaqItemStatus");
            textView8.setEnabled(true);
            TextView textView9 = detailRowBinding.rightText;
            Intrinsics.checkNotNullExpressionValue(textView9, "gamingFaqItemStatus");
            textView9.setAlpha(1.0f);
        }

        @Override
        public int getContentViewType(int i) {
            // Every content row uses the same view type, with the layout id as its value, so
            // recycled holders are always FaqItemViewHolder.
            return R.layout.gaming_faq_item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.gaming_faq_item, viewGroup, false);
            // The layout params are replaced so each row fills the list width and wraps its
            // height, whatever the layout file declares.
            inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…                        }");
            // The holder's constructor throws if the inflated layout lacks any of its six child
            // views.
            return FaqHistoryFragment.this.new FaqItemViewHolder(inflate);
        }

        public FaqHistoryAdapter(Context context) {
            super(context);
        }
    }

    /**
     * Loads the first page itself and keeps the paging state that the fragment's scroll listener
     * reads and updates for later pages.
     */
    public final class FaqHistoryPresenter extends RefreshLoadListDataPresenter {

        /**
         * Recomputed after each first-page success as server total > rows currently in the
         * adapter. The scroll listener requests more only while it is true.
         */
        public boolean hasMore;
        /**
         * Index of the last page loaded, counted from 0. The scroll listener asks for page + 1.
         */
        public int page;

        /**
         * Set before a request is sent and cleared in the first-page callbacks, so overlapping
         * triggers never send a second request.
         */
        public boolean loading;

        /**
         * Identity and content comparison both reduce to feedback id equality. An entry whose id
         * is unchanged therefore counts as unchanged even if its reply or status changed.
         */
        @Override
        public final boolean areItemsTheSame(Object item, Object nextItem) {
            return isSameFeedback((FeedbacksResponse.Item) item,
                (FeedbacksResponse.Item) nextItem);
        }

        @Override
        public final boolean areContentsTheSame(Object item, Object nextItem) {
            return isSameFeedback((FeedbacksResponse.Item) item,
                (FeedbacksResponse.Item) nextItem);
        }

        public final boolean isSameFeedback(FeedbacksResponse.Item item,
                                            FeedbacksResponse.Item item2) {
            // Returns false when the first item or its id is null, and false when the second item
            // is null. For example, two items that both have a null id compare as different, while
            // two items with id "42" compare as equal.
            return (item != null ? item.getFeedbackId() : null) != null && (Intrinsics.areEqual(item.getFeedbackId(),
                item2 != null ? item2.getFeedbackId() : null));
        }

        /**
         * Sends the request for page 0. The success callback adds the items to the data list,
         * resets page and recomputes hasMore. The error callback switches the loader to its error
         * view, whose retry calls this method again.
         */
        public final void loadFirstPage() {
            // A call made while any request is still in flight is dropped.
            if (this.loading) {
                return;
            }
            this.loading = true;
            // The loader shows its loading view until one of the callbacks switches it to the
            // content, empty or error view.
            FaqHistoryFragment.getBinding(FaqHistoryFragment.this).loaderLayout.showLoading();
            // The format placeholders take page 0 and a page size of 20 rows.
            SimpleHttp.Request2 request = new FaqHistoryRequest(this, RuntimeEnv.buildUrl(
                "/api/v2/feedbacks?page=%d&per_page=%d", 0, 20));
            request.successCallback =
                new SimpleHttp.SuccessCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        FeedbacksResponse feedbacksResponse = (FeedbacksResponse) o;
                        // A null response throws here instead of being treated as empty.
                        if (feedbacksResponse == null) {
                            Intrinsics.checkNotNullParameter(null, "response");
                            throw null;
                        }
                        // A null or empty item list shows the empty view, which has its retry
                        // button hidden. hasMore is still computed below.
                        if (feedbacksResponse.getItems() == null || feedbacksResponse.getItems().isEmpty()) {
                            FaqHistoryFragment.getBinding(
                                FaqHistoryFragment.this).loaderLayout.showEmpty();
                        } else {
                            // A copy of the current list is extended and set back, so the list the
                            // presenter held before is not modified in place.
                            List<Object> arrayList =
                                new ArrayList<>(FaqHistoryPresenter.this.getDataList());
                            List items = feedbacksResponse.getItems();
                            // Repeats the null check as a fallback, using Kotlin's empty list, so
                            // addAll never receives null.
                            if (items == null) {
                                items = EmptyList.INSTANCE;
                            }
                            arrayList.addAll(items);
                            FaqHistoryPresenter.this.setDataList(arrayList);
                            FaqHistoryFragment.getBinding(
                                FaqHistoryFragment.this).loaderLayout.showContent();
                        }
                        // page and loading are reset only after the view state has been updated.
                        FaqHistoryPresenter.this.page = 0;
                        FaqHistoryPresenter.this.loading = false;
                        // For example, total 45 with 20 rows in the adapter gives true, and total
                        // 20 with 20 rows gives false. The count is read from the adapter at
                        // callback time.
                        FaqHistoryPresenter.this.hasMore =
                            feedbacksResponse.getTotal() > FaqHistoryPresenter.this.adapter.getContentCount();
                    }
                };
            request.errorCallback = new SimpleHttp.ErrorCallback() {
                @Override
                public final void onError(int i2, String str) {
                    // A null message throws before loading is cleared, so it would leave loading
                    // stuck at true.
                    if (str == null) {
                        Intrinsics.checkNotNullParameter(null, "msg");
                        throw null;
                    }
                    // Clearing the flag first allows the error view's retry to start a new load.
                    FaqHistoryPresenter.this.loading = false;
                    ExtFunctionsKt.showErrorToastText(str);
                    FaqHistoryFragment.getBinding(FaqHistoryFragment.this).loaderLayout.showError();
                }
            };
            // Runs the request through the HTTP client's pool. This method returns without waiting
            // for either callback.
            SimpleHttp.instance.runOnPool(request);
        }

        public FaqHistoryPresenter(FaqHistoryAdapter adapter) {
            super(adapter);
            // Passing a null adapter throws after the super constructor has already run.
            if (adapter == null) {
                Intrinsics.checkNotNullParameter(null, "adapter");
                throw null;
            }
        }
    }

    /**
     * Holds the row binding, built by finding six child views by id in the inflated row.
     */
    public final class FaqItemViewHolder extends RecyclerView.ViewHolder {
        public final DetailRowBinding binding;

        /**
         * i always holds the id currently being looked up, so the exception at the end names the
         * first view that is missing.
         */
        public FaqItemViewHolder(View view) {

            super(view);
            int i = R.id.gaming_faq_item_desc;
            TextView textView = (TextView) view.findViewById(i);
            if (textView != null) {
                i = R.id.gaming_faq_item_red;
                View findViewById = view.findViewById(i);
                if (findViewById != null) {
                    i = R.id.gaming_faq_item_reply;
                    TextView textView2 = (TextView) view.findViewById(i);
                    if (textView2 != null) {
                        i = R.id.gaming_faq_item_status;
                        TextView textView3 = (TextView) view.findViewById(i);
                        if (textView3 != null) {
                            i = R.id.gaming_faq_item_time;
                            AutoFontTextView autoFontTextView = (AutoFontTextView) view.findViewById(i);
                            if (autoFontTextView != null) {
                                i = R.id.none_use_id_1;
                                ImageView imageView = (ImageView) view.findViewById(i);
                                if (imageView != null) {
                                    // The row root is cast to ConstraintLayout. The constructor
                                    // order maps description, marker, reply, status, time and
                                    // image into the binding.
                                    DetailRowBinding binding = new DetailRowBinding(
                                        (ConstraintLayout) view, textView,
                                        findViewById, textView2, textView3, autoFontTextView, imageView);
                                    Intrinsics.checkNotNullExpressionValue(binding, "GamingFaqItemBinding.bind(view)");
                                    this.binding = binding;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. The message gives the resource name of the
            // id held in i at that moment.
            final String sp = "Missing required view with ID: ";
            final String resourceName = view.getResources().getResourceName(i);
            final NullPointerException nullPointerException = new NullPointerException(sp + resourceName);

            throw nullPointerException;
        }
    }

    /**
     * Accessor used by the callbacks and listeners. It returns the binding or throws an
     * uninitialized-property exception if onCreateView has not set it yet.
     */
    public static final RecyclerLoaderBinding getBinding(
        FaqHistoryFragment fragment) {
        RecyclerLoaderBinding recyclerLoaderBinding = fragment.binding;
        if (recyclerLoaderBinding != null) {
            return recyclerLoaderBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Builds the binding by hand and sets up the loader's retry, loading, empty and error views.
     * It throws with the name of the first missing child view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // The layout is inflated with the fragment's own inflater, not the inflater parameter that
        // was null-checked above.
        View inflate =
            getLayoutInflater().inflate(R.layout.gaming_faq_history, viewGroup, false);
        // As in the row holder, i tracks the id being looked up so the final exception can name
        // the missing view.
        int i = R.id.gaming_faq_list;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(i);
        if (recyclerView != null) {
            i = R.id.gaming_mobile_faq_back;
            ImageView emptyIcon = (ImageView) inflate.findViewById(i);
            if (emptyIcon != null) {
                i = R.id.loader_layout;
                LoaderLayout loaderLayout = (LoaderLayout) inflate.findViewById(i);
                if (loaderLayout != null) {
                    i = R.id.none_use_id_1;
                    FrameLayout frameLayout = (FrameLayout) inflate.findViewById(i);
                    if (frameLayout != null) {
                        i = R.id.title_tv;
                        AutoFontTextView titleTv = (AutoFontTextView) inflate.findViewById(i);
                        if (titleTv != null) {
                            RecyclerLoaderBinding title = new RecyclerLoaderBinding(
                                (ConstraintLayout) inflate,
                                recyclerView, emptyIcon, loaderLayout, frameLayout, titleTv);
                            // The back icon forwards its clicks, with the icon view as argument,
                            // to whatever clickListener is set at click time.
                            emptyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    View.OnClickListener clickListener = FaqHistoryFragment.this.clickListener;

                                    if (clickListener != null) {
                                        clickListener.onClick(
                                            FaqHistoryFragment.getBinding(
                                                FaqHistoryFragment.this).emptyIcon);
                                    }
                                }
                            });

                            LoaderLayout loaderRetryLayout = loaderLayout;

                            // Retry reads the presenter when clicked, so it works only after
                            // onViewCreated has created the presenter. Before that it throws.
                            loaderRetryLayout.retryListener = new LoaderLayout.RetryListener() {
                                @Override
                                public final void onRetry() {
                                    FaqHistoryPresenter presenter = FaqHistoryFragment.this.presenter;
                                    if (presenter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                                        throw null;
                                    }
                                    presenter.loadFirstPage();
                                }

                            };
                            loaderLayout.loadingView =
                                new LoaderLayout.LoadingView(loaderLayout.getContext());
                            // The empty view carries a fixed description, and its retry button is
                            // hidden so an empty history cannot trigger a reload.
                            LoaderLayout.EmptyView emptyViewE = new LoaderLayout.EmptyView(loaderLayout.getContext());
                            emptyViewE.setDescText("暂无反馈记录");
                            emptyViewE.setRetryVisibility(View.GONE);
                            loaderLayout.emptyView = emptyViewE;
                            loaderLayout.errorView =
                                new LoaderLayout.ErrorView(loaderLayout.getContext());
                            Intrinsics.checkNotNullExpressionValue(title,
                                "GamingFaqHistoryBinding.…)\n            }\n        }");
                            // The binding is stored only after every view lookup has succeeded, so
                            // a partially bound layout is never kept.
                            this.binding = title;
                            if (title != null) {
                                ViewGroup root = title.rootView;
                                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                // A clickable root takes touches on blank areas of this view, so
                                // they do not reach views behind the fragment.
                                root.setClickable(true);
                                RecyclerLoaderBinding recyclerLoaderBinding = this.binding;
                                if (recyclerLoaderBinding != null) {
                                    return recyclerLoaderBinding.rootView;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + inflate.getResources().getResourceName(i));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sets up the list, builds the presenter and starts the first load. All of this happens only
     * when the context is an Activity; otherwise adapter and presenter stay unset.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, bundle);

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            adapter = new FaqHistoryAdapter(activity);
            RecyclerLoaderBinding recyclerLoaderBinding = this.binding;
            RecyclerView recyclerView = recyclerLoaderBinding.recyclerView;
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            // Two spacing values, converted from 56 dp and 12 dp to pixels, are passed in the
            // decoration's last two slots.
            int dipToPx = ExtFunctionsKt.dipToPx(56);
            int dipToPx2 = ExtFunctionsKt.dipToPx(12);
            SpacingDecoration.Spacing spacingValues = spacingDecoration.new Spacing(0, 0, dipToPx,
                dipToPx2);

            spacingDecoration.spacing = spacingValues;
            recyclerView.addItemDecoration(spacingDecoration);

            RecyclerLoaderBinding recyclerLoaderBinding2 = this.binding;
            RecyclerView recyclerView2 = recyclerLoaderBinding2.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.gamingFaqList");
            FaqHistoryAdapter faqHistoryAdapter = this.adapter;
            // The adapter must be set before the presenter is built, because the presenter wraps
            // the same adapter instance.
            recyclerView2.setAdapter(faqHistoryAdapter);
            RecyclerLoaderBinding recyclerLoaderBinding3 = this.binding;
            RecyclerView recyclerView3 = recyclerLoaderBinding3.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView3, "binding.gamingFaqList");
            // With no item animator, list updates are applied without change animations.
            recyclerView3.setItemAnimator(null);
            RecyclerLoaderBinding recyclerLoaderBinding4 = this.binding;
            RecyclerView recyclerView4 = recyclerLoaderBinding4.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView4, "binding.gamingFaqList");
            recyclerView4.setLayoutManager(new LinearLayoutManager(activity));
            FaqHistoryAdapter faqHistoryAdapter2 = this.adapter;
            // The presenter is assigned to the field before the scroll listener and the retry
            // handler can read it.
            FaqHistoryPresenter faqHistoryPresenter = new FaqHistoryPresenter(faqHistoryAdapter2);
            this.presenter = faqHistoryPresenter;
            RecyclerLoaderBinding recyclerLoaderBinding5 = this.binding;

            // The listener builds next-page requests itself using the presenter's fields. Its
            // callbacks are FaqHistoryResponseCallback and FaqHistoryErrorCallback, not the ones
            // in loadFirstPage.
            recyclerLoaderBinding5.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(
                        RecyclerView recyclerView,
                        int i) {
                        // Request the next page once scrolling stops at the bottom of the list.
                        if (i == 0) {
                            // A direction of 1 asks about scrolling down, so false means the list
                            // already shows its last row.
                            if (!recyclerView.canScrollVertically(1)) {
                                FaqHistoryPresenter presenter2 = FaqHistoryFragment.this.presenter;
                                if (presenter2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                                    throw null;
                                }
                                // A request is sent only when the last first-page result reported
                                // more rows and no request is in flight.
                                if (presenter2.hasMore && !presenter2.loading) {
                                    // loading is set here before sending, but clearing it is left
                                    // to FaqHistoryErrorCallback and FaqHistoryResponseCallback.
                                    presenter2.loading = true;
                                    // Asks for the page after the last loaded one, with the same
                                    // page size of 20. After the first page, page is 0, so this
                                    // requests page 1.
                                    SimpleHttp.Request2 request = new FaqHistoryRequest(
                                        presenter2,
                                        RuntimeEnv.buildUrl(
                                            "/api/v2/feedbacks?page=%d&per_page=%d",
                                            Integer.valueOf(
                                                presenter2.page + 1),
                                            20));

                                    request.successCallback = new FaqHistoryResponseCallback<>(
                                        presenter2);

                                    request.errorCallback = new FaqHistoryErrorCallback(
                                        presenter2);
                                    SimpleHttp.instance.runOnPool(request);
                                }
                            }
                        }
                    }
                });
            HeaderFooterRecyclerPresenter headerFooterRecyclerPresenter = presenter;
            if (headerFooterRecyclerPresenter != null) {
                // The presenter is attached to this fragment before the first load is started.
                headerFooterRecyclerPresenter.attach(this);
                FaqHistoryPresenter presenter = this.presenter;
                if (presenter != null) {
                    // Starts the initial load once the adapter, decoration, presenter and scroll
                    // listener are all in place.
                    presenter.loadFirstPage();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

}
