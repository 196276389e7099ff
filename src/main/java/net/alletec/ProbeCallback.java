package net.alletec;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * After a timeout, results hold only the urls that had already finished.
 */
public interface ProbeCallback {
    /**
     * @param results 检测的ping等结果
     * @param e       检测过程中发生的异常
     */
    void onComplete(@NonNull Map<String, TestResult> results, Throwable e);
}
