package com.zallarix.widget.DragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items move by a long press and a drag: the pressed item's cell empties, it trades
 * places with each cell it is dragged over, and shows again where it is let go. The adapter must
 * implement {@link IDragGridViewAdapter}.
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {

    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a drag adapter the long press is left unconsumed and nothing is dragged.
        if (!(getAdapter() instanceof IDragGridViewAdapter)) {
            return false;
        }
        dragPosition = position;
        ((IDragGridViewAdapter) getAdapter()).hideView(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the grid scrolls and clicks as usual.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        IDragGridViewAdapter adapter = (IDragGridViewAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Over gaps between cells this gives INVALID_POSITION, which is ignored.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    adapter.swapView(dragPosition, position);
                    // The drag follows the item, so the next swap starts from its new cell.
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.showHideView();
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so the grid neither scrolls nor clicks meanwhile.
        return true;
    }
}
