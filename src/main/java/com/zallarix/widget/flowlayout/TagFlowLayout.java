/*
 * Keeps a set of selected child indexes in step with the tag views. setAdapter copies the
 * adapter's preset positions and builds one view per item, taps toggle membership, and inserts and
 * removals shift the stored indexes so they keep pointing at the same tags. After attach, the
 * adapter reaches back through setSelectedPositions and onDataChanged. Listeners get copies of the
 * set, never the set itself.
 */
package com.zallarix.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A flow layout of tags made by a {@link TagAdapter}. A tap on a tag reports it to the
 * {@link OnTagClickListener}; unless that listener takes the tap, the tag's selection toggles and
 * the selected positions go to the {@link OnSelectListener}.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelect(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    /**
     * Positions are child indexes, so they must be shifted whenever a view is inserted or removed.
     */
    private final Set<Integer> selected = new HashSet<Integer>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Attached first so that later setSelectedList and notifyDataChanged calls on the adapter
        // reach this layout.
        adapter.attach(this);
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        onDataChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        // The selection survives the rebuild by index, whether or not the items at those indexes
        // changed.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTagView(i);
        }
    }

    @SuppressWarnings("unchecked")
    private void addTagView(int position) {
        View view = adapter.getView(this, position, adapter.getItem(position));
        // Added at its index, so an inserted view lands between its neighbours.
        addView(view, position);
        view.setSelected(selected.contains(position));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagTapped(v);
            }
        });
    }

    private void onTagTapped(View view) {
        // Looked up at tap time rather than captured, so the index stays right after inserts and
        // removals.
        int position = indexOfChild(view);
        // A listener returning true takes the tap and leaves the selection untouched.
        if (onTagClickListener != null && onTagClickListener.onTagClick(view, position, this)) {
            return;
        }
        if (selected.remove(position)) {
            view.setSelected(false);
        } else {
            selected.add(position);
            view.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(new HashSet<Integer>(selected));
        }
    }

    void setSelectedPositions(Set<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    /** Adds the view for the adapter's item at index, the data having grown by that item. */
    public void notifyItemInserted(int index, boolean visible) {
        // Shifts before adding: with {1, 3} selected, inserting at 2 gives {1, 4}, and the new
        // view starts unselected.
        shiftSelected(index, 1);
        addTagView(index);
        if (visible) {
            setVisibility(VISIBLE);
        }
    }

    /** Removes the tag view whose view tag is the given name. */
    public void removeTag(String name) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first view whose tag equals name is removed; a null name matches none.
            if (name != null && name.equals(getChildAt(i).getTag())) {
                removeViewAt(i);
                selected.remove(i);
                // With {1, 3, 5} selected, removing index 3 drops it and gives {1, 4}.
                shiftSelected(i + 1, -1);
                return;
            }
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(selected);
    }

    private void shiftSelected(int from, int delta) {
        // Built in a new set because changing the HashSet while iterating over it would fail.
        Set<Integer> shifted = new HashSet<Integer>();
        for (int p : selected) {
            shifted.add(p >= from ? p + delta : p);
        }
        selected.clear();
        selected.addAll(shifted);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
