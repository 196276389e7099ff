package app.platform.misc;

/**
 * A result that settles once, either way: a permission prompt, a confirm dialog or a launch step
 * settles it positively (setSuccess, accept, approve, confirm, complete, onSuccess) or negatively
 * (setError, reject, cancel, reset, onFailure), and the handler set for that outcome runs.
 */
public final class AuthResult {
    public interface Callback {
        Object onResult(Object value);
    }

    public interface Listener {
        Object onResult(Object value);
    }

    public interface SuccessCallback {
        Object onSuccess(Object result);
    }

    public interface FailureCallback {
        void onFailure(Object error);
    }

    private SuccessCallback successCallback;
    private FailureCallback failureCallback;
    private boolean settled;

    public AuthResult setOnSuccess(SuccessCallback callback) {
        successCallback = callback;
        return this;
    }

    public AuthResult setOnFailure(FailureCallback callback) {
        failureCallback = callback;
        return this;
    }

    public void setSuccess(Object value) {
        if (!settled) {
            settled = true;
            if (successCallback != null) {
                successCallback.onSuccess(value);
            }
        }
    }

    public void setError(Object error) {
        if (!settled) {
            settled = true;
            if (failureCallback != null) {
                failureCallback.onFailure(error);
            }
        }
    }

    public void accept(Object value) {
        setSuccess(value);
    }

    public void approve(Object value) {
        setSuccess(value);
    }

    public void confirm(Object value) {
        setSuccess(value);
    }

    public void complete(Object value) {
        setSuccess(value);
    }

    public void onSuccess(Object value) {
        setSuccess(value);
    }

    public void reject(Object error) {
        setError(error);
    }

    public void cancel(Object error) {
        setError(error);
    }

    public void reset(Object error) {
        setError(error);
    }

    public void onFailure(Object error) {
        setError(error);
    }
}
