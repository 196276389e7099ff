package app.gaming.controller;

/**
 * What a session's runtime hands out as its player controller. Callers cast it to the part they
 * need (the upload host, the upload controller); it declares no members of its own.
 */
public interface PlayerController {
}
