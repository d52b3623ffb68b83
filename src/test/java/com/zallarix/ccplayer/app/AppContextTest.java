/*
 * Checks that under Robolectric the Application named in the manifest is the AppContext singleton,
 * and that its start-up has already run before the test body: the main-process flag, the red point
 * manager, the calendar, the image loader, a login event subscriber and an account are all in
 * place.
 */
package com.zallarix.ccplayer.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest: the Application's onCreate leaves the app ready. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void manifestApplicationStartsAndSetsUpTheAppWideParts() {
        AppContext app = AppContext.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(app.isAppMainProcess());
        assertNotNull(app.getRedPointManage());
        assertNotNull(app.getCalendar());
        assertTrue(ImageLoader.getInstance().isInited());
        // Some subscriber must be registered for the login event; the test does not say which one.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(EBLogin.class));
        assertNotNull(app.getAccount());
    }
}
