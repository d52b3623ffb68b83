/*
 * Drives a JsBridgeWebViewClient with raw JSON strings, as the page would send them. A named
 * handler gets parsed data and answers through a callback. A message with no handler name goes to
 * the default handler given to the constructor, and an unknown name reaches neither handler. The
 * answer to the page is checked after onPageFinished, as a javascript: URL loaded into the
 * WebView. In the other direction, the app sends a request carrying an app callback id, and only
 * the first response for that id reaches its callback.
 */
package com.zallarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The page calls the app's handlers by name and gets their answers; the app calls the page the same way. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewClientTest {

    @Test
    public void pageCallsReachTheirHandlerAndAnswersGoBackOnceThePageHasLoaded() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        final List<Object> plain = new ArrayList<>();
        // The handler passed to the constructor is the default one: below it receives only the
        // message that names no handler.
        JsBridgeWebViewClient bridge = new JsBridgeWebViewClient(webView, new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                plain.add(data);
            }
        });
        bridge.onMessageWithCallback("sum", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                // The cast relies on the bridge turning the message's data string into a
                // JSONObject before the handler sees it.
                JSONObject json = (JSONObject) data;
                // With a = 1 and b = 2 the answer is 3, which the reply URL must contain further
                // down.
                callback.callback(json.optInt("a") + json.optInt("b"));
            }
        });

        // The data field is itself an escaped JSON string, and callbackId page_cb_1 is the id the
        // reply must echo back.
        bridge.handleMessageFromPage("{\"handlerName\":\"sum\",\"data\":\"{\\\"a\\\":1,\\\"b\\\":2}\",\"callbackId\":\"page_cb_1\"}");
        bridge.handleMessageFromPage("{\"data\":\"hello\"}");
        // Neither the named handler nor the default one takes this message, so plain still holds
        // one entry afterwards.
        bridge.handleMessageFromPage("{\"handlerName\":\"unknown\",\"data\":1}");
        assertEquals(1, plain.size());
        assertEquals("hello", plain.get(0));

        bridge.onPageFinished(webView, "https://page.example/");
        String sent = shadowOf(webView).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromApp("));
        assertTrue(sent, sent.contains("page_cb_1") && sent.contains("responseData") && sent.contains("3"));

        final List<Object> answers = new ArrayList<>();
        bridge.onDataWithCallback("title", "x", new JsBridgeWebViewClient.ResponseCallback() {
            @Override
            public void callback(Object data) {
                answers.add(data);
            }
        });
        // The app's first outgoing callback gets the id app_cb_1, which the page's response below
        // refers to.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("app_cb_1"));
        bridge.handleMessageFromPage("{\"responseId\":\"app_cb_1\",\"responseData\":\"Title\"}");
        // A second response with the same id is dropped, so answers keeps only the first value.
        bridge.handleMessageFromPage("{\"responseId\":\"app_cb_1\",\"responseData\":\"again\"}");
        assertEquals(1, answers.size());
        assertEquals("Title", answers.get(0));
    }
}
