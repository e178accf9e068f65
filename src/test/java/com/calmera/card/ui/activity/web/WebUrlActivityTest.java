/*
 * Runs under Robolectric: a plain Activity calls WebUrlActivity.start, the test takes the Intent
 * that call queued on the caller's shadow and builds WebUrlActivity from it. It then reads the
 * title and the loaded URL, and drives the WebView's client by hand through one page start and
 * finish while it watches the progress bar.
 */
package com.calmera.card.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.calmera.card.ui.activity.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * start() hands title and url over; the progress bar shows while a page loads and hides when it
 * has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlActivityTest {

    @Test
    public void loadsThePageAndShowsProgressOnlyWhileLoading() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String page = Backend.backend.host() + "/page";
        WebUrlActivity.start(caller, "激活", page);
        // getNextStartedActivity returns the Intent start() queued instead of launching it.
        // Handing it to buildActivity gives the new activity exactly the extras start() wrote.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        assertEquals("激活", activity.baseBinding.title.getText().toString());
        // The shadow records the URL passed to loadUrl, so this proves the page string reached the
        // WebView unchanged.
        assertEquals(page, shadowOf(activity.binding.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(activity.binding.webView).getWebViewClient();
        // The callbacks are called directly on the client the activity installed. The favicon
        // argument may be null here.
        client.onPageStarted(activity.binding.webView, activity.url, null);
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());
        client.onPageFinished(activity.binding.webView, activity.url);
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
    }
}
