/*
 * Declares no methods; implementing it only tags a type.
 */
package app.network;

public interface CacheMarker {
}
