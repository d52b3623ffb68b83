/*
 * Checks that the multiprocess messenger service passes an event back only when it names this
 * process or "all". The service's binder is registered with Robolectric's bind lookup, and a
 * collector is subscribed to the default EventBus. The test then binds through ServiceHelper and
 * sends three messages addressed to "main", "h5" and "all". Idling the main looper after binding
 * and again after sending lets the connection callback and the deliveries run before the counts
 * are checked.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A process binds the messenger service, registers, and the events it sends come back to its EventBus. */
@RunWith(RobolectricTestRunner.class)
public class MessengerServiceTest {

    /**
     * Subscriber on the default EventBus that keeps every BaseEB in arrival order, so the test can
     * check both how many arrived and in what order.
     */
    public static class Received {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEB eb) {
            events.add(eb);
        }
    }

    private final Received received = new Received();

    /**
     * The default bus is shared across tests, so the collector is removed after each one;
     * otherwise it would also record events from later tests.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(received);
    }

    /**
     * Wraps a BaseEB for the given process name in a message with "what" 0, carried as a
     * parcelable under the bundle key "data".
     */
    private static Message event(String processName) {
        BaseEB eb = new BaseEB();
        eb.mProcessName = processName;
        Message msg = Message.obtain(null, 0);
        Bundle data = new Bundle();
        data.putParcelable("data", eb);
        msg.setData(data);
        return msg;
    }

    @Test
    public void registeredProcessGetsTheEventsSentToItAndNoOthers() {
        Application app = RuntimeEnvironment.getApplication();
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, MessengerService.class));
        // Without this mapping, bindService has no binder to give ServiceHelper, and nothing sent
        // afterwards would reach the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerService.class), binder);
        EventBus.getDefault().register(received);

        ServiceHelper helper = new ServiceHelper();
        helper.bindService2(app);
        shadowOf(Looper.getMainLooper()).idle();

        helper.sendMessage(event("main"));
        helper.sendMessage(event("h5"));
        helper.sendMessage(event("all"));
        shadowOf(Looper.getMainLooper()).idle();

        // Two of the three arrive: "h5" is dropped for this process, while "main" and then "all"
        // come through in the order they were sent.
        assertEquals(2, received.events.size());
        assertTrue(received.events.get(0) instanceof BaseEB);
        assertEquals("main", ((BaseEB) received.events.get(0)).getProcessName());
        assertEquals("all", ((BaseEB) received.events.get(1)).getProcessName());
    }
}
