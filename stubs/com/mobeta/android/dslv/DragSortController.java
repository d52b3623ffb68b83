// Stand-in for DragSortListView's DragSortController (com.mobeta.android.dslv): holds the drag
// settings and finds the row under a touch; it starts no drag (a device gesture), so touches pass
// on to the list.
package com.mobeta.android.dslv;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView listView;
    private int dragInitMode = ON_DOWN;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    public int getDragInitMode() {
        return dragInitMode;
    }

    /** The row a drag would start from, or AdapterView.INVALID_POSITION. */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    public int dragHandleHitPosition(MotionEvent ev) {
        if (!listView.isDragEnabled()) {
            return AdapterView.INVALID_POSITION;
        }
        return listView.pointToPosition((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes a touch, so no drag starts; the library's controller starts drags from
        // touches.
        return false;
    }

    @Override
    public View onCreateFloatView(int position) {
        return null;
    }

    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }
}
