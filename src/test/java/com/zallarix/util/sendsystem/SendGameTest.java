package com.zallarix.util.sendsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStubServer;

/** Creating a circle through the send system posts its form and reports the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SendGameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theCreateFormIsPostedAndTheAnswerReported() throws Exception {
        File answer = new File(folder.getRoot(), "v1/yx-circle/createcircle.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":200,\"Desc\":\"ok\",\"msg\":\"created\"}".getBytes(StandardCharsets.UTF_8));
        ApiStubServer server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        final List<String> results = new ArrayList<>();
        try {
            Game game = new Game();
            game.setGName("NightRaid");
            game.setGIntro("weekly");
            game.setPrice(30);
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
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[ok created]", results.toString());
            ApiStubServer.Recorded sent = server.requests().get(0);
            assertEquals("POST /v1/yx-circle/createcircle", sent.method + " " + sent.path);
            assertTrue(sent.body, sent.body.contains("gName=NightRaid") && sent.body.contains("gIntro=weekly")
                    && sent.body.contains("price=30"));
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }
}
