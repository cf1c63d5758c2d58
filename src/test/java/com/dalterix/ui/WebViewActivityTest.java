package com.dalterix.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheGivenPageUnderTheGivenTitle() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/help"));
        intent.putExtra("title", "راهنما");
        WebViewActivity activity = open(intent);

        assertEquals("راهنما", activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aWebviewLinkIsLoadedOverHttpAndWithoutAPageThereIsNothingToShow() {
        WebViewActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("webview://localhost/rules")));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://localhost/rules", shadowOf(webView).getLastLoadedUrl());

        assertTrue(open(new Intent()).isFinishing());
    }
}
