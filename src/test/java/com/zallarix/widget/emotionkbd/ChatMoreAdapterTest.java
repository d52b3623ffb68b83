/*
 * Binds two ChatMoreItem entries through ChatMoreAdapter into cells with a GridView as their
 * parent and checks each cell's label. It also checks that a passed-in old cell is bound again to
 * the requested item. Tapping a cell's picture area must report that cell's position to the item
 * click listener.
 */
package com.zallarix.widget.emotionkbd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatMoreAdapterTest {

    @Test
    public void eachCellShowsItsItemAndReportsItsPositionOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ChatMoreItem> items = new ArrayList<ChatMoreItem>();
        for (String label : new String[]{"photo", "camera"}) {
            ChatMoreItem item = new ChatMoreItem();
            item.label = label;
            // Any drawable will do here, because the test reads only each cell's label.
            item.iconResId = R.drawable.list_icon_del;
            items.add(item);
        }
        ChatMoreAdapter adapter = new ChatMoreAdapter(items, activity, 4);
        // A one-element array lets the anonymous listener write the position; -1 means no tap has
        // been seen.
        final int[] tapped = {-1};
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped[0] = position;
            }
        });
        // The grid is only the parent passed to getView, and the cells are never added to it.
        GridView grid = new GridView(activity);

        // Passing null as the old view makes the adapter build a new cell for each position.
        View first = adapter.getView(0, null, grid);
        View second = adapter.getView(1, null, grid);
        assertEquals("photo", ((TextView) first.findViewById(R.id.textview)).getText().toString());
        assertEquals("camera", ((TextView) second.findViewById(R.id.textview)).getText().toString());

        // A recycled cell is bound again with the new item.
        assertEquals("camera", ((TextView) adapter.getView(1, first, grid).findViewById(R.id.textview)).getText().toString());
        // The tap goes to the picture_layout inside the second cell, not to the cell itself, and
        // must report position 1.
        second.findViewById(R.id.picture_layout).performClick();
        assertEquals(1, tapped[0]);
    }
}
