/*
 * Holds the optional task runner and logger that NetProbe reads through its static hooks instance.
 */
package net.alletec;

public final class Hooks {
    public TaskRunner taskRunner;
    public Logger logger;
}
