/*
 * Drives the send flow of WebCommunityPublishActivity. send() sets account 42, starts the editor
 * from a host activity for community 5, presses send and answers for the page by calling setResult
 * on the web view's control JavaScript interface. A post with content then starts the tag screen,
 * and the test feeds its result back before waiting for EBPostSend. Empty content ends in a toast
 * instead. Only the test that expects the event registers for it, and it unregisters in finally.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.PostLabel;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;

/** Writing a post: one with text goes through the tag screen to the send system; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Collects each EBPostSend delivered to onEvent.
     */
    private final List<EBPostSend> sent = new ArrayList<>();

    @Subscribe
    public void onEvent(EBPostSend event) {
        sent.add(event);
    }

    /** Opens the editor for a community, presses send and lets the page answer with its content. */
    private WebCommunityPublishActivity send(String pageContent) throws Exception {
        // The account is set directly on AppContext, and AppCache is initialized after it, both
        // before the editor starts.
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t\",\"nickname\":\"Ann\"}", Account.class));
        AppCache.init();
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        // Only community 5, Sky Port, carries data; the other arguments are passed as null, zeros
        // and false.
        WebCommunityPublishActivity.startToMe(community, new BaseGame(5, "Sky Port", ""), null, 0, false, 0, 0, 0, false, false);
        Intent started = shadowOf(community).getNextStartedActivity();
        WebCommunityPublishActivity activity = Robolectric.buildActivity(WebCommunityPublishActivity.class, started).setup().get();
        // Send asks the page for its content; the page answers through its "control" bridge.
        activity.mTitleBar.getRightTv().performClick();
        Object control = shadowOf(activity.mWebView).getJavascriptInterface("control");
        // The bridge object's class is not visible to the test, so setResult is found by
        // reflection and invoked with the page's JSON.
        control.getClass().getMethod("setResult", String.class).invoke(control, pageContent);
        // Idles the main looper so the activity's reaction to the page's answer has run before
        // send() returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aWrittenPostIsHandedToTheSendSystem() throws Exception {
        EventBus.getDefault().register(this);
        try {
            WebCommunityPublishActivity activity = send("{\"title\":\"Raid night\",\"html\":\"Who joins?\"}");
            // The community and tags are picked on the next screen (the community picker on the test server).
            Intent tags = shadowOf(activity).getNextStartedActivity();
            ArrayList<PostLabel> labels = new ArrayList<>();
            // Replays an OK result from the tag screen carrying community 5 and an empty tag list.
            shadowOf(activity).receiveResult(tags, Activity.RESULT_OK, new Intent()
                    .putExtra("game", new BaseGame(5, "Sky Port", "")).putExtra("postLabelList", labels));
            // The send event arrives asynchronously, so the test waits for it.
            ApiStub.await(() -> !sent.isEmpty());
            assertEquals(1, sent.size());
            assertEquals("Raid night", sent.get(0).getPost().getTitle());
            // gId 5 comes from the community returned by the tag screen.
            assertEquals(5, sent.get(0).getPost().getGId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        // Both the title and the html are empty.
        send("{\"title\":\"\",\"html\":\"\"}");
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must show the not_input_content string.
        assertEquals(AppInfoUtil.getString2(R.string.not_input_content), ShadowToast.getTextOfLatestToast());
    }
}
