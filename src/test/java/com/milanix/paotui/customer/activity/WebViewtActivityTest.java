/*
 * Checks WebViewtActivity against a server that LoginFlow starts. The page loads the url extra,
 * shows the title extra in its AppBar, keeps the error view hidden and registers a JavaScript
 * interface named slkj whose calls change the title and close the page. fetch reads the same URL
 * over plain HTTP, outside the WebView, so the test can compare what the server serves there. Back
 * handling depends on the Canback extra, which one test sets and then removes to compare both
 * paths.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.milanix.paotui.customer.R;

import finals.head.AppBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The in-app web page: it loads the page of the server's PagesUrl that the caller names, under the
 * caller's title, and the server serves that page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewtActivityTest {

    LoginFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body as one
     * token, while an empty body makes next() throw NoSuchElementException. The stream is closed
     * in finally even if reading fails.
     */
    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void loadsTheServersPageUnderItsTitle() throws Exception {
        // The page URL comes from the app config that the flow's start filled; the same string is
        // checked as the loaded URL and then fetched directly.
        String url = flow.app.getBaseAppConfig().getPageUrl() + "?t=&ctype=1&action=4006&city=";
        Intent intent = new Intent(flow.app, WebViewtActivity.class);
        intent.putExtra("title", "服务条款");
        intent.putExtra("url", url);
        WebViewtActivity page = Robolectric.buildActivity(WebViewtActivity.class, intent).setup().get();

        WebView web = (WebView) page.findViewById(R.id.webview);
        // The shadow WebView does not render, so only the last URL passed to it is checked.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("服务条款", ((AppBar) page.findViewById(R.id.app_bar)).getTitle());
        assertEquals(View.GONE, page.findViewById(R.id.error_404).getVisibility());
        String html = fetch(url);
        assertTrue(html, html.contains("<title>服务条款</title>"));
        assertTrue(html, html.contains("slkj.updateWebTitle("));
    }

    @Test
    public void backWalksThePageHistoryOnlyWithCanback() throws Exception {
        String url = flow.app.getBaseAppConfig().getPageUrl() + "?action=4004";
        Intent intent = new Intent(flow.app, WebViewtActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("Canback", true);
        WebViewtActivity page = Robolectric.buildActivity(WebViewtActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // canGoBack is set by hand because the shadow WebView keeps no real history.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        // With Canback set, back goes one page back in the WebView and leaves the activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());

        // The same intent without Canback: back now finishes the activity even though the WebView
        // could go back.
        intent.removeExtra("Canback");
        WebViewtActivity plain = Robolectric.buildActivity(WebViewtActivity.class, intent).setup().get();
        shadowOf((WebView) plain.findViewById(R.id.webview)).setCanGoBack(true);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void thePagesCallsIntoItsJavaScriptInterfaceReachWebViewFunction() throws Exception {
        String url = flow.app.getBaseAppConfig().getPageUrl() + "?action=4006";
        Intent intent = new Intent(flow.app, WebViewtActivity.class).putExtra("url", url);
        WebViewtActivity page = Robolectric.buildActivity(WebViewtActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // What the served page calls: slkj.updateWebTitle(...), and its button slkj.goback().
        Object slkj = shadowOf(web).getJavascriptInterface("slkj");
        // The assertion message shows what was registered under slkj if it is not a
        // WebViewFunction.
        assertTrue(String.valueOf(slkj), slkj instanceof WebViewFunction);
        ((WebViewFunction) slkj).updateWebTitle("服务条款");
        // The looper is idled so that any work the call posted to the main thread has run before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务条款", ((AppBar) page.findViewById(R.id.app_bar)).getTitle());
        ((WebViewFunction) slkj).goback();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // goback finishes the page with RESULT_OK, which the caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
