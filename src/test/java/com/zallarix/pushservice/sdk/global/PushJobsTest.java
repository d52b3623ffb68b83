/*
 * Runs the push service against an in-process Moquette MQTT broker and the HTTP stub, and checks
 * that groups are joined and quit and that broadcasts from another package are ignored. Setup
 * picks a free port and starts the broker there with an interceptor that mirrors subscribes and
 * unsubscribes into the subscribed set. It also serves the register and dns answers, which give
 * the service device d1 and point it at the broker. Each test creates the service and waits for
 * its personal topic, then sends the join or quit broadcasts and waits for the matching topic to
 * appear or go. The broker is stopped after each test.
 */
package com.zallarix.pushservice.sdk.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import com.zallarix.pushservice.sdk.shared.IntentActions;
import com.zallarix.pushservice.sdk.shared.IntentParams;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import apiserver.ApiStub;
import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.moquette.broker.config.MemoryConfig;

/** Push groups: the service registers, connects to an in-process MQTT broker (which only watches subscriptions here), joins and quits a group. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Sixteen bytes, sent to the service in Base64 as the encryption key for both the device and
     * the group.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Rule
    public ApiStub api = new ApiStub();
    private Server broker;
    private int port;
    /**
     * The interceptor writes this set on broker threads while the test thread reads it, hence a
     * concurrent set.
     */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    @Before
    public void start() throws Exception {
        // Binding port 0 lets the OS pick a free port, which is read and then released for the
        // broker to use.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        // Only the plain TCP listener is needed; anonymous clients are allowed and nothing is
        // persisted, so each test's broker starts empty.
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
                // Only subscribe and unsubscribe messages reach this handler.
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

        // Registration returns device id d1, which matches the personal_d1 topic the tests wait
        // for, plus the key and an empty group list.
        api.serve("api/register", "{\"deviceId\":\"d1\",\"encryptionKey\":\"" + Base64.encodeToString(KEY, Base64.NO_WRAP) + "\",\"groups\":[]}");
        // The dns answer is the broker's tcp URI, so the service connects to the port chosen
        // above.
        api.serve("dns", "tcp://127.0.0.1:" + port);
    }

    @After
    public void stop() {
        broker.stopServer();
    }

    @Test
    public void aGroupIsJoinedAndQuit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.serve("api/joinGroup", "{\"success\":true,\"id\":\"g1\",\"encryptionKey\":\"" + Base64.encodeToString(KEY, Base64.NO_WRAP) + "\"}");
        api.serve("api/quitGroup", "{\"success\":true,\"id\":\"g1\"}");
        Robolectric.buildService(ZallarixPushService.class).create();
        // A subscription to the personal topic shows the service has registered and connected
        // before any group broadcast is sent.
        ApiStub.await(() -> subscribed.contains("personal_d1"));

        app.sendBroadcast(new Intent(IntentActions.JOIN_GROUPS).putExtra(IntentParams.JOIN_GROUP_IDS, new String[]{"g1"}));
        ApiStub.await(() -> subscribed.contains("group_g1"));
        assertTrue(subscribed.contains("group_g1"));
        // The join both subscribes group_g1 on the broker and calls joinGroup with groupId=g1 in
        // the query.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/api/joinGroup") && r.query.contains("groupId=g1")));

        app.sendBroadcast(new Intent(IntentActions.QUIT_GROUPS).putExtra(IntentParams.QUIT_GROUP_IDS, new String[]{"g1"}));
        // Quitting unsubscribes group_g1, and the interceptor removes it from the set.
        ApiStub.await(() -> !subscribed.contains("group_g1"));
        assertFalse(subscribed.contains("group_g1"));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/api/quitGroup") && r.query.contains("groupId=g1")));
    }

    @Test
    public void joinQuitAndBindFromAnotherAppAreNotHeard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.serve("api/joinGroup", "{\"success\":true,\"id\":\"g1\",\"encryptionKey\":\"" + Base64.encodeToString(KEY, Base64.NO_WRAP) + "\"}");
        ZallarixPushService service = Robolectric.buildService(ZallarixPushService.class).create().get();
        ApiStub.await(() -> subscribed.contains("personal_d1"));
        app.sendBroadcast(new Intent(IntentActions.JOIN_GROUPS).putExtra(IntentParams.JOIN_GROUP_IDS, new String[]{"g1"}));
        ApiStub.await(() -> subscribed.contains("group_g1"));

        // another installed app, without the app's own permission, sends the same broadcasts
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package in the shadow package manager lets createPackageContext find it.
        shadowOf(app.getPackageManager()).installPackage(info);
        Context other = app.createPackageContext(info.packageName, 0);
        other.sendBroadcast(new Intent(IntentActions.JOIN_GROUPS).putExtra(IntentParams.JOIN_GROUP_IDS, new String[]{"g2"}));
        other.sendBroadcast(new Intent(IntentActions.QUIT_GROUPS).putExtra(IntentParams.QUIT_GROUP_IDS, new String[]{"g1"}));
        other.sendBroadcast(new Intent(IntentActions.BIND_PUSH_APPLICATION).putExtra(IntentParams.BIND_APPLICATION_PACKAGE_NAME, info.packageName));
        // Idling the main looper delivers the three broadcasts to any registered receivers before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // g2 was never added, g1 stays joined despite the quit, and no broadcast the app sent
        // names the other package.
        assertFalse(service.mGlobalDeviceManager.groups.containsKey("g2"));
        assertEquals(GroupInfo.STATUS_JOINED, service.mGlobalDeviceManager.groups.get("g1").status);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> info.packageName.equals(i.getPackage())));
    }
}
