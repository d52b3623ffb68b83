/*
 * Opens the red-envelope record screen for post 55 in two ways: through its start helper, and
 * through an intent built directly with an "id" extra. It then checks what the screen shows for a
 * served success and for a served failure. On success the two records fill the adapter, the
 * request carries tid=55, and the reply's desc becomes the header text. On a 403 the server's Desc
 * is shown as a toast and the adapter stays empty.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;

/** The grab records of a post's red envelope, as the API serves them. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesRecordJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void thePostsRedEnvelopeRecordsAreListed() throws Exception {
        api.serve("v1/tieba/redpacket-records", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"desc\":\"2 of 3 taken\",\"list\":["
                + "{\"orderKey\":\"a\",\"title\":\"5 coins\",\"desc\":\"first\",\"userInfo\":{\"uid\":1,\"nickname\":\"Ann\"}},"
                + "{\"orderKey\":\"b\",\"title\":\"3 coins\",\"desc\":\"second\",\"userInfo\":{\"uid\":2,\"nickname\":\"Bo\"}}]}}");
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only starts an intent from the given activity; the test takes that intent and
        // builds the record screen from it, so the screen runs with the extras the helper set.
        RedEnvelopesRecordActivity.start(post, 55);
        Intent opened = shadowOf(post).getNextStartedActivity();
        RedEnvelopesRecordActivity records = Robolectric.buildActivity(RedEnvelopesRecordActivity.class, opened)
                .setup().get();
        // Records arrive asynchronously, so the test waits for the adapter to hold both before
        // asserting.
        ApiStub.await(() -> records.getAdapter().getCount() == 2);

        assertEquals(2, records.getAdapter().getCount());
        assertTrue(api.requests().get(0).query.contains("tid=55"));
        // contentTv is looked up inside the list view, so the summary text sits in a row of the
        // list rather than elsewhere in the layout.
        TextView header = (TextView) records.getListView().findViewById(R.id.contentTv);
        assertEquals("2 of 3 taken", header.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndListsNothing() throws Exception {
        api.serve("v1/tieba/redpacket-records", "{\"code\":403,\"Desc\":\"Not your post\"}");
        // Builds the screen's intent directly with an "id" extra of 55 instead of going through
        // the start helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopesRecordActivity.class).putExtra("id", 55);
        RedEnvelopesRecordActivity records = Robolectric.buildActivity(RedEnvelopesRecordActivity.class, intent)
                .setup().get();
        // The toast appears only after the failed load has been handled, so the test waits for its
        // text first.
        ApiStub.await(() -> "Not your post".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Not your post", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records.getAdapter().getCount());
    }
}
