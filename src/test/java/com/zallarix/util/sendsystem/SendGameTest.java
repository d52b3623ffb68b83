/*
 * Two Robolectric tests drive the send dispatcher against a stubbed API. One sends a Game and
 * checks both the success message and the recorded POST path and form body. The other sends a Role
 * with one local avatar item and checks that the callback sees the avatar set to the URL the
 * stubbed upload returned. Each test collects callback outcomes in a list, waits until it is
 * non-empty, then compares its string form.
 */
package com.zallarix.util.sendsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** Creating a circle through the send system posts its form and reports the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SendGameTest {
    @Rule
    public ApiStub api = new ApiStub();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theCreateFormIsPostedAndTheAnswerReported() throws Exception {
        api.serve("v1/yx-circle/createcircle", "{\"code\":200,\"Desc\":\"ok\",\"msg\":\"created\"}");
        // The callback can fire after sendGame returns, so outcomes are gathered here and awaited
        // below.
        final List<String> results = new ArrayList<>();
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
                // Only the code is kept, so a failed send shows up in the equality assert as
                // "failed" plus that code.
                results.add("failed " + code);
            }
        });
        // Blocks until a callback has fired; asserting earlier would see an empty list.
        ApiStub.await(() -> !results.isEmpty());
        assertEquals("[ok created]", results.toString());
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertEquals("POST /v1/yx-circle/createcircle", sent.method + " " + sent.path);
        // Uses contains rather than equality, so field order and extra fields do not matter; the
        // body is the assert message, so a failure prints what was sent.
        assertTrue(sent.body, sent.body.contains("gName=NightRaid") && sent.body.contains("gIntro=weekly")
                && sent.body.contains("price=30"));
    }

    @Test
    public void aRoleAvatarSentWithoutCreationIsUploadedAndReported() throws Exception {
        api.serve("upload/wjwxpic", "{\"url\":\"http://img.example/role.png\"}");
        File avatar = folder.newFile("role.png");
        // Writes fixed decoded bytes so the upload reads a real, non-empty file.
        Files.write(avatar.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        final List<String> results = new ArrayList<>();
        Role role = new Role();
        role.setName("Ann");
        role.setAvatar(avatar.getPath());
        List<UploadImageItem> items = new ArrayList<>();
        UploadImageItem item = new UploadImageItem(0, 0L, 0L, avatar.getPath());
        item.initCacheKey();
        items.add(item);
        SendDispatcher.sendRole(role, items, new SendCallback<Role>() {
            @Override
            public void onSuccess(Role target, List<UploadImageItem> items, String msg, String result) {
                results.add("ok " + target.getAvatar());
            }

            @Override
            public void onFailure(int code, Role target, String errMsg) {
                results.add("failed " + code);
            }
        }, false);
        ApiStub.await(() -> !results.isEmpty());
        // Matching the stubbed URL rather than the local path shows the role's avatar was replaced
        // by the upload result.
        assertEquals("[ok http://img.example/role.png]", results.toString());
    }
}
