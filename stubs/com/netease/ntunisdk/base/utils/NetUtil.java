// Stand-in for the vendor SDK's download helper: fetches a URL's text on a worker thread and
// hands it (or null on failure) to the callback.
package com.netease.ntunisdk.base.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class NetUtil {
    private NetUtil() {
    }

    public static void wgetIncludeNewLine(String url, WgetDoneCallback callback) {
        new Thread(() -> {
            String result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                    result = sb.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                result = null;
            }
            callback.ProcessResult(result);
        }, "NetUtil-wget").start();
    }
}
