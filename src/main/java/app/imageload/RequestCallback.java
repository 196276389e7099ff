/*
 * Caller-side result hooks; returning true tells Glide the result was handled.
 */
package app.imageload;

public interface RequestCallback<R> {
    boolean onResourceReady(R result, Object model);
    boolean onLoadFailed(Exception e, Object model);
}
