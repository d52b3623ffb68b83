package com.zallarix.widget.DragGridView;

/** The adapter side of a {@link DragGridView} drag. */
public interface IDragGridViewAdapter {
    /** The item at position is being dragged; its cell shows empty. */
    void hideView(int position);

    /** The drag ended; every cell shows again. */
    void showHideView();

    /** The dragged item moved from draggedPos to destPos. */
    void swapView(int draggedPos, int destPos);
}
