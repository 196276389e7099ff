/*
 * Empty marker type; CrashMonitor implements it and passes itself to each hook.
 */
package app.zennorio.strictmode;

public interface MonitorContext {
}
