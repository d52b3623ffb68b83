/*
 * Tests the add-friend flows, in which a menu activity leads to recommended users, phone contacts
 * and an invite screen. Friend requests are checked against a ChatServer reached through the app's
 * socket. AddressBook and LargeAddressBook are content providers registered under the contacts
 * authority that return fixed name and number rows. PhoneFriendActivity reads these rows and sends
 * the numbers to checktel, whose served map tells which numbers belong to users. bobAsksAnn leaves
 * a pending request from uid 8 to uid 7, and foundContacts signs in uid 7 and waits for the
 * contacts to be matched. Tests that start a chat server close the app's connection and stop the
 * server in finally.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperJobsTest.Peer;
import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionJobsTest;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import chatserver.ChatServer;
import testkit.TestKit;

/** Finding friends from the add-friend menu: recommended users, and friends among the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchJobsTest {
    /**
     * Canned bodies are registered per API path, and the requests received are read back for
     * assertions.
     */
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void friendsAreAddedFromTheMessagesTabThroughRecommendedUsersAndPhoneFriends() throws Exception {
        // Everything after startChat runs inside the try, so the finally always stops the server.
        ChatServer chat = SocketJobsTest.startChat(api, 7);
        try {
            // Bob asked Ann to be friends while she was signed out: she hears of it at sign-in (the new fans' count).
            RedPoint.updateRedPoint(4, 0);
            PushNews.initRedPointCounts();
            Peer bob = bobAsksAnn(chat);
            // The request was made before sign-in, so the count must be delivered at sign-in
            // rather than pushed while online.
            SocketJobsTest.signIn(chat, 7);
            ApiStub.await(() -> RedPoint.getRedPointCount(4) == 1);
            assertEquals(1, RedPoint.getRedPointCount(4));
            api.serve("v1/recommend/recommendfollowusers", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                    + "\"list\":[{\"uid\":9,\"nickname\":\"Cy\"}]}}");
            api.serve("v2/user/addfriend", "{\"code\":200,\"Desc\":\"Followed\",\"msg\":{\"result\":1,\"relation\":101}}");
            // The provider and the contacts permission are in place before the menu opens, so the
            // phone entry can read contacts.
            Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            // Keys are bare eleven-digit numbers, while the address book stores the first one with
            // a country code and spaces; matching it to uid 8 needs that normalisation. uid 0 with
            // status 0 marks a number that belongs to no user.
            api.serve("v1/user/checktel", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"13800138000\":{\"uid\":8,\"nickname\":\"Bo\",\"status\":1},"
                    + "\"13900139000\":{\"uid\":0,\"status\":0}}}");

            // The Messages tab's title button opens the add-friend menu.
            MessageCenterFragment tab = SessionJobsTest.openMessagesTab();
            tab.getTitleBar().findViewById(R.id.id_titleBar_right_iv1).performClick();
            Intent opened;
            // The tab may start other activities first, so started intents are drained until the
            // menu's intent is reached.
            do {
                opened = shadowOf(tab.getActivity()).getNextStartedActivity();
            } while (!FriendSearchMenuActivity.class.getName().equals(opened.getComponent().getClassName()));
            FriendSearchMenuActivity menu = Robolectric.buildActivity(FriendSearchMenuActivity.class, opened).setup().get();

            // Recommended users: Cy is followed from the list.
            menu.findViewById(R.id.nominate_rl).performClick();
            RecommendUserActivity recommended = Robolectric.buildActivity(RecommendUserActivity.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            // The list lives in the screen's first fragment; its adapter is null until the first
            // page arrives, hence the null check in the wait.
            RecommendUserFragment users = (RecommendUserFragment) recommended.getSupportFragmentManager().getFragments().get(0);
            ApiStub.await(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
            // The first page is requested with pageSize=20.
            assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("recommendfollowusers") && r.query.contains("pageSize=20")));
            // getView builds a fresh row for item 0 with a throwaway parent, so the follow button
            // can be clicked without any layout pass.
            users.getAdapter().getView(0, null, new FrameLayout(recommended)).findViewById(R.id.followPtv).performClick();
            ApiStub.await(() -> ((User) users.getAdapter().getItem(0)).isFollowed());
            // The follow is sent to v2/user/addfriend with the recommended uid 9 in the body.
            assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/v2/user/addfriend") && r.body.contains("uid=9")));

            // Phone friends: Bob, found in the address book, is added; as he asked before, they are friends.
            menu.findViewById(R.id.phone_rl).performClick();
            // Accepting the consent dialog is what starts the phone friends screen, captured on
            // the next line.
            TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "同意").performClick();
            PhoneFriendActivity phone = Robolectric.buildActivity(PhoneFriendActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
            // Both rows are listed, and status 1 on the first shows that the checktel reply has
            // been matched to it.
            ApiStub.await(() -> phone.contacts.size() == 2 && phone.contacts.get(0).status == 1);
            // Since uid 8 already asked, adding him completes the friendship on the chat server;
            // addType 1 and the changed button text record it.
            addButton(phone).performClick();
            ApiStub.await(() -> phone.contacts.get(0).addType == 1);
            assertTrue(chat.areFriends(7, 8));
            assertEquals("已添加", addButton(phone).getText().toString());
            bob.socket.close();
        } finally {
            // Red point, messages tab and connection are reset even when an assertion fails, so
            // later tests start from the same state.
            RedPoint.updateRedPoint(4, 0);
            PushNews.initRedPointCounts();
            SessionJobsTest.closeMessagesTab();
            // The app's chat connection is closed before the server it points at is stopped.
            SocketConnectManager.getInstance().closeNsAndConnect();
            chat.stop();
        }
    }

    /** The phone's address book: one contact with a mobile number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are ignored: every query returns the same
            // two rows of display name and number.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{"Bob Phone", "+86 138 0013 8000"});
            c.addRow(new Object[]{"Cy Home", "13900139000"});
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneContactsThatAreUsersAreFound() throws Exception {
        TestKit.signIn(TestKit.ANN);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        api.serve("v1/user/checktel", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"13800138000\":{\"uid\":8,\"nickname\":\"Bo\",\"status\":1},\"13900139000\":{\"uid\":0,\"status\":0}}}");
        // Built without an intent, the menu starts directly, with no chat server involved.
        FriendSearchMenuActivity menu = Robolectric.buildActivity(FriendSearchMenuActivity.class).setup().get();
        menu.findViewById(R.id.phone_rl).performClick();
        // The app asks first whether the address book may be sent to its server.
        TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "同意").performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();

        PhoneFriendActivity screen = Robolectric.buildActivity(PhoneFriendActivity.class, next).setup().get();
        ApiStub.await(() -> screen.contacts.size() == 2 && screen.contacts.get(0).status == 1);

        // Rows keep address-book order: the first is matched to uid 8 and the second, status 0, is
        // not a user.
        assertEquals("Bob Phone", screen.contacts.get(0).name);
        assertEquals(8, screen.contacts.get(0).uid);
        assertEquals(0, screen.contacts.get(1).status);
        // The request body carries the first number as bare digits, with the country code and
        // spaces removed.
        assertTrue(api.requests().get(0).body.contains("13800138000"));
    }

    /** An address book of 5000 contacts with mobile numbers. */
    public static class LargeAddressBook extends AddressBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds 5000 rows whose number is 138 followed by i padded to eight digits: i = 4321
            // gives 13800004321.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (int i = 1; i <= 5000; i++) {
                c.addRow(new Object[]{"Friend " + i, String.format("138%08d", i)});
            }
            return c;
        }
    }

    @Test
    public void aLargeAddressBookIsSearchedFromTheTitleButton() throws Exception {
        TestKit.signIn(TestKit.ANN);
        Robolectric.setupContentProvider(LargeAddressBook.class, ContactsContract.AUTHORITY);
        // An empty map makes no contact a user, yet all 5000 rows are still listed.
        api.serve("v1/user/checktel", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        PhoneFriendActivity phone = Robolectric.buildActivity(PhoneFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneFriendActivity.class)).setup().get();
        ApiStub.await(() -> phone.contacts.size() == 5000);

        phone.getTitleBar().findViewById(R.id.id_titleBar_right_iv1).performClick();
        Intent search = shadowOf(phone).getNextStartedActivity();
        // The system carries the intent in one binder transaction, which holds at most 1 MB.
        Parcel sent = Parcel.obtain();
        search.writeToParcel(sent, 0);
        assertTrue(sent.dataSize() + " bytes", sent.dataSize() < 1024 * 1024);
        sent.recycle();
        PhoneFriendSearchActivity screen = Robolectric.buildActivity(PhoneFriendSearchActivity.class, search).setup().get();
        // Among names Friend 1 to Friend 5000, only i = 4321 contains Friend 4321, so exactly one
        // row with that number must remain.
        TestKit.find(screen.getWindow().getDecorView(), EditText.class).setText("Friend 4321");

        ListView results = TestKit.find(screen.getWindow().getDecorView(), ListView.class);
        assertEquals(1, TestKit.rows(results).getCount());
        assertEquals("13800004321", ((PhoneContact) TestKit.rows(results).getItem(0)).phoneNum);
    }

    @Test
    public void theQqAndWeChatEntryOpensTheInviteScreen() {
        TestKit.signIn(TestKit.ANN);
        FriendSearchMenuActivity menu = Robolectric.buildActivity(FriendSearchMenuActivity.class).setup().get();
        // The invite entry is expected to start FriendFromQQWXActivity, with the add_friend string
        // as its title.
        menu.findViewById(R.id.qq_wx_rl).performClick();
        FriendFromQQWXActivity invite = Robolectric.buildActivity(FriendFromQQWXActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        assertEquals(menu.getString(R.string.add_friend), invite.getTitleBar().getTitleTv().getText().toString());
    }

    /** Ann's phone friends list, Bob (uid 8) found in the address book, over the chat stand-in. */
    private PhoneFriendActivity foundContacts(ChatServer chat) throws Exception {
        // uid 7 signs in through the chat server before the contacts screen opens.
        SocketJobsTest.signIn(chat, 7);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        api.serve("v1/user/checktel", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"13800138000\":{\"uid\":8,\"nickname\":\"Bo\",\"status\":1},"
                + "\"13900139000\":{\"uid\":0,\"status\":0}}}");
        PhoneFriendActivity screen = Robolectric.buildActivity(PhoneFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneFriendActivity.class)).setup().get();
        ApiStub.await(() -> screen.contacts.size() == 2 && screen.contacts.get(0).status == 1);
        return screen;
    }

    private static TextView addButton(PhoneFriendActivity screen) {
        // Each call builds a fresh row view for contact 0, so its text reflects the contact's
        // current state.
        return screen.getAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.tv_add);
    }

    @Test
    public void aFriendRequestIsAcceptedFromTheFoundContacts() throws Exception {
        ChatServer chat = SocketJobsTest.startChat(api, 7);
        try {
            Peer bob = bobAsksAnn(chat);

            PhoneFriendActivity screen = foundContacts(chat);
            assertEquals("Add", addButton(screen).getText().toString());
            addButton(screen).performClick();
            // addType 1 marks the contact as added, which happens only after the chat server has
            // answered.
            ApiStub.await(() -> screen.contacts.get(0).addType == 1);

            assertTrue(chat.areFriends(7, 8));
            assertEquals("已添加", addButton(screen).getText().toString());
            bob.socket.close();
        } finally {
            SocketConnectManager.getInstance().closeNsAndConnect();
            chat.stop();
        }
    }

    @Test
    public void aRequestWaitsForTheOtherToAccept() throws Exception {
        ChatServer chat = SocketJobsTest.startChat(api, 7);
        try {
            // Here uid 8 never asked, so adding only sends a request: a toast, a pending request
            // on the server, and the button left unchanged.
            PhoneFriendActivity screen = foundContacts(chat);
            addButton(screen).performClick();
            ApiStub.await(() -> "Friend request sent".equals(ShadowToast.getTextOfLatestToast()));

            assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
            assertTrue(chat.requested(7, 8));
            assertEquals("Add", addButton(screen).getText().toString());
        } finally {
            SocketConnectManager.getInstance().closeNsAndConnect();
            chat.stop();
        }
    }

    /** Bob (8) asks Ann (7) to be friends, with the app's request frame. */
    static Peer bobAsksAnn(ChatServer chat) throws Exception {
        // Peer connects to the chat server as uid 8.
        Peer bob = new Peer(chat, 8);
        SendBuffer request = new SendBuffer();
        // The frame is FriendRequestProtocol's command id, then the target uid 7 as an int, then a
        // single zero byte.
        request.setCmd(FriendRequestProtocol.protocolId);
        request.writeInt(7);
        request.writeByte((byte) 0);
        bob.send(request);
        // Returns only once the server has recorded the request, so callers can rely on it being
        // pending.
        ApiStub.await(() -> chat.requested(8, 7));
        return bob;
    }
}
