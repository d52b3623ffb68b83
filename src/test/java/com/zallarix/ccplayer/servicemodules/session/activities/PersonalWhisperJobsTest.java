/*
 * Tests private chat end to end against a local ChatServer started for user 7, with a served API.
 * Peer acts as a second client on a raw socket: it skips the server's greeting frame, signs in
 * with command 513 and writes chat frames in the app's layout. Each test signs the app in and
 * opens PersonalWhisperActivity, either from a built intent or from a session row on the Messages
 * tab. It then checks what the server recorded and what the screen's whispers list and adapter
 * hold. Teardown destroys the screen, closes the Messages tab, closes the app's connection and
 * stops the server, in that order.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionJobsTest;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.widget.ChatLayout;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.zallarix.widget.emotionkbd.EmotionsPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;
import chatserver.ChatServer;
import testkit.TestKit;

/** A private chat over the chat stand-in: what the user sends reaches the server, and a friend's reply shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWhisperJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Chat server started before each test for uid 7 and stopped after it.
     */
    private ChatServer chat;
    /**
     * Controller of the chat screen built by open(), kept so stop() can take it through pause,
     * stop and destroy.
     */
    private ActivityController<PersonalWhisperActivity> screen;

    /** Another user's client: signs in and sends frames the way the app writes them. */
    public static class Peer {
        /**
         * Socket to the local chat server; each test closes it when done.
         */
        public final Socket socket;

        public Peer(ChatServer chat, int uid) throws Exception {
            socket = new Socket("127.0.0.1", chat.getPort());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Each frame starts with an unsigned 16-bit length that counts its own two bytes, so
            // the greeting's remaining length minus 2 bytes are read and discarded before signing
            // in.
            in.readFully(new byte[in.readUnsignedShort() - 2]);
            SendBuffer login = new SendBuffer();
            // The sign-in frame is command 513, followed by the uid and two strings.
            login.setCmd(513);
            login.writeInt(uid);
            login.writeUtf8String("peer");
            login.writeUtf8String("token");
            send(login);
        }

        void send(SendBuffer frame) throws Exception {
            // Resets the buffer's position before its bytes are taken.
            frame.resetPosition();
            byte[] data = frame.getData();
            OutputStream out = socket.getOutputStream();
            // Writes only as many bytes as the big-endian length in the first two bytes; for
            // example 0x01 0x02 gives 258. Any array bytes past that length are not sent.
            out.write(data, 0, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
            out.flush();
        }

        /**
         * Builds a chat frame: a byte 1, the receiver's uid, an int 1, the text type, then the
         * text. The tests expect the app to show it as a text whisper from this peer's uid.
         */
        public void say(int to, String text) throws Exception {
            SendBuffer m = new SendBuffer();
            m.setCmd(ChatMessageProtocol.protocolId);
            m.writeByte((byte) 1);
            m.writeInt(to);
            m.writeInt(1);
            m.writeByte((byte) Whisper.TYPE_TEXT);
            m.writeUtf8String(text);
            send(m);
        }
    }

    @Before
    public void start() throws Exception {
        // Shared helper from the socket tests that starts the chat server for uid 7 together with
        // this test's API stub.
        chat = SocketJobsTest.startChat(api, 7);
    }

    @After
    public void stop() {
        if (screen != null) {
            // Only set when a test opened the chat screen; tearing it down first runs its destroy
            // before the connection and server go away.
            screen.pause().stop().destroy();
        }
        SessionJobsTest.closeMessagesTab();
        SocketConnectManager.getInstance().closeNsAndConnect();
        chat.stop();
    }

    /**
     * Builds and sets up the chat screen and keeps the controller for the teardown.
     */
    private PersonalWhisperActivity open(Intent intent) {
        screen = Robolectric.buildActivity(PersonalWhisperActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void textAndEmotionAreSentAndTheReplyShows() throws Exception {
        SocketJobsTest.signIn(chat, 7);
        Peer bob = new Peer(chat, 8);
        // Waits until the server lists uid 8 as signed in, so the messages the app sends have a
        // connected receiver.
        ApiStub.await(() -> chat.signedIn().contains(8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalWhisperActivity screen = open(BaseWhisperActivity.createIntent(from, 8, "Bob", 3, PersonalWhisperActivity.class));

        EditText edit = screen.findViewById(R.id.chat_edit);
        edit.setText("hello");
        screen.findViewById(R.id.send_button).performClick();
        // A tap on an emotion of the keyboard's page puts it into the text, which is then sent.
        EmotionKeyBoard keyboard = screen.findViewById(R.id.whisper_keyboard);
        // Takes the first emotion of the first group from a keyboard built for the "emotion" set;
        // the 8x8 bitmap gives the selected cell an image.
        Emotion smile = EmotionManager.createKeyboard(new String[]{"emotion"}).getGroups().get(0).emotions.get(0);
        ImageView cell = new ImageView(screen);
        cell.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ((EmotionsPageView) keyboard.getChildAt(0)).onEmotionSelected(cell, smile);
        screen.findViewById(R.id.send_button).performClick();
        // Both messages must reach the server and the second must be marked posted; the first
        // one's state is checked after this.
        ApiStub.await(() -> chat.messages().size() == 2 && screen.whispers.get(1).getState() == Whisper.STATE_POSTED);

        List<ChatServer.Message> sent = chat.messages();
        assertEquals("hello", sent.get(0).text);
        assertEquals(8, sent.get(0).to);
        // The emotion is sent in its text form, not as an image.
        assertEquals(smile.getText(), sent.get(1).text);
        assertEquals(Whisper.STATE_POSTED, screen.whispers.get(0).getState());

        bob.say(7, "hi Ann");
        // The reply is added after the two sent whispers, making three.
        ApiStub.await(() -> screen.whispers.size() == 3);
        Whisper reply = screen.whispers.get(2);
        assertEquals("hi Ann", reply.getMessage());
        assertEquals(8, reply.getSenderId());
        assertEquals(3, screen.adapter.getCount());
        bob.socket.close();
    }

    /** Ann's chat with Bob, opened from his session on the home screen's Messages tab. */
    private PersonalWhisperActivity chatFromMessagesTab() throws Exception {
        // Opens the Messages tab and takes the session list from the child fragment tagged "tab0".
        MessageCenterFragment tab = SessionJobsTest.openMessagesTab();
        ListView list = ((SessionFragment) tab.getChildFragmentManager().findFragmentByTag("tab0")).getListView();
        // Waits until the first session row belongs to uid 8.
        ApiStub.await(() -> TestKit.rows(list).getCount() > 0 && ((WhisperPos) TestKit.rows(list).getItem(0)).rId == 8);
        // The header count is the position of the first data row.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent chat;
        // Skips any other started activities until the chat screen's intent; that intent must be
        // queued for the loop to end.
        do {
            chat = shadowOf(tab.getActivity()).getNextStartedActivity();
        } while (!PersonalWhisperActivity.class.getName().equals(chat.getComponent().getClassName()));
        return open(chat);
    }

    /**
     * Builds a fresh item view for the given position and returns its picture_layout, the part
     * that takes the tap.
     */
    private static View cell(GridView panel, int position) {
        return panel.getAdapter().getView(position, null, panel).findViewById(R.id.picture_layout);
    }

    @Test
    public void imageAndPlaceFromTheToolPanelAreSentAndTheReplyShows() throws Exception {
        // The device's fix and the places around it, as the AMap stand-ins read them.
        File places = folder.newFile("pois.tsv");
        // One tab-separated place: latitude, longitude, name and address.
        Files.write(places.toPath(), "30.2705\t120.1505\tWest Lake Library\tNo. 1 Lake Rd\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("amap.poi.file", places.getAbsolutePath());
        // The device's fix and its address fields are given as one comma-separated property.
        System.setProperty("amap.location", "30.27,120.15,Zhejiang,Hangzhou,Xihu,0571,Wensan Rd");
        // The upload reply gives the stored image's URL and its 8x8 size.
        api.serve("upload/wjwxpic", "{\"url\":\"http://img.example/p1.png\",\"extData\":{\"width\":8,\"height\":8}}");
        try {
            SocketJobsTest.signIn(chat, 7);
            Peer bob = new Peer(chat, 8);
            // The peer writes first so that a session with uid 8 exists on the Messages tab.
            bob.say(7, "where are you?");
            PersonalWhisperActivity screen = chatFromMessagesTab();

            // The tool button opens the panel of the chat's items.
            screen.findViewById(R.id.tool_image_lable).performClick();
            GridView panel = (GridView) ((ChatLayout) screen.findViewById(R.id.chat_layout)).getLyFootFunc().getChildAt(ChatLayout.mediaIndex);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The panel has exactly two items: the picture at 0 and the place at 1.
            assertEquals(2, panel.getAdapter().getCount());

            // Its picture item opens the album (request 2), which hands back the chosen picture; it is uploaded and sent.
            cell(panel, 0).performClick();
            ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(SystemAlbumActivity2.class.getName(), album.intent.getComponent().getClassName());
            File picture = folder.newFile("p1.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AttachImageItem image = new AttachImageItem();
            image.setImagePath(picture.getAbsolutePath());
            ArrayList<AttachImageItem> images = new ArrayList<>();
            images.add(image);
            // Returns the chosen picture under "selectedImages" as the album's result. The screen
            // uploads it and sends an image message, so the server then holds two messages,
            // counting the peer's question.
            shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selectedImages", images));
            ApiStub.await(() -> chat.messages().size() == 2);

            // Its place item opens the map (request 3), where a place is chosen and sent.
            cell(panel, 1).performClick();
            ShadowActivity.IntentForResult chosen = shadowOf(screen).getNextStartedActivityForResult();
            ChoosePlaceActivity map = Robolectric.buildActivity(ChoosePlaceActivity.class, chosen.intent).setup().get();
            ListView rows = map.findViewById(R.id.lvPoiList);
            // The place list fills asynchronously; the row at position 1 is chosen, and its name
            // and latitude must appear in the sent message.
            ApiStub.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
            rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
            map.findViewById(R.id.id_titleBar_right_tv).performClick();
            // Passes the map screen's result code and intent back to the chat screen as its
            // activity result.
            shadowOf(screen).receiveResult(chosen.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            ApiStub.await(() -> chat.messages().size() == 3);

            List<ChatServer.Message> sent = chat.messages();
            assertEquals(Whisper.TYPE_IMAGE, sent.get(1).type);
            // The image message text carries the upload URL, with its slash written as \/.
            assertTrue(sent.get(1).text.contains("img.example\\/p1.png"));
            assertEquals(Whisper.TYPE_LOCATION, sent.get(2).type);
            assertTrue(sent.get(2).text, sent.get(2).text.contains("West Lake Library") && sent.get(2).text.contains("30.2705"));

            bob.say(7, "on my way");
            ApiStub.await(() -> "on my way".equals(screen.whispers.get(screen.whispers.size() - 1).getMessage()));
            // Four rows: the peer's question, the image, the place and the reply.
            assertEquals(4, screen.adapter.getCount());
            bob.socket.close();
        } finally {
            // Cleared in finally so the location properties cannot leak into later tests, even
            // when an assertion fails.
            System.clearProperty("amap.poi.file");
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void historyTheServerKeptLoadsInAChatOpenedFromTheMessagesTab() throws Exception {
        // While Ann is signed out Bob writes 25 messages, the last 18 a second later than the rest.
        Peer bob = new Peer(chat, 8);
        for (int i = 1; i <= 25; i++) {
            bob.say(7, "message " + i);
            // After message 7, the test waits until the server holds all seven, then sleeps 1100
            // ms. That is more than a second, so messages 8 to 25 are stamped at least one whole
            // second later.
            if (i == 7) {
                // Copies i into an effectively final local so the lambda can use it.
                int kept = i;
                ApiStub.await(() -> chat.messages().size() == kept);
                Thread.sleep(1100);
            }
        }
        // All 25 are on the server before the app signs in, so they arrive only through the
        // sign-in sync and the history request.
        ApiStub.await(() -> chat.messages().size() == 25);
        // Her sign-in's offline sync brings the latest 18; the rest stay on the server.
        SocketJobsTest.signIn(chat, 7);
        PersonalWhisperActivity screen = chatFromMessagesTab();
        ApiStub.await(() -> screen.whispers.size() == 18);
        // The oldest whisper shown is message 8, since the latest 18 of 25 are messages 8 to 25.
        assertEquals("message 8", screen.whispers.get(0).getMessage());

        // The hint "25 new messages" shows; a tap on it asks the server for those it kept.
        assertEquals("25条新消息", screen.unreadNumView.getText().toString());
        // Tapping the hint fetches the 7 messages still held on the server, bringing the list to
        // 18 + 7 = 25.
        screen.unreadNumView.performClick();
        ApiStub.await(() -> screen.whispers.size() == 25);

        assertEquals("message 1", screen.whispers.get(0).getMessage());
        assertEquals("message 25", screen.whispers.get(24).getMessage());
        assertEquals(8, screen.whispers.get(0).getSenderId());
        bob.socket.close();
    }

    @Test
    public void sendingWithoutAChosenPlaceIsRefused() throws Exception {
        // Without a location fix nothing is listed, so no place is selected.
        ChoosePlaceActivity map = Robolectric.buildActivity(ChoosePlaceActivity.class).setup().get();
        // Idling lets the screen's start-up work finish, so confirm is pressed against the
        // settled, empty list.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.id_titleBar_right_tv).performClick();

        assertEquals("请选择一个地址", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open instead of returning a result.
        assertFalse(map.isFinishing());
    }
}
