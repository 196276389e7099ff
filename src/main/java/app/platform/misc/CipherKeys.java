package app.platform.misc;

/** The cipher key of the signed-in account's stored login info. */
public final class CipherKeys {
    public static volatile String key;

    private CipherKeys() {
    }

    public static void setKey(String newKey) {
        key = newKey;
    }
}
