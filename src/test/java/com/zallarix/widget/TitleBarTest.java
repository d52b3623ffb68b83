/*
 * Builds a TitleBar in a started activity and gives it a title and a shown right text button. One
 * click listener is registered on the left view, the right text and the title view. The test
 * clicks each part in turn and checks that the listener received the ids in click order, and that
 * the title text reads back.
 */
package com.zallarix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jiajiu.yxdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void callsBackOnClicksWithTheButtonsIds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle("Settings");
        titleBar.setRightBtnTxt("Save");
        titleBar.showRightButton();
        // The listener appends one id per click, so the list's order is the click order.
        final List<Integer> clicked = new ArrayList<Integer>();
        // One listener for all parts, as TitleBarActivity wires it; it tells them apart by id.
        View.OnClickListener screen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        };
        titleBar.setLeftButtonClickListener(screen);
        titleBar.setRightTextButtonClickListener(screen);
        titleBar.setTitleClickListener(screen);

        // The parts are clicked left, right, title, which fixes the order of the ids expected
        // below.
        titleBar.getLeftView().performClick();
        titleBar.getRightTv().performClick();
        titleBar.getTitleView().performClick();

        // The text set through setTitle is read from getTitleTv, a different getter from the
        // getTitleView that is clicked.
        assertEquals("Settings", titleBar.getTitleTv().getText().toString());
        assertEquals(3, clicked.size());
        assertEquals(R.id.id_titleBar_left_view, (int) clicked.get(0));
        assertEquals(R.id.id_titleBar_right_tv, (int) clicked.get(1));
        assertEquals(R.id.id_titleBar_title_view, (int) clicked.get(2));
    }
}
