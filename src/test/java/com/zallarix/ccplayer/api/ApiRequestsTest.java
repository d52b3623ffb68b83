/*
 * Drives ApiRequests.toggleFavor and checkAppUpdate against the ApiStub rule, which answers each
 * path with the body registered through serve. The toggleFavor helper records which callback
 * branch fired into an Outcome and blocks until one of them does, so each test can inspect the
 * parsed envelope afterwards. A path that was never served answers 404. A non-200 code in the
 * envelope, a body that is not JSON, and an unreachable host all end in onFailure.
 */
package com.zallarix.ccplayer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.servicemodules.community.models.FavorModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import okhttp3.Call;
import okhttp3.Response;

/** A favor toggle through ApiRequests against the API stand-in: its answer reaches the success or the failure branch. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own ApiStub, with its
     * own served answers and recorded requests.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /** What reached the callback. */
    static class Outcome {
        LzyResponse<FavorModel> success;
        LzyResponse<FavorModel> failure;
        /**
         * failed tells the two branches apart. done is set by both branches and is the condition
         * the wait polls.
         */
        boolean failed;
        boolean done;
    }

    private Outcome toggleFavor() throws InterruptedException {
        final Outcome outcome = new Outcome();
        // The arguments 7, 5 and true show up as id=7, type=5 and favor=true in the POST body, as
        // the first test checks.
        ApiRequests.toggleFavor("test", 7, 5, true, new JsonCallback<LzyResponse<FavorModel>>() {
            @Override
            public void onSuccess(LzyResponse<FavorModel> response, Call call, Response rawResponse) {
                outcome.success = response;
                outcome.done = true;
            }

            @Override
            public void onFailure(LzyResponse<FavorModel> response, Call call, Response rawResponse) {
                outcome.failure = response;
                outcome.failed = true;
                outcome.done = true;
            }
        });
        // await can return without the flag being set, so the assertion below turns a missing
        // answer into a clear failure rather than a null later.
        ApiStub.await(() -> outcome.done);
        assertTrue("no answer reached the callback", outcome.done);
        return outcome;
    }

    @Test
    public void theAnswerOfTheServerArrivesInTheModel() throws Exception {
        // The msg fields tid, favorCount and ismyfavor become the model's targetId, count and
        // isMy.
        api.serve("v1/common/favor", "{\"code\":200,\"Desc\":\"ok\",\"msg\":{\"tid\":7,\"favorCount\":3,\"ismyfavor\":1}}");
        Outcome outcome = toggleFavor();

        FavorModel favor = outcome.success.getData();
        assertEquals(7, favor.getTargetId());
        assertEquals(3, favor.getCount());
        assertEquals(1, favor.isMy());
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertEquals("POST", sent.method);
        assertEquals("/v1/common/favor", sent.path);
        assertTrue(sent.body, sent.body.contains("id=7") && sent.body.contains("type=5") && sent.body.contains("favor=true"));
    }

    @Test
    public void otherCodesHttpErrorsAndNetworkFailuresReachTheFailureBranch() throws Exception {
        // Nothing is served yet, so the HTTP 404 reaches onFailure and getResponseCode reports
        // that status.
        Outcome notFound = toggleFavor();
        assertTrue(notFound.failed);
        assertEquals(404, ApiRequests.getResponseCode(notFound.failure));

        // This envelope is well formed, but code 1301 is not treated as success, and its Desc text
        // is kept in the failure response.
        api.serve("v1/common/favor", "{\"code\":1301,\"Desc\":\"already favored\",\"msg\":null}");
        Outcome refused = toggleFavor();
        assertNull(refused.success);
        assertEquals(1301, refused.failure.getCode());
        assertEquals("already favored", ApiRequests.getResponseDesc(refused.failure));

        // Nothing answers on port 1 of the loopback address, so the call fails before any HTTP
        // status arrives and the failure carries CODE_OFFLINE.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        Outcome offline = toggleFavor();
        assertTrue(offline.failed);
        assertEquals(SimpleResponse.CODE_OFFLINE, ApiRequests.getResponseCode(offline.failure));
    }

    @Test
    public void anAnswerThatIsNotTheEnvelopeFailsWithTheOfflineCode() throws Exception {
        // An HTML body cannot be parsed as the envelope, and that parse failure is reported with
        // the same offline code as a network failure.
        api.serve("v1/common/favor", "<html>busy</html>");
        Outcome unreadable = toggleFavor();
        assertTrue(unreadable.failed);
        assertEquals(SimpleResponse.CODE_OFFLINE, ApiRequests.getResponseCode(unreadable.failure));
    }

    @Test
    public void theUpdateCheckIsBuiltOnHttps() throws Exception {
        api.serve("getappupdate", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appver\":\"1.0.0\"}}");
        // A one-slot array lets the anonymous callback store the Call, because a captured local
        // variable must be effectively final.
        final Call[] asked = new Call[1];
        ApiRequests.checkAppUpdate("test", new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response, Call call, Response rawResponse) {
                asked[0] = call;
            }
        });
        // Only onSuccess is overridden, so the wait ends only if the served 200 envelope parses
        // and arrives.
        ApiStub.await(() -> asked[0] != null);

        // the stand-in answers at api.base.url; the call keeps the address the app built
        assertEquals("GET /getappupdate", api.requests().get(0).method + " " + api.requests().get(0).path);
        assertEquals("https", asked[0].request().url().scheme());
    }
}
