/*
 * Round-trips values through PrefsStore: a fresh store reads a missing string as empty and a
 * missing int as -1, values put through one instance are read back by a second instance of the
 * same name, and a store of another name does not see them.
 */
package com.zallarix.ccplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void storedValuesAreReadBackByANewStoreAndMissingKeysReadAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore store = new PrefsStore(context, "settings");
        assertEquals("", store.getString("nick"));
        assertEquals(-1, store.getInt("count"));

        store.putString("nick", "tester");
        store.putInt("count", 3);
        store.putBoolean("sound", true);

        PrefsStore reopened = new PrefsStore(context, "settings");
        assertEquals("tester", reopened.getString("nick"));
        assertEquals(3, reopened.getInt("count"));
        // false is the fallback here, so only a stored true passes.
        assertTrue(reopened.getBoolean("sound", false));
        assertEquals(-1, new PrefsStore(context, "other").getInt("count"));
    }
}
