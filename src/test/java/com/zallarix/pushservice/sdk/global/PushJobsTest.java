package com.zallarix.pushservice.sdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.zallarix.ccplayer.notification.NotificationReceiver;
import com.zallarix.ccplayer.servicemodules.SplashActivity;
import com.zallarix.pushservice.sdk.ResponseService;
import com.zallarix.pushservice.sdk.shared.IntentActions;
import com.zallarix.pushservice.sdk.shared.IntentParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import apiserver.ApiStub;
import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.moquette.broker.config.MemoryConfig;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/** Push: the service registers, connects to an in-process MQTT broker, and a message it receives becomes a notification that opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();

    @Rule
    public ApiStub api = new ApiStub();
    private Server broker;
    private int port;
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    @Before
    public void start() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public Class<?>[] getInterceptedMessageTypes() {
                return new Class<?>[]{InterceptSubscribeMessage.class, InterceptUnsubscribeMessage.class};
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                subscribed.add(msg.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                subscribed.remove(msg.getTopicFilter());
            }
        }));

        String base = System.getProperty("api.base.url");
        PushSettings.useCustomServerURL(base, base + "/dns");
        api.serve("api/register", "{\"deviceId\":\"d1\",\"encryptionKey\":\"" + Base64.encodeToString(KEY, Base64.NO_WRAP) + "\",\"groups\":[]}");
        api.serve("dns", "tcp://127.0.0.1:" + port);
    }

    @After
    public void stop() {
        broker.stopServer();
    }

    private static byte[] pushMessage(String content, String url) throws Exception {
        MessagePack msgpack = new MessagePack();
        BufferPacker inner = msgpack.createBufferPacker();
        inner.writeMapBegin(3);
        inner.write("content").write(content).write("url").write(url).write("type").write(1);
        inner.writeMapEnd();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] payload = cipher.doFinal(inner.toByteArray());

        BufferPacker outer = msgpack.createBufferPacker();
        outer.writeMapBegin(7);
        outer.write("type").write(1).write("isGroup").write(false).write("targetId").write("d1")
                .write("packageName").write(RuntimeEnvironment.getApplication().getPackageName())
                .write("style").write(1).write("iv").write(Base64.encodeToString(IV, Base64.NO_WRAP)).write("payload");
        outer.writeArrayBegin(payload.length);
        for (byte b : payload) {
            outer.write((int) b);
        }
        outer.writeArrayEnd();
        outer.writeMapEnd();
        return outer.toByteArray();
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZallarixPushService service = Robolectric.buildService(ZallarixPushService.class).create().get();
        ApiStub.await(() -> subscribed.contains("personal_d1"));
        // The broker delivers the push server's message to the topic's subscriber (paho's callback). Moquette
        // mangles payloads forwarded inside the Robolectric sandbox, so the message is handed in as paho hands it.
        service.mPushConnectionManager.messageArrived("personal_d1", new MqttMessage(pushMessage("A new guide", "yx://news/5")));
        ApiStub.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(ResponseService.class.getName(), toApp.getComponent().getClassName());
        Robolectric.buildService(ResponseService.class, toApp).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("A new guide", shadowOf(shown).getContentText().toString());

        // The tap: the notification's broadcast reaches the app's receiver; with the app in the background
        // the start screen opens, carrying the link for the home screen to follow.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new NotificationReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("ACTION", 0));
        assertEquals("yx://news/5", opened.getStringExtra("youxinUrl"));
    }

    @Test
    public void aGroupIsJoinedAndQuit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.serve("api/joinGroup", "{\"success\":true,\"id\":\"g1\",\"encryptionKey\":\"" + Base64.encodeToString(KEY, Base64.NO_WRAP) + "\"}");
        api.serve("api/quitGroup", "{\"success\":true,\"id\":\"g1\"}");
        Robolectric.buildService(ZallarixPushService.class).create();
        ApiStub.await(() -> subscribed.contains("personal_d1"));

        app.sendBroadcast(new Intent(IntentActions.JOIN_GROUPS).putExtra(IntentParams.JOIN_GROUP_IDS, new String[]{"g1"}));
        ApiStub.await(() -> subscribed.contains("group_g1"));
        assertTrue(subscribed.contains("group_g1"));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/api/joinGroup") && r.query.contains("groupId=g1")));

        app.sendBroadcast(new Intent(IntentActions.QUIT_GROUPS).putExtra(IntentParams.QUIT_GROUP_IDS, new String[]{"g1"}));
        ApiStub.await(() -> !subscribed.contains("group_g1"));
        assertFalse(subscribed.contains("group_g1"));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/api/quitGroup") && r.query.contains("groupId=g1")));
    }
}
