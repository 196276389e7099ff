/*
 * Shared success handler for the mark-as-read request that posts a new FeedbackSuccessEvent on the
 * global event bus for its subscribers. A null response throws first, so no event is posted for
 * it. The bus is cast to EventBusImpl, so EventBuses.global must hold that type.
 */
package f.a.a.a.a.faq;

import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.client.android.base.gaming.event.FeedbackSuccessEvent;

import com.netease.android.zennorio.network.SimpleHttp;

import kotlin.jvm.internal.Intrinsics;

public final class MarkFeedbackReadCallback<T> implements SimpleHttp.SuccessCallback<T> {
    public static final MarkFeedbackReadCallback INSTANCE = new MarkFeedbackReadCallback<>();

    @Override // com.netease.android.zennorio.network.SimpleHttp.SuccessCallback
    public void onSuccess(Object obj) {
        if ((SimpleHttp.Response) obj == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        EventBus eventBus = EventBuses.global;
        FeedbackSuccessEvent event = new FeedbackSuccessEvent();
        ((EventBusImpl) eventBus).post(event);
    }
}
