/*
 * Behaves exactly like RunnableCancelListener: cancelling the dialog runs the stored Runnable, and
 * the dialog argument is unused.
 */
package app.gaming.launcher;

import android.content.DialogInterface;

public final class RunnableCancelListener2 implements DialogInterface.OnCancelListener {

     public final Runnable runnable;

     public RunnableCancelListener2(Runnable runnable)
     {
         this.runnable = runnable;
     }
    public final void onCancel(DialogInterface dialog) {
        runnable.run();

    }
}
