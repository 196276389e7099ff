/*
 * Sink for log calls, given a level and any number of message parts; NetProbe forwards to it when
 * one is set.
 */
package net.alletec;

public interface Logger {
    void log(int level, Object... objects);
}
