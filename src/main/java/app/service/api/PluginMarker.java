package app.service.api;

/** Marks a host that plugins may attach to. */
public interface PluginMarker {
}
