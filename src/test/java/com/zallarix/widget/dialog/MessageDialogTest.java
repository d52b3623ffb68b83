/*
 * Opens a MessageDialog through its static show call with a message, no title and two labelled
 * buttons, each with its own listener. The test checks that the returned dialog is the one
 * Robolectric last saw shown, with the message text and a hidden title. Tapping the right button
 * must run only the confirm listener and close the dialog.
 */
package com.zallarix.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void showsItsTextAndReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> choices = new ArrayList<String>();
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.add("cancel");
            }
        };
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.add("confirm");
            }
        };

        // The slot after the message is passed null, and the title view is expected to be GONE
        // below.
        MessageDialog dialog = MessageDialog.show(activity, "Download over mobile data?", null, "Cancel", cancel, "OK", confirm);

        // assertSame checks that show returns the very dialog that was displayed.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("Download over mobile data?", dialog.messageView.getText().toString());
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals("OK", dialog.rightButton.getText().toString());

        // The right button is labelled OK and is paired with the confirm listener in the call
        // above.
        dialog.rightButton.performClick();
        assertEquals("confirm", choices.get(0));
        // A single entry shows that the cancel listener did not run.
        assertEquals(1, choices.size());
        // The button's tap both calls its listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
