package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zallarix.ccplayer.servicemodules.community.models.StrategyTag;

/**
 * The strategy tag bar: one column per tag; a tap selects the column and reports its position.
 */
public class NewColumnHorizontalScrollView extends ColumnHorizontalScrollView {

    public interface ColumnClickListener {
        void onClick(int position);
    }

    public NewColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public NewColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addColumn(StrategyTag tag, int position) {
        addColumn(position, tag.getName());
    }

    /** Removes every column; the selection is cleared first so no removal reports one. */
    public void removeAllColumns() {
        setCurrentIndex(-1);
        for (int tag = container.getChildCount() - 1; tag >= 0; tag--) {
            removeColumn(tag);
        }
    }

    public void setOnColumnItemClick(final ColumnClickListener listener) {
        setOnClumnItemClick(new ColumnItemListener() {
            @Override
            public void onSelectedChanged(int index) {
                listener.onClick(index);
            }
        });
    }
}
