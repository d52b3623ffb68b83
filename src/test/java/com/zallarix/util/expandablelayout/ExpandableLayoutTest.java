/*
 * Expands and collapses an ExpandableLayout that holds one child 120 pixels high. After each call
 * the main looper runs 400 ms of posted work, so the animation can end before the layout is
 * measured with an unbounded spec. The test then checks the layout's visibility, measured height
 * and state.
 */
package com.zallarix.util.expandablelayout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLayoutTest {

    @Test
    public void expandShowsTheContentAndCollapseHidesIt() {
        ExpandableLayout layout = new ExpandableLayout(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        // An UNSPECIFIED spec lets the layout report the height it wants rather than one imposed
        // by a parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        layout.expand();
        // Running 400 ms of main-looper time lets the expand animation's frames run before the
        // size is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        layout.measure(spec, spec);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(120, layout.getMeasuredHeight());
        assertEquals(0, layout.state);

        layout.collapse();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        layout.measure(spec, spec);
        assertEquals(View.GONE, layout.getVisibility());
        // Collapsed, the layout measures 0 even though its child still asks for 120 pixels.
        assertEquals(0, layout.getMeasuredHeight());
    }
}
