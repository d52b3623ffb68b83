package com.zallarix.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a {@link TagFlowLayout} one view per item, and the positions that start selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<Integer>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one. Any other list is kept as given, so its later edits
        // show after notifyDataChanged.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Positions shown as selected when the views are made; null clears them. */
    public void setSelectedList(Set<Integer> positions) {
        checkedPositions.clear();
        if (positions != null) {
            // Copied into the adapter's own set.
            checkedPositions.addAll(positions);
        }
        if (layout != null) {
            // An attached layout takes the new selection and updates its views at once.
            layout.setSelectedPositions(checkedPositions);
        }
    }

    Set<Integer> getPreCheckedList() {
        // Returns the live set; setAdapter copies it.
        return checkedPositions;
    }

    void attach(TagFlowLayout layout) {
        // Set by TagFlowLayout.setAdapter; until then the notify calls do nothing.
        this.layout = layout;
    }

    /** Makes the layout rebuild its views from the data. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }
}
