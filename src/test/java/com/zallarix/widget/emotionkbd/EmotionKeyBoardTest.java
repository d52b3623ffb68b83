/*
 * Attaches an EmotionKeyBoard to an EditText holding "ab" with the cursor between the letters, and
 * loads emotion sets through EmotionManager. Tapping the first cell of the first page inserts that
 * emotion's code at the cursor. Tapping the page's last cell, the delete key, removes exactly one
 * character before the cursor.
 */
package com.zallarix.widget.emotionkbd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmotionKeyBoardTest {

    @Test
    public void tappedEmotionGoesInAtTheCursorAndDeleteTakesOneCharacterBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        edit.setText("ab");
        // The cursor at index 1 puts the inserted code between a and b.
        edit.setSelection(1);
        EmotionKeyBoard keyboard = new EmotionKeyBoard(activity);
        activity.setContentView(keyboard);
        keyboard.setEditText(edit);
        keyboard.setBuilder(EmotionManager.createKeyboard(new String[]{"baozi", "emotion"}));
        // Running the main looper's queued work lets the keyboard build its pages before the first
        // page is read.
        ShadowLooper.idleMainLooper();

        GridView page = keyboard.pageView.pages.get(0);
        page.getAdapter().getView(0, null, page).performClick();
        assertEquals("a[baozi_smile]b", edit.getText().toString());

        // The delete key is the last cell, so its position is the adapter's count minus one.
        int deleteKey = page.getAdapter().getCount() - 1;
        page.getAdapter().getView(deleteKey, null, page).performClick();
        // Delete removes one character, the code's closing bracket, not the whole emotion code.
        assertEquals("a[baozi_smileb", edit.getText().toString());
    }
}
