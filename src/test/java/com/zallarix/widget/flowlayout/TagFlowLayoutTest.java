/*
 * Builds TagFlowLayout instances through a TagAdapter whose tags are TextViews fixed at 40 by 20
 * pixels. One test checks row wrapping after measure and layout. Another checks that each tap
 * toggles a tag's selection and reports the whole selected set. A third checks that a tag click
 * listener returning true keeps a tap from selecting.
 */
package com.zallarix.widget.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    /**
     * Each tag has a fixed 40 by 20 size with zero margins, so the positions expected below are
     * multiples of those numbers.
     */
    private TagFlowLayout layoutWithTags(String... names) {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(new TagAdapter<String>(Arrays.asList(names)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                tv.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 20));
                return tv;
            }
        });
        return layout;
    }

    @Test
    public void childrenWrapToANewRowWhenTheRowIsFull() {
        TagFlowLayout layout = layoutWithTags("a", "b", "c");
        // With an exact width of 100, two tags take 80 pixels, and a third would need 120, so the
        // third tag wraps.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // Two rows of 20 pixels each give a measured height of 40.
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(0).getTop());
        // The second tag starts right after the first one, at x = 40.
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        // The third tag opens the second row, at left 0 and top 20.
        assertEquals(20, layout.getChildAt(2).getTop());
    }

    @Test
    public void tapTogglesATagAndReportsTheSelection() {
        TagFlowLayout layout = layoutWithTags("a", "b");
        final Set<Integer> reported = new HashSet<Integer>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelect(Set<Integer> selectPosSet) {
                // The listener gets the full selection each time, so clearing and copying keeps
                // reported equal to the latest set.
                reported.clear();
                reported.addAll(selectPosSet);
            }
        });

        layout.getChildAt(1).performClick();
        assertTrue(layout.getChildAt(1).isSelected());
        // After one tap on tag 1, the reported selection is exactly {1}.
        assertEquals(new HashSet<Integer>(Arrays.asList(1)), reported);

        layout.getChildAt(1).performClick();
        assertFalse(layout.getChildAt(1).isSelected());
        // Because reported held {1} before, an empty set shows that the listener was called again
        // with no selection.
        assertTrue(reported.isEmpty());
    }

    @Test
    public void aClickListenerThatTakesTheTapStopsTheToggle() {
        TagFlowLayout layout = layoutWithTags("a");
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true takes the tap, so the tag below must stay unselected.
                return true;
            }
        });
        layout.getChildAt(0).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
    }
}
