/*
 * Follows a recommend link from a plain Activity through LinkClickableSpan to
 * EditorRecommendActivity. It then waits for the recommend fragment's adapter to hold both served
 * posts, and checks the title bar and the list request's query. The started Intent is taken from
 * the host's shadow and given to Robolectric, so the activity is built with the link's parameters.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jiajiu.yxdm.R;
import com.zallarix.util.LinkClickableSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** An editor's recommendation link opens the recommend screen, which lists the served posts under the link's title. */
@RunWith(RobolectricTestRunner.class)
public class EditorRecommendJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void aRecommendLinkListsItsPosts() throws Exception {
        // Two posts are served, so the wait below looks for an adapter count of exactly 2.
        api.serve("v1/recommend/list", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":71,\"title\":\"Pick one\",\"type\":1},{\"id\":72,\"title\":\"Pick two\",\"type\":1}]}}");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // handleLinkWithOptions must report the link as handled. The link's fragment part carries
        // type=1 and title=Picks, which the later asserts read back from the title bar and the
        // request query.
        assertTrue(LinkClickableSpan.handleLinkWithOptions(post, "http://web.host.example/web/aggregate#type=1&title=Picks", 0, false, false));
        Intent started = shadowOf(post).getNextStartedActivity();
        final EditorRecommendActivity activity = Robolectric.buildActivity(EditorRecommendActivity.class, started).setup().get();
        // A one-element array lets the lambda store the found fragment, since a captured local
        // must be effectively final.
        final EditorRecommendFragment[] list = new EditorRecommendFragment[1];
        ApiStub.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof EditorRecommendFragment && ((EditorRecommendFragment) f).getAdapter() != null
                        && ((EditorRecommendFragment) f).getAdapter().getCount() == 2) {
                    list[0] = (EditorRecommendFragment) f;
                }
            }
            return list[0] != null;
        });
        // The recorded requests serve as the failure message, so a failed wait shows what was
        // sent.
        assertNotNull(api.requests().toString(), list[0]);
        assertEquals("Picks", ((android.widget.TextView) activity.findViewById(R.id.id_titleBar_title_view)).getText().toString());
        // The first recorded request is the list call whose query must carry the link's type.
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertTrue(sent.query, sent.query.contains("type=1"));
    }
}
