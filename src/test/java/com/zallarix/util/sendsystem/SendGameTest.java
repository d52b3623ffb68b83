package com.zallarix.util.sendsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** Creating a circle through the send system posts its form and reports the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SendGameTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theCreateFormIsPostedAndTheAnswerReported() throws Exception {
        // Answer with code 200. Its msg is what reaches onSuccess.
        api.serve("v1/yx-circle/createcircle", "{\"code\":200,\"Desc\":\"ok\",\"msg\":\"created\"}");
        final List<String> results = new ArrayList<>();
        Game game = new Game();
        game.setGName("NightRaid");
        game.setGIntro("weekly");
        game.setPrice(30);
        // No images, so only the form is sent.
        SendDispatcher.sendGame(game, new ArrayList<UploadImageItem>(), new SendCallback<Game>() {
            @Override
            public void onSuccess(Game target, List<UploadImageItem> items, String msg, String result) {
                results.add("ok " + msg);
            }

            @Override
            public void onFailure(int code, Game target, String errMsg) {
                results.add("failed " + code);
            }
        });
        // The callback comes later, so the test waits for it.
        ApiStub.await(() -> !results.isEmpty());
        assertEquals("[ok created]", results.toString());
        // The first recorded request is the create call.
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertEquals("POST /v1/yx-circle/createcircle", sent.method + " " + sent.path);
        // The fields travel as name=value pairs in the POST body.
        assertTrue(sent.body, sent.body.contains("gName=NightRaid") && sent.body.contains("gIntro=weekly")
                && sent.body.contains("price=30"));
    }
}
