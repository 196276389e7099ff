/*
 * Declares the page-lifecycle, error, URL-filtering and JS-message callbacks of a web client;
 * EmptyWebClient gives no-op defaults and NWebClient overrides them.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebEventListener {
   void onPageStarted(WebView view, String url, Bitmap favicon);

   void onPageCommitVisible(WebView view, String url);

   void onPageFinished(WebView view, String url);

   boolean shouldBlockUrl(String url);

   void onReceivedError(WebView view, int code, String msg, String url);

   boolean shouldOverrideUrlLoading(WebView view, String url);

   boolean interceptScheme(String url);

   void postJsMessage(String message, String json);
}
