/*
 * An immutable value holding an HTTP code and message, with equality and hashing over both fields.
 * The hash is code * 31 plus the message hash, using 0 for null; for example, 404 with a null
 * message hashes to 12524.
 */
package app.gaming.launcher;

import java.util.Objects;

public final class HttpFailure {
    public final int code;
    public final String message;

    public HttpFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HttpFailure) {
                HttpFailure httpFail = (HttpFailure) obj;
                if (code == httpFail.code && Objects.equals(message, httpFail.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = code;
        String str = message;
        return result * 31 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HttpFail(code=" + code + ", msg=" + message + ")";
    }
}
