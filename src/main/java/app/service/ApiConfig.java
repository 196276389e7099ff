package app.service;

/** Which version of the back end's API the app's game requests use (v2 unless set otherwise). */
public final class ApiConfig {
    private static final ApiConfig instance = new ApiConfig();

    public volatile boolean v2Api = true;

    private ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return instance;
    }

    public boolean isV2Api() {
        return v2Api;
    }
}
