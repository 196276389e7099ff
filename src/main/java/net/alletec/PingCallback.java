/*
 * Receives the ping result of a run as a map from address to milliseconds.
 */
package net.alletec;

import androidx.annotation.NonNull;

import java.util.Map;

public interface PingCallback {
    /**
     * 用于回调ping的结果
     *
     * @param result key为地址，value为ping的结果
     */
    void onResult(@NonNull Map<String, Long> result);
}
