/*
 * Shows the children of each group of an ExpandableListView as grid rows. setAdapter wraps the
 * given adapter so that each list child becomes one row holding numColumns real children, padded
 * out with blank views. onMeasure computes the column count, column width and horizontal spacing
 * from the available width through computeLayout, and the wrapper reads those fields when it
 * builds rows. Requested values from the setters and XML are kept apart from the computed spacing
 * and column width, which only computeLayout changes.
 */
package com.zallarix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jiajiu.yxdm.R;

public class ExpandableGridView extends ExpandableListView {

    private int rowPadding;
    public ExpandableGridView(Context context) {
        this(context, null);
    }
    public ExpandableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in R.styleable.ExpandableGridView: horizontal spacing,
        // vertical spacing, stretch mode, column width and column count, with one column by
        // default.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ExpandableGridView, defStyle, 0);
        setHorizontalSpacing(
                a.getDimensionPixelOffset(0,0));
        setVerticalSpacing(
                a.getDimensionPixelOffset(1, 0));
        int index = a.getInt(2, GridView.STRETCH_COLUMN_WIDTH);
        // A negative stretch mode keeps the default STRETCH_COLUMN_WIDTH.
        if (index >= 0) {
            setStretchMode(index);
        }
        int columnWidth = a.getDimensionPixelOffset(3, -1);
        if (columnWidth > 0) {
            setColumnWidth(columnWidth);
        }
        setNumColumns(a.getInt(4, 1));
        a.recycle();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(new GridAdapterWrapper(adapter));
    }

    private int requestedHorizontalSpacing;
    private int horizontalSpacing = 0;
    /**
     * Only the requested value is stored; the spacing actually used is set by computeLayout during
     * measuring.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        if (horizontalSpacing != requestedHorizontalSpacing) {
            requestedHorizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }
    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    private int verticalSpacing = 0;
    /**
     * Used directly as each row's top and bottom padding, half on each side, applied when a row
     * container is first created.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        if (verticalSpacing != this.verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    private int stretchMode = GridView.STRETCH_COLUMN_WIDTH;
    public void setStretchMode(int stretchMode) {
        if (stretchMode != this.stretchMode) {
            this.stretchMode = stretchMode;
            requestLayout();
        }
    }
    public int getStretchMode() {
        return stretchMode;
    }

    private int columnWidth;
    private int requestedColumnWidth;
    public void setColumnWidth(int columnWidth) {
        if (columnWidth != requestedColumnWidth) {
            requestedColumnWidth = columnWidth;
            requestLayout();
        }
    }
    public int getColumnWidth() {
        return columnWidth;
    }
    public int getRequestedColumnWidth() {
        return requestedColumnWidth;
    }



    private int numColumns = -1;
    private int requestedNumColumns;
    public void setNumColumns(int numColumns) {
        if (numColumns != requestedNumColumns) {
            requestedNumColumns = numColumns;
            // numColumns is set at once so the wrapper can count rows before the first measure;
            // computeLayout may replace it later, for example under AUTO_FIT.
            this.numColumns = requestedNumColumns;
            requestLayout();
        }
    }

    @ViewDebug.ExportedProperty
    public int getNumColumns() {
        return numColumns;

    }
    /**
     * Casts the installed adapter to the wrapper, so setAdapter must have been called first.
     */
    public ExpandableListAdapter getInnerAdapter(){
        return ((GridAdapterWrapper)getExpandableListAdapter()).wrapped;
    }
    /**
     * Passes group calls straight through and turns every numColumns children of a group into one
     * list child.
     */
    private class GridAdapterWrapper implements ExpandableListAdapter {
        private final ExpandableListAdapter wrapped;
        private GridAdapterWrapper(ExpandableListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public int getGroupCount() {
            return wrapped.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int realChildrenCount = wrapped.getChildrenCount(groupPosition);
            int childrenCount;
            if (numColumns > 0) {
                if (realChildrenCount > 0) {
                    // The row count is the child count divided by the column count, rounded up: 7
                    // children in 3 columns make (7 + 2) / 3 = 3 rows.
                    childrenCount = (realChildrenCount + numColumns - 1) / numColumns;
                } else {
                    childrenCount = 0;
                }
            } else {
                childrenCount = realChildrenCount;
            }
            return childrenCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return wrapped.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return wrapped.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupId) {
            return wrapped.getGroupId(groupId);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every row id is 0 and ids are declared unstable, so the list cannot tell rows apart
            // by id.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
            return wrapped.getGroupView(groupPosition,b,view,viewGroup);
        }

        @SuppressLint("InlinedApi")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean flag, View view, ViewGroup viewGroup) {
            // A recycled container is reused. Params, padding and gravity are set only on a new
            // container, so changes to rowPadding or spacing apply only to rows created
            // afterwards.
            LinearLayout oContainer = (LinearLayout) (view != null ? view : new LinearLayout(getContext()));
            if (oContainer.getLayoutParams() == null) {
                oContainer.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                oContainer.setPadding(rowPadding, verticalSpacing/2, rowPadding,verticalSpacing/2);
                oContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            final int realChildCount = wrapped.getChildrenCount(groupPosition);
            // Slot realIndexInRow of row childPosition shows real child numColumns * childPosition
            // + realIndexInRow; with 3 columns, row 2 covers children 6 to 8.
            for (int realIndexOfGroup = numColumns * (childPosition + 0), realIndexInRow = 0;
                 realIndexOfGroup < numColumns * (childPosition + 1);
                 realIndexOfGroup++, realIndexInRow++) {
                View oView = realIndexInRow < oContainer.getChildCount() ? oContainer.getChildAt(realIndexInRow) : null;
                boolean shouldRemoveView = false;
                if (realIndexOfGroup < realChildCount) {
                    final View oChildView;
                    // A slot holding a blank filler (its tag is null) is removed first, so a
                    // filler is never passed to the wrapped adapter as a view to reuse. The
                    // returned view is then added back at this slot.
                    if ((oView != null) && (oView.getTag() == null)) {
                        ((ViewGroup)oView.getParent()).removeView(oView);
                        oView = null;
                        shouldRemoveView = true;
                    }

                    // The last-child flag is true only for the group's final real child; the tag
                    // set next marks the view as a real item.
                    oChildView = wrapped.getChildView(groupPosition, realIndexOfGroup, realIndexOfGroup == realChildCount - 1, oView, viewGroup);
                    oChildView.setTag(wrapped.getChild(groupPosition, realIndexOfGroup));

                    oView = oChildView;
                } else {
                    if (oView != null) {
                        ((ViewGroup)oView.getParent()).removeView(oView);
                        shouldRemoveView = true;
                    }
                    // Slots past the last real child get a fresh blank view with a null tag, which
                    // keeps the real items at their column widths.
                    oView = new View(getContext());
                    oView.setTag(null);
                }

                // Views whose params are not LinearLayout ones get columnWidth with weight 1,
                // keeping any height they had, so the row shares spare width evenly.
                if (!(oView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                    oView.setLayoutParams(
                            oView.getLayoutParams() != null
                                    ? new LinearLayout.LayoutParams(
                                    columnWidth,
                                    oView.getLayoutParams().height,
                                    1.0f
                            )
                                    : new LinearLayout.LayoutParams(
                                    columnWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                            )
                    );
                }
                oView.setPadding(horizontalSpacing / 2, 0, horizontalSpacing / 2, 0);

                // The view is added when the slot is new or was emptied above; otherwise it is
                // already in place and is only redrawn.
                if ((realIndexInRow == oContainer.getChildCount()) || (shouldRemoveView)) {
                    oContainer.addView(oView, realIndexInRow);
                } else {
                    oView.invalidate();
                }
            }

            return oContainer;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            wrapped.registerDataSetObserver(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            wrapped.unregisterDataSetObserver(dataSetObserver);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            wrapped.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            wrapped.onGroupCollapsed(groupPosition);
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            // The top bit marks a child id, the group id's low 31 bits go into bits 32 to 62, and
            // the child id fills the low bits: group 3 with child 5 gives 0x8000000300000005.
            return (1L << 63) | ((groupId & 0x7FFFFFFF) << 32) | childId;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            // Group 3 gives 0x0000000300000000, with the top bit clear to mark a group.
            return ((groupId & 0x7FFFFFFF) << 32);
        }

    }


    // Works out column count, column width and horizontal spacing for the given width;
    // returns true when the columns do not fit.
    private boolean computeLayout(int availableWidth) {
        boolean needsInvalidation = false;
        final int requestedHorizontalSpacing = this.requestedHorizontalSpacing;
        final int stretchMode = this.stretchMode;
        final int requestedColumnWidth = this.requestedColumnWidth;
        // With AUTO_FIT the count is how many columns plus gaps fit: width 1000, column 200 and
        // spacing 20 give (1000 + 20) / (200 + 20) = 4. Without a column width the count falls
        // back to 2.
        if (requestedNumColumns == GridView.AUTO_FIT) {
            if (requestedColumnWidth > 0) {
                numColumns = (availableWidth + requestedHorizontalSpacing) /
                        (requestedColumnWidth + requestedHorizontalSpacing);
            } else {
                numColumns = 2;
            }
        } else {
            numColumns = requestedNumColumns;
        }

        // At least one column is kept, so the divisions below never divide by zero.
        if (numColumns <= 0) {
            numColumns = 1;
        }

        switch (stretchMode) {
            case GridView.NO_STRETCH:
                columnWidth = requestedColumnWidth;
                horizontalSpacing = requestedHorizontalSpacing;
                break;

            default:
                // This is the width left after the requested columns and gaps: 1000 - 4 * 200 - 3
                // * 20 = 140 in the example above.
                int spaceLeftOver = availableWidth -
                        (numColumns * requestedColumnWidth) -
                        ((numColumns - 1) * requestedHorizontalSpacing);

                if (spaceLeftOver < 0) {
                    needsInvalidation = true;
                }

                switch(stretchMode){
                    case GridView.STRETCH_SPACING:
                        columnWidth = requestedColumnWidth;
                        if (numColumns > 1) {
                            // The spare width is split over the gaps between columns: 20 + 140 / 3
                            // = 66.
                            horizontalSpacing = requestedHorizontalSpacing +
                                    spaceLeftOver / (numColumns - 1);
                        } else {
                            horizontalSpacing = requestedHorizontalSpacing + spaceLeftOver;
                        }
                        break;

                    case GridView.STRETCH_SPACING_UNIFORM:
                        columnWidth = requestedColumnWidth;
                        if (numColumns > 1) {
                            // Here the spare width is split over numColumns + 1 parts: 20 + 140 /
                            // 5 = 48.
                            horizontalSpacing = requestedHorizontalSpacing +
                                    spaceLeftOver / (numColumns + 1);
                        } else {
                            horizontalSpacing = requestedHorizontalSpacing + spaceLeftOver;
                        }
                        break;

                    case GridView.STRETCH_COLUMN_WIDTH:
                        // Each column takes an equal share of the spare width: 200 + 140 / 4 =
                        // 235.
                        columnWidth = requestedColumnWidth + spaceLeftOver / numColumns;
                        horizontalSpacing = requestedHorizontalSpacing;
                        break;
                }

                break;
        }

        return needsInvalidation;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list measures itself first; the rest only updates the grid fields, and their result
        // does not change the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Without a width bound, the grid is sized for a single column plus padding and the
        // scrollbar.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            if (columnWidth > 0) {
                widthSize = columnWidth + getPaddingLeft() + getPaddingRight();
            } else {
                widthSize = getPaddingLeft() + getPaddingRight();
            }
            widthSize += getVerticalScrollbarWidth();
        }

        computeLayout(widthSize - getPaddingLeft() - getPaddingRight());
    }

    /**
     * Left and right padding for row containers; it applies only to containers created after the
     * call.
     */
    public void setRowPadding(int paddingPx) {
        rowPadding = paddingPx;
    }

}
