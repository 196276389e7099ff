/*
 * Coroutine context element that logs any uncaught coroutine exception with its stack under the
 * content_length_file tag and rethrows nothing.
 */
package app.network;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.xlog.NcgLog;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class FileExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        NcgLog.errorWithStack("content_length_file", exception);
    }

    /**
     * Coroutines look handlers up under CoroutineExceptionHandler.Key.
     */
    public FileExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
