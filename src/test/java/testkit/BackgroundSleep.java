package testkit;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock for every test (robolectric.properties): a SystemClock.sleep off the main thread waits as on a
 * device and leaves the test's clock alone. Robolectric's own sleep returns at once and moves the clock on, so
 * the chat socket's 50 ms poll loop ran the app's clock hours ahead and fired its timeouts (a sign-out's 10 s)
 * before the server's answer came.
 */
@Implements(SystemClock.class)
public class BackgroundSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        // On the main thread Robolectric's sleep stays, moving the paused clock instead of
        // blocking the test.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        // As Android's own: the whole time, an interrupt kept for later
        boolean interrupted = false;
        // Sleeps against a nanoTime deadline, since an interrupted Thread.sleep returns early. For
        // 50 ms, end is now plus 50,000,000 ns, and a wake at 30 ms sleeps 20 more.
        for (long end = System.nanoTime() + ms * 1_000_000L, left = ms; left > 0; left = (end - System.nanoTime()) / 1_000_000L) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            // Sets the interrupt flag again so the caller still sees it.
            Thread.currentThread().interrupt();
        }
    }
}
