package com.zallarix.ccplayer.servicemodules.session.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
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
        screen.pause().stop().destroy();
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
}
