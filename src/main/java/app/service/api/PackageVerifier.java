package app.service.api;

/**
 * Checks whether a package stands installed in the app's own install space. This build has no
 * such space, so every check answers negative (code -1) and callers fall back to the system.
 */
public final class PackageVerifier {
    public static boolean verifying;

    private PackageVerifier() {
    }

    public static void verifyPackage(String packageName, ResultListener listener) {
        verifying = true;
        listener.onResult(false, -1);
        verifying = false;
    }
}
