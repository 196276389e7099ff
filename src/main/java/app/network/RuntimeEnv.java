/*
 * Picks the single environment configuration once, when the class loads, and builds URLs from it:
 * with no cg.backend property it uses built-in hosts, otherwise every base URL derives from that
 * property. The static config feeds both the static helpers and the instance getters.
 */
package app.network;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.xlog.NcgLog;

public final class RuntimeEnv {

    public static RuntimeEnv instance = new RuntimeEnv();

    // The back end's base URL comes from the system property cg.backend, e.g. http://127.0.0.1:PORT/;
    // the push socket's from cg.push (default: /push/ws on that host).
    private static final String BACKEND = System.getProperty("cg.backend", "").replaceAll("/+$", "");

    public static final EnvConfig config = BACKEND.isEmpty() ? new EnvConfig(
        "from properties",
        "https://h5.example",
        "https://api.example",
        "wss://api.example/push/ws",
        "https://res.example"
    ) : new EnvConfig("from properties", BACKEND + "/h5", BACKEND, System.getProperty("cg.push", BACKEND.replaceFirst("^http", "ws") + "/push/ws"), BACKEND + "/nr");

    public static String buildUrl(String uri, Object... args) {
        // The whole joined string is the format pattern, so uri may carry %s slots filled from
        // args, and any percent sign in either part is read as a specifier.
        return String.format(RuntimeEnv.config.apiUrl + uri, args);
    }

    @Nullable
    public static String getCookie2() {
        try {
            return CookieManager.getInstance()
                .getCookie(config.h5Url);
        } catch (Throwable error) {
            NcgLog.errorWithStack("RuntimeEnv", error);
            return null;
        }
    }

    public static final class EnvConfig {

        public final String name;
        public final String h5Url;
        public final String apiUrl;
        public final String pushUrl;
        public final String nrUrl;

        public EnvConfig(String name, String h5Url, String apiUrl, String pushUrl, String nrUrl) {
            this.name = name;

            this.h5Url = h5Url;
            this.apiUrl = apiUrl;
            this.pushUrl = pushUrl;

            this.nrUrl = nrUrl;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof EnvConfig) {
                EnvConfig other = (EnvConfig) obj;
                // Equality rests on the name alone; the URLs are ignored.
                return other.name.equals(name);
            }
            return false;
        }

        @NonNull
        @Override
        public String toString() {
            // nrUrl is left out of the text.
            return String.format(
                "name=[%s], h5=[%s], api=[%s] push=[%s]",
                name,
                h5Url,
                apiUrl,
                pushUrl
            );
        }
    }

    @NonNull
    public final String getFaqUrl() {
        return config.h5Url + "/#/faq?from=runpc";
    }

    public final String getApiUrl(String path) {
        return config.apiUrl + path;
    }

    @NonNull
    public final String getNrUrl(String path) {
        return config.nrUrl + path;
    }
}
