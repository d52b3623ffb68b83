package com.zallarix.ccplayer.servicemodules.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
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

/** A private chat over the chat stand-in: what the user sends reaches the server, and a friend's reply shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWhisperJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ChatServer chat;
    private ActivityController<PersonalWhisperActivity> screen;

    /** Another user's client: signs in and sends frames the way the app writes them. */
    public static class Peer {
        public final Socket socket;

        public Peer(ChatServer chat, int uid) throws Exception {
            socket = new Socket("127.0.0.1", chat.getPort());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readFully(new byte[in.readUnsignedShort() - 2]);
            SendBuffer login = new SendBuffer();
            login.setCmd(513);
            login.writeInt(uid);
            login.writeUtf8String("peer");
            login.writeUtf8String("token");
            send(login);
        }

        void send(SendBuffer frame) throws Exception {
            frame.resetPosition();
            byte[] data = frame.getData();
            OutputStream out = socket.getOutputStream();
            out.write(data, 0, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
            out.flush();
        }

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
        chat = SocketJobsTest.startChat(api, 7);
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        SocketConnectManager.getInstance().closeNsAndConnect();
        chat.stop();
    }

    private PersonalWhisperActivity open(Intent intent) {
        screen = Robolectric.buildActivity(PersonalWhisperActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void textEmotionAndImageAreSentAndTheReplyShows() throws Exception {
        SocketJobsTest.signIn(chat, 7);
        Peer bob = new Peer(chat, 8);
        ApiStub.await(() -> chat.signedIn().contains(8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalWhisperActivity screen = open(BaseWhisperActivity.createIntent(from, 8, "Bob", 3, PersonalWhisperActivity.class));

        EditText edit = screen.findViewById(R.id.chat_edit);
        edit.setText("hello");
        screen.findViewById(R.id.send_button).performClick();
        // A tap on an emotion of the keyboard's page puts it into the text, which is then sent.
        EmotionKeyBoard keyboard = screen.findViewById(R.id.whisper_keyboard);
        Emotion smile = EmotionManager.createKeyboard(new String[]{"emotion"}).getGroups().get(0).emotions.get(0);
        ImageView cell = new ImageView(screen);
        cell.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ((EmotionsPageView) keyboard.getChildAt(0)).onEmotionSelected(cell, smile);
        screen.findViewById(R.id.send_button).performClick();
        ApiStub.await(() -> chat.messages().size() == 2 && screen.whispers.get(1).getState() == Whisper.STATE_POSTED);

        // A picture chosen in the album comes back to the chat, is uploaded, and its link is sent.
        api.serve("upload/wjwxpic", "{\"url\":\"http://img.example/p1.png\",\"extData\":{\"width\":8,\"height\":8}}");
        File picture = folder.newFile("p1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AttachImageItem image = new AttachImageItem();
        image.setImagePath(picture.getAbsolutePath());
        ArrayList<AttachImageItem> images = new ArrayList<>();
        images.add(image);
        shadowOf(screen).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("selectedImages", images));
        ApiStub.await(() -> chat.messages().size() == 3);

        List<ChatServer.Message> sent = chat.messages();
        assertEquals("hello", sent.get(0).text);
        assertEquals(8, sent.get(0).to);
        assertEquals(smile.getText(), sent.get(1).text);
        assertEquals(Whisper.STATE_POSTED, screen.whispers.get(0).getState());
        assertEquals(Whisper.TYPE_IMAGE, sent.get(2).type);
        assertTrue(sent.get(2).text.contains("img.example\\/p1.png"));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/upload/wjwxpic")));

        bob.say(7, "hi Ann");
        ApiStub.await(() -> screen.whispers.size() == 4);
        Whisper reply = screen.whispers.get(3);
        assertEquals("hi Ann", reply.getMessage());
        assertEquals(8, reply.getSenderId());
        assertEquals(4, screen.adapter.getCount());
        bob.socket.close();
    }

    @Test
    public void historyTheServerKeptLoadsWhenANotificationOpensTheChat() throws Exception {
        Peer bob = new Peer(chat, 8);
        bob.say(7, "while you were away");
        bob.say(7, "still there?");
        ApiStub.await(() -> chat.messages().size() == 2);
        SocketJobsTest.signIn(chat, 7);

        // A tapped message notification opens the chat with from 7 and the unread count; nothing is stored here yet.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWhisperActivity.startSessionWithUnread(home, PersonalWhisperActivity.class, 8, "Bob", 7, -1, 2);
        PersonalWhisperActivity screen = open(shadowOf(home).getNextStartedActivity());
        ApiStub.await(() -> screen.whispers.size() == 2);

        assertEquals("while you were away", screen.whispers.get(0).getMessage());
        assertEquals("still there?", screen.whispers.get(1).getMessage());
        assertEquals(8, screen.whispers.get(1).getSenderId());
        assertEquals(2, screen.adapter.getCount());
        bob.socket.close();
    }

    @Test
    public void aPlaceIsChosenOnTheMapAndSentInTheChat() throws Exception {
        // The device's fix and the places around it, as the AMap stand-ins read them.
        File places = folder.newFile("pois.tsv");
        Files.write(places.toPath(), "30.2705\t120.1505\tWest Lake Library\tNo. 1 Lake Rd\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("amap.poi.file", places.getAbsolutePath());
        System.setProperty("amap.location", "30.27,120.15,Zhejiang,Hangzhou,Xihu,0571,Wensan Rd");
        try {
            SocketJobsTest.signIn(chat, 7);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            PersonalWhisperActivity screen = open(BaseWhisperActivity.createIntent(from, 8, "Bob", 3, PersonalWhisperActivity.class));

            // The chat's "location" item opens the map for a result (request 3).
            ChoosePlaceActivity map = Robolectric.buildActivity(ChoosePlaceActivity.class, new Intent(screen, ChoosePlaceActivity.class)).setup().get();
            ListView rows = map.findViewById(R.id.lvPoiList);
            ApiStub.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
            rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
            map.findViewById(R.id.id_titleBar_right_tv).performClick();
            assertTrue(map.isFinishing());

            shadowOf(screen).callOnActivityResult(3, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            ApiStub.await(() -> chat.messages().size() == 1);
            ChatServer.Message sent = chat.messages().get(0);
            assertEquals(Whisper.TYPE_LOCATION, sent.type);
            assertTrue(sent.text, sent.text.contains("West Lake Library") && sent.text.contains("30.2705"));
        } finally {
            System.clearProperty("amap.poi.file");
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void sendingWithoutAChosenPlaceIsRefused() throws Exception {
        // Without a location fix nothing is listed, so no place is selected.
        ChoosePlaceActivity map = Robolectric.buildActivity(ChoosePlaceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.id_titleBar_right_tv).performClick();

        assertEquals("请选择一个地址", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }
}
