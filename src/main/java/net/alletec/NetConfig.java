/*
 * Holds a 3000 ms timeout and a 2250 ms duration as mutable settings in NetProbe's static config.
 */
package net.alletec;

public final class NetConfig {
    public int timeoutMs = 3000;
    public long durationMs = 2250L;
}
