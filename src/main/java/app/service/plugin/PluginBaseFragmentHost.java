package app.service.plugin;

/**
 * A service that a plugin registers and sets going once the plugin is ready: register, then
 * start. Each service overrides the steps it needs.
 */
public interface PluginBaseFragmentHost {
    default void register() {
    }

    default void start() {
    }
}
