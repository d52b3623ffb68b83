/*
 * Drives the whole posting path through real screens and checks what reaches the server and the
 * send cache. signIn registers this instance on the default EventBus, so onEvent can record each
 * post update in shown. writeAndSend walks from a community page through the post dialog, the web
 * editor and the community and tag picker, and returns the new draft's id. Each test first serves
 * answers for the upload and add-post paths, then waits on shown and reads the recorded requests
 * through sent. stop unregisters the instance and deletes game 5's drafts, so one test's drafts
 * never show up in another.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.PostLabel;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/**
 * A post written on a community's page goes to the send system that runs with the home screen: its
 * image is uploaded, then the post is sent; a failed send keeps the draft and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPostJobsTest {
    /**
     * Serves the answers given to api.serve and keeps the requests that api.requests() returns to
     * sent and the assertions.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /** The post as the send handler last showed it (its code: 1 sending, 0 sent, 2 failed). */
    private Recommend shown;

    /**
     * EventBus calls this for each post update once signIn has registered the instance; only the
     * latest event is kept, so the waits check the code as well as non-null.
     */
    @Subscribe
    public void onEvent(EBUpdateSendPostUI event) {
        shown = event.getPost();
    }

    @Before
    public void signIn() {
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t\",\"nickname\":\"Ann\"}", Account.class));
        AppCache.init();
        // Pairs with the unregister in stop; without this registration shown stays null and
        // neither test's wait can hold.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // The app's database outlives a test: a kept draft would show in later tests' lists.
        for (int sId : SendCacheTable.getByGid(5)) {
            // Game 5 is the community that writeAndSend posts to, as the "gid=5" check on the sent
            // body shows.
            SendCacheTable.deleteBySid(sId);
        }
    }

    /** From the Games tab: a community's post button, its vote entry; writes a post with an image, a video link, a vote and a tag and sends it. */
    private int writeAndSend() throws Exception {
        CommunityActivity community = CommunityPageJobsTest.openFromGamesTab(api, CommunityPageJobsTest.PAGE);
        community.findViewById(R.id.post_btn).performClick();
        // The dialog is waited for before its vote entry is clicked, because the click on the post
        // button need not show it at once.
        ApiStub.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.vote_ly).performClick();
        ApiStub.await(() -> shadowOf(community).peekNextStartedActivity() != null);
        Intent write = shadowOf(community).getNextStartedActivity();
        assertEquals(WebCommunityPublishActivity.class.getName(), write.getComponent().getClassName());
        WebCommunityPublishActivity editor = Robolectric.buildActivity(WebCommunityPublishActivity.class, write).setup().get();
        // Choosing the vote entry makes the editor load the input page with the #vote fragment;
        // the asset open on the next line throws if that page is not packaged.
        assertEquals("file:///android_asset/h5/input.html#vote", shadowOf(editor.mWebView).getLastLoadedUrl());
        RuntimeEnvironment.getApplication().getAssets().open("h5/input.html").close();

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "raid.png");
        // A file is written to the cache dir so the picked image has a real path and a size taken
        // from File.length.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        AttachImageItem picked = new AttachImageItem();
        picked.setImagePath(image.getAbsolutePath());
        picked.setFileSize(image.length());
        picked.setIsOrigin(1);
        // This item is a video link rather than a local file, and the sent body must carry it
        // unchanged.
        AttachImageItem link = new AttachImageItem();
        link.setImagePath("https://video.example/clip/v77.mp4");
        editor.attachImageItemConvertToPicUrl(Arrays.asList(picked, link));

        // Tapping send asks the page for its content; the answer is handed back by calling
        // setResult on the "control" interface through reflection. In that answer, raid and v77
        // appear both as markers in the html and as the base names of the two attached items.
        editor.mTitleBar.getRightTv().performClick();
        Object control = shadowOf(editor.mWebView).getJavascriptInterface("control");
        control.getClass().getMethod("setResult", String.class).invoke(control,
                "{\"title\":\"Raid night\",\"html\":\"Who joins? <!-raid-> <!-v77->\",\"media\":[\"raid\",\"v77\"],"
                        + "\"vote\":{\"mode\":0,\"list\":[\"Yes\",\"No\"]}}");
        // The community and tag page: the user adds a tag (its tag page's answer) and confirms.
        ApiStub.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        SelectCommunityActivity select = Robolectric.buildActivity(SelectCommunityActivity.class, pick).setup().get();
        // addTagView starts a tag page, and its result carries PostLabel 9; that is why the sent
        // body must hold tags=[9].
        select.findViewById(R.id.addTagView).performClick();
        Bundle tags = new Bundle();
        tags.putSerializable("tagNameList", new ArrayList<>(Arrays.asList(new PostLabel(9, "Raids"))));
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", tags));
        select.getTitleBar().getRightTextBnt().performClick();
        // Handing the picker's result code and intent back to the editor is the step that queues
        // the post for sending.
        shadowOf(editor).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // stop clears game 5's drafts after every test, so the first id here belongs to this post.
        return SendCacheTable.getByGid(5).get(0);
    }

    /**
     * Returns the first recorded request whose path matches exactly, or null. Recorded paths start
     * with a slash, unlike the keys given to api.serve.
     */
    private ApiStubServer.Recorded sent(String path) {
        for (ApiStubServer.Recorded r : api.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aPostIsUploadedThenSent() throws Exception {
        api.serve("upload/wjwxpic", "{\"url\":\"https://img.example/p/raid.png\",\"size\":8}");
        api.serve("v1/tieba/addpost", "{\"code\":200,\"Desc\":\"Posted\",\"msg\":{\"postId\":301}}");
        writeAndSend();
        // Code 0 on the shown post marks it as sent.
        ApiStub.await(() -> shown != null && shown.getCode() == 0);

        assertNotNull(api.requests().toString(), sent("/upload/wjwxpic"));
        ApiStubServer.Recorded addPost = sent("/v1/tieba/addpost");
        assertNotNull(api.requests().toString(), addPost);
        // URL-decoding the body and undoing escaped slashes lets the links and JSON fragments be
        // matched as plain text.
        String body = java.net.URLDecoder.decode(addPost.body, "UTF-8").replace("\\/", "/");
        assertTrue(body, body.contains("gid=5") && body.contains("title=Raid night") && body.contains("Who joins?"));
        assertTrue(body, body.contains("https://img.example/p/raid.png") && body.contains("https://video.example/clip/v77.mp4"));
        assertTrue(body, body.contains("\"desc\":\"Yes\"") && body.contains("\"desc\":\"No\"") && body.contains("tags=[9]"));
        // postId 301 from the add-post answer becomes the shown post's id.
        assertEquals(301, shown.getId());
        // The sent post's draft leaves the send cache.
        assertTrue(SendCacheTable.getByGid(5).isEmpty());
    }

    @Test
    public void aFailedSendKeepsTheDraft() throws Exception {
        api.serve("upload/wjwxpic", "{\"url\":\"https://img.example/p/raid.png\",\"size\":8}");
        // A 500 code whose msg is a plain string; the next assertions expect that text in a toast
        // and code 2 on the shown post.
        api.serve("v1/tieba/addpost", "{\"code\":500,\"Desc\":\"\",\"msg\":\"Server busy\"}");
        int sId = writeAndSend();
        ApiStub.await(() -> shown != null && shown.getCode() == 2);

        assertEquals(2, shown.getCode());
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        // Exactly one draft is left, under the id writeAndSend returned, and AppCache still holds
        // its title.
        assertEquals(Arrays.asList(sId), SendCacheTable.getByGid(5));
        assertEquals("Raid night", AppCache.getRecommend(sId).getTitle());
    }
}
