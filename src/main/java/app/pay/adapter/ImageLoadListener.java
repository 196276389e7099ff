/*
 * Image-load callback that RechargeAdapter attaches to each product image request. It keeps that
 * row's binding, but both callbacks return false and never touch it.
 */
package app.pay.adapter;

import app.imageload.RequestCallback;
import pay.binding.PayConfirmBinding;

public final class ImageLoadListener implements RequestCallback<Object> {
    public final PayConfirmBinding binding;

    public ImageLoadListener(PayConfirmBinding payConfirmBinding) {
        this.binding = payConfirmBinding;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2) {
        return false;
    }

    @Override
    public boolean onLoadFailed(Exception exc, Object obj) {
        return false;
    }
}
