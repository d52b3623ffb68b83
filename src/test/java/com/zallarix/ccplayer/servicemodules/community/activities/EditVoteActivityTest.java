/*
 * Starts EditVoteActivity with an empty Vote and types into the option fields of its EditVoteView.
 * It checks when the title bar's add button becomes enabled and what Vote comes back in the result
 * intent. option() reaches a field by index inside the view's first child.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.community.widget.EditVoteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The vote of a new post: its options are typed in, and "add" hands the vote back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditVoteActivityTest {

    /**
     * Assumes the view's first child is a LinearLayout whose children are the option EditTexts in
     * order; any other layout breaks the casts.
     */
    private static EditText option(EditVoteView view, int index) {
        return (EditText) ((LinearLayout) view.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void theTypedOptionsComeBackAsTheVote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVoteActivity.class)
                .putExtra("vote", new Vote());
        EditVoteActivity activity = Robolectric.buildActivity(EditVoteActivity.class, intent).setup().get();
        EditVoteView view = (EditVoteView) activity.findViewById(R.id.editVoteView);

        // Two options with text are needed before the vote can be added.
        option(view, 0).setText("Red");
        // One filled option is not enough to enable add.
        assertFalse(activity.mTitleBar.getRightTv().isEnabled());
        option(view, 1).setText("  ");
        // Text of only spaces does not count as filled, so the button stays disabled.
        assertFalse(activity.mTitleBar.getRightTv().isEnabled());
        option(view, 1).setText("Blue");
        // Two non-blank options enable the button.
        assertTrue(activity.mTitleBar.getRightTv().isEnabled());

        activity.mTitleBar.getRightTv().performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result code and the vote extra are read from the shadow, since no calling activity
        // receives them here.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Vote vote = (Vote) shadow.getResultIntent().getSerializableExtra("vote");
        // Two items come back in typed order, and the second holds Blue, which replaced the blank
        // text.
        assertEquals(2, vote.getVoteItemList().size());
        assertEquals("Red", vote.getVoteItemList().get(0).getTitle());
        assertEquals("Blue", vote.getVoteItemList().get(1).getTitle());
        assertTrue(activity.isFinishing());
    }
}
