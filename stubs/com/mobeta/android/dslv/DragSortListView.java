// Stand-in for DragSortListView (com.mobeta.android.dslv) as the app's build calls it: a plain
// ListView that keeps the drag settings and the drop listener; dragging itself is a device
// gesture and is not done here. d() hides and e() shows the footer views, as the add-game list
// uses them (hidden unless the category row is the last entry).
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DragSortListView extends ListView {

    private boolean dragEnabled = true;
    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private final List<View> footers = new ArrayList<View>();

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    /**
     * Kept but never called here; the library's list calls it when a dragged row is dropped.
     */
    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        footers.add(v);
    }

    /** Hides the footer views. */
    public void d() {
        for (View footer : footers) {
            footer.setVisibility(View.GONE);
        }
    }

    /** Shows the footer views. */
    public void e() {
        for (View footer : footers) {
            footer.setVisibility(View.VISIBLE);
        }
    }
}
