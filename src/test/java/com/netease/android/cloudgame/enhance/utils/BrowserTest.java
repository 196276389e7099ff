/*
 * Drives the in-app browser activity through its web client callbacks by hand. The test itself
 * calls onPageStarted, onReceivedError and onPageFinished, then checks the title bar, the error
 * layout, the reload button and the progress view. Each test starts the browser from a plain
 * activity and builds it from the intent that start queued there. This way the browser receives
 * the title and URL that start packed into it.
 */
package com.netease.android.cloudgame.enhance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.netease.xy3dminicg.R;

import app.network.RuntimeEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser: its title in the bar, and its error state with a reload. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void aFirstPageThatFailsToLoadShowsTheErrorState() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = RuntimeEnv.config.h5Url + "/gone.html";
        WebViewActivity.start(from, "Help", url);
        // Building from the queued intent is what hands the browser the "Help" title and the URL;
        // a bare build would have neither.
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        client.onPageStarted(browser.webView, url, null);
        // The error comes right after the first page starts, before any page has finished, and
        // must still show the error state.
        client.onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertTrue(browser.errorLayout.isShown());
    }

    @Test
    public void browserShowsItsTitleAndItsErrorStateReloadsThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = RuntimeEnv.config.h5Url + "/help.html";
        WebViewActivity.start(from, "Help", url);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        TextView title = browser.getActionBarView().container.findViewById(R.id.actionbar_title);
        assertTrue(title.isShown());
        assertEquals("Help", title.getText().toString());
        // The last loaded URL shows that setup loaded the URL passed to start.
        assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());

        // the page follows a link that fails to load
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        String link = RuntimeEnv.config.h5Url + "/gone.html";
        // The override is called before loadUrl, so the client sees the link as a navigation from
        // the page; the error is then reported for the link, not for the first page.
        client.shouldOverrideUrlLoading(browser.webView, link);
        browser.webView.loadUrl(link);
        client.onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
        assertTrue(browser.errorLayout.isShown());
        // The message is read as the first child of the error layout, so this assertion depends on
        // that child order.
        TextView message = (TextView) ((ViewGroup) browser.errorLayout).getChildAt(0);
        assertEquals("The page could not be loaded.", message.getText().toString());
        Button reload = browser.findViewById(R.id.enhance_webview_layout_error_reload);
        assertTrue(reload.isShown());
        assertEquals("Reload", reload.getText().toString());

        reload.performClick();
        // Reload loads the first page's URL again, not the link that failed.
        assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
        // onPageStarted must hide the error layout and show progress; onPageFinished then hides
        // progress again.
        client.onPageStarted(browser.webView, url, null);
        assertFalse(browser.errorLayout.isShown());
        assertEquals(View.VISIBLE, browser.progressView.getVisibility());
        client.onPageFinished(browser.webView, url);
        assertEquals(View.GONE, browser.progressView.getVisibility());
    }
}
