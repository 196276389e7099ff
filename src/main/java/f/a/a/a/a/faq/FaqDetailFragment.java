/*
 * Shows one feedback entry, taken from the fragment arguments, in an inflated card layout and,
 * when that entry has a reply, tells the server the reply has been read. onCreateView inflates the
 * layout, looks up each required child view, wraps them in an InfoCardBinding and wires two
 * DetailClickListener instances to the icon and value views. onViewCreated then fills the text
 * views from the entry. The binding field links the two steps, so onViewCreated depends on
 * onCreateView having run first. Back and submit clicks reach whatever onBackClickListener and
 * onSubmitClickListener the caller has set on the fragment.
 */
package f.a.a.a.a.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.gaming.binding.InfoCardBinding;
import app.network.RuntimeEnv;

import com.netease.android.cloudgame.commonui.view.AutoFontTextView;
import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class FaqDetailFragment extends Fragment {
    /**
     * Assigned at the end of onCreateView; every later read throws Kotlin's uninitialized-property
     * exception while it is still null.
     */
    public InfoCardBinding binding;
    /**
     * Gets clicks on the binding's iconView through DetailClickListener index 0; if left null,
     * those clicks are ignored.
     */
    public View.OnClickListener onBackClickListener;
    /**
     * Gets clicks on the binding's valueText through DetailClickListener index 1; if left null,
     * those clicks are ignored.
     */
    public View.OnClickListener onSubmitClickListener;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater layoutInflater = inflater;
        // A null inflater falls through to the Kotlin parameter check at the end, which throws.
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself, so attaching here would add it twice.
            View view = layoutInflater.inflate(com.netease.android.cloudgame.gaming.R.layout.gaming_faq_detail, container, false);
            // Every lookup reuses id, so when one fails, id still holds the missing view's ID and
            // the exception below names it; for example, if the title_tv lookup returns null, the
            // message ends with that resource's name.
            int id = com.netease.android.cloudgame.gaming.R.id.gaming_fag_detail_desc;
            TextView textView = (TextView) view.findViewById(id);
            if (textView != null) {
                id = com.netease.android.cloudgame.gaming.R.id.gaming_fag_detail_reply;
                TextView textView2 = (TextView) view.findViewById(id);
                if (textView2 != null) {
                    id = com.netease.android.cloudgame.gaming.R.id.gaming_faq_detail_new;
                    AutoFontTextView autoFontTextView =
                            (AutoFontTextView) view.findViewById(id);
                    if (autoFontTextView != null) {
                        id = com.netease.android.cloudgame.gaming.R.id.gaming_faq_item_time;
                        AutoFontTextView autoFontTextView2 =
                                (AutoFontTextView) view.findViewById(id);
                        if (autoFontTextView2 != null) {
                            id = com.netease.android.cloudgame.gaming.R.id.gaming_faq_reply_time;
                            TextView textView3 = (TextView) view.findViewById(id);
                            if (textView3 != null) {
                                id = com.netease.android.cloudgame.gaming.R.id.gaming_mobile_faq_back;
                                ImageView it =
                                        (ImageView) view.findViewById(id);
                                if (it != null) {
                                    id = com.netease.android.cloudgame.gaming.R.id.none_use_id_1;
                                    FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
                                    if (frameLayout != null) {
                                        id = com.netease.android.cloudgame.gaming.R.id.none_use_id_2;
                                        View findViewById =
                                                view.findViewById(id);
                                        if (findViewById != null) {
                                            id = com.netease.android.cloudgame.gaming.R.id.none_use_id_3;
                                            View findViewById2 =
                                                    view.findViewById(id);
                                            if (findViewById2 != null) {
                                                id = com.netease.android.cloudgame.gaming.R.id.title_tv;
                                                AutoFontTextView textView4 = (AutoFontTextView) view.findViewById(id);
                                                if (textView4 != null) {
                                                    // The root is cast to ConstraintLayout, so the
                                                    // layout's top element must be one; the found views
                                                    // go to the binding in the order its constructor
                                                    // expects.
                                                    InfoCardBinding infoCardBinding = new InfoCardBinding((ConstraintLayout) view, textView, textView2, autoFontTextView, autoFontTextView2, textView3, it, frameLayout, findViewById, findViewById2, textView4);
                                                    // Index 0 routes to the back listener and index 1 to
                                                    // the submit listener, as DetailClickListener
                                                    // defines.
                                                    infoCardBinding.iconView.setOnClickListener(new DetailClickListener(0, this));
                                                    infoCardBinding.valueText.setOnClickListener(new DetailClickListener(1, this));
                                                    Intrinsics.checkNotNullExpressionValue(infoCardBinding, "GamingFaqDetailBinding.i…)\n            }\n        }");
                                                    this.binding = infoCardBinding;
                                                    return infoCardBinding.rootView;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups above returned null; id then holds the ID of
            // that first missing view.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            Bundle arguments = getArguments();
            // The entry arrives as a Serializable under "FAQ_DETAIL". No arguments, no key, or an
            // object of another type all give null, and then nothing is filled in or sent.
            Serializable serializable = arguments != null ? arguments.getSerializable("FAQ_DETAIL") : null;
            FeedbacksResponse.Item item = (FeedbacksResponse.Item) (!(serializable instanceof FeedbacksResponse.Item)
                    ? null : serializable);
            if (item != null) {
                InfoCardBinding infoCardBinding = this.binding;
                if (infoCardBinding != null) {
                    TextView textView = infoCardBinding.label1Text;
                    Intrinsics.checkNotNullExpressionValue(textView, "binding.gamingFagDetailDesc");
                    textView.setText(item.getDescription());
                    InfoCardBinding infoCardBinding2 = this.binding;
                    if (infoCardBinding2 != null) {
                        TextView textView2 = infoCardBinding2.descText;
                        Intrinsics.checkNotNullExpressionValue(textView2, "binding.gamingFaqItemTime");
                        // The stored time is multiplied by 1000 before formatting, so it is read
                        // as seconds and handed on as milliseconds; a value of 5 becomes 5000.
                        textView2.setText(ExtFunctionsKt.formatTime(item.getCreateTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
                        InfoCardBinding infoCardBinding3 = this.binding;
                        if (infoCardBinding3 != null) {
                            TextView textView3 = infoCardBinding3.label2Text;
                            Intrinsics.checkNotNullExpressionValue(textView3, "binding.gamingFagDetailReply");
                            textView3.setText("云游戏官方客服：" + item.getReply());
                            InfoCardBinding infoCardBinding4 = this.binding;
                            if (infoCardBinding4 != null) {
                                TextView textView4 = infoCardBinding4.extraText;
                                Intrinsics.checkNotNullExpressionValue(textView4, "binding.gamingFaqReplyTime");
                                textView4.setText(ExtFunctionsKt.formatTime(item.getReplyTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
                                // Only a status equal to "replied" sends the update; areEqual
                                // accepts null, so a missing status simply skips it.
                                if (Intrinsics.areEqual(item.getReplyStatus(), "replied")) {
                                    // mark the reply as read on the server
                                    SimpleHttp.Request2 request = new MarkFeedbackReadRequest(RuntimeEnv.buildUrl("/api/v2/feedbacks"));
                                    String feedbackId = item.getFeedbackId();
                                    // A missing ID is sent as an empty string rather than left
                                    // out, so the request always carries both parameters.
                                    if (feedbackId == null) {
                                        feedbackId = "";
                                    }
                                    request.params.put("feedback_id", feedbackId);
                                    // Moves the status from "replied" to "replied-read". On
                                    // success MarkFeedbackReadCallback posts a
                                    // FeedbackSuccessEvent on the global bus, and errors are
                                    // dropped by MarkFeedbackReadErrorCallback.
                                    request.params.put("reply_status", "replied-read");
                                    request.successCallback = MarkFeedbackReadCallback.INSTANCE;
                                    request.errorCallback = MarkFeedbackReadErrorCallback.INSTANCE;
                                    // The request goes to the shared SimpleHttp instance, and the
                                    // method returns without waiting for the result.
                                    SimpleHttp.instance.runOnPool(request);
                                    return;
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

}
