/*
 * Click handler that builds one DequeueRequest, sends its string form over the PlaybackService
 * registered under the name "push", posts the same request object on the global event bus, and
 * then runs the supplied callback.
 */
package app.gaming.launcher;

import android.view.View;

import event.bus.EventBusImpl;
import event.bus.EventBuses;
import app.service.ServiceLocator;
import app.session.model.OperationRequest;
import app.service.api.PlaybackService;
import app.push.notify.request.DequeueRequest;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

 public final class RequestClickListener implements View.OnClickListener {

    public final Function0 callback;

     public RequestClickListener(Function0 callback)
     {
         this.callback = callback;
     }
    public final void onClick(View view) {
        final OperationRequest requestDequeue = new DequeueRequest();
        final PlaybackService pushService = (PlaybackService)ServiceLocator.getNamed("push", PlaybackService.class);
        String message = requestDequeue.toString();
        // The send uses the request's toString form, which Intrinsics requires to be non-null and
        // throws on otherwise.
        Intrinsics.checkNotNullExpressionValue(message, "requestDequeue.toString()");
        pushService.send(message);

        ((EventBusImpl)EventBuses.global).post(requestDequeue);

        callback.invoke();
}
}
