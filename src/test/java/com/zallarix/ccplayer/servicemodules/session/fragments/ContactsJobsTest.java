/*
 * Signs in, serves a list of two friends and opens MessageCenterActivity. The test then switches
 * its MessageCenterFragment to the contacts tab, whose fragment is added under the tag "tab1".
 * Once that fragment's adapter holds both friends, the test checks their order and that the latest
 * recorded request went to /user/friends.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import testkit.TestKit;

/** The contacts tab of the message center lists the account's friends from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void contactsTabListsTheFriends() throws Exception {
        TestKit.signIn(TestKit.ANN);
        // The friends are served out of name order, so a first row named Bob shows that the list
        // is sorted rather than kept in reply order.
        api.serve("user/friends", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"friends\":[{\"uid\":9,\"nickname\":\"Zed\"},{\"uid\":8,\"nickname\":\"Bob\"}]}}");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        MessageCenterFragment tabs = (MessageCenterFragment) center.getSupportFragmentManager().getFragments().get(0);
        tabs.getView().findViewById(R.id.tab_contacts).performClick();
        // The contacts fragment is created after the tab click, so the test waits for it by tag
        // and then for its adapter to fill.
        ApiStub.await(() -> tabs.getChildFragmentManager().findFragmentByTag("tab1") != null);
        WTContactsFragment contacts = (WTContactsFragment) tabs.getChildFragmentManager().findFragmentByTag("tab1");
        ApiStub.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);

        ListAdapter rows = contacts.getAdapter();
        assertEquals(2, rows.getCount());
        // Sorted by the initial of the name.
        assertEquals("Bob", ((GoodFriend) rows.getItem(0)).getUserName());
        // Checks the most recent recorded request, so requests made earlier while the screen was
        // starting do not affect the result.
        assertEquals("/user/friends", api.requests().get(api.requests().size() - 1).path);
    }
}
