package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;

/**
 * A floor page calls the app by loading an html5:// URL; the app answers by running the callback
 * the page named and swallows "complete".
 */
@RunWith(RobolectricTestRunner.class)
public class Html5BridgeTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void pageCallGetsItsCallbackRunExceptComplete() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebFloorActivity.class)
                .putExtra("tid", 1).putExtra("pcid", 2);
        WebFloorActivity activity = Robolectric.buildActivity(WebFloorActivity.class, intent).setup().get();
        // Idles the main looper so that setup work posted by the activity has run before the hook
        // is called.
        shadowOf(Looper.getMainLooper()).idle();

        // True means the app handled the URL itself. The callback name onShare comes from the
        // URL's host, and the id=7 query does not appear in the script call.
        assertTrue(activity.webShouldOverrideUrlLoading(activity.mWebView, "html5://onShare?id=7"));
        assertEquals("javascript:onShare()", shadowOf(activity.mWebView).getLastLoadedUrl());

        assertTrue(activity.webShouldOverrideUrlLoading(activity.mWebView, "html5://complete"));
        // The last loaded URL is unchanged, so complete was handled without running any script.
        assertEquals("javascript:onShare()", shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
