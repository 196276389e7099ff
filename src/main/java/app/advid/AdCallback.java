package app.advid;

/**
 * Receives the advertising id AdIdFetcher found, or null when there is none.
 */
public interface AdCallback {
    void onAdId(String adId);
}
