package com.zallarix.widget;

import android.view.View;

import java.util.List;

/**
 * A tap on a member slot (its avatar or its name) reports the slot to the layout's item listener.
 */
class MemberClickListener implements View.OnClickListener {

    private final GroupMemberLayout layout;
    private final int position;
    private final List<?> data;

    MemberClickListener(GroupMemberLayout layout, int position, List<?> data) {
        this.layout = layout;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // data is read at click time, so a slot beyond the current size of the list reports
        // nothing.
        if (layout.itemClickListener != null && position < data.size()) {
            // There is no AdapterView here; the position is also passed as the id.
            layout.itemClickListener.onItemClick(null, v, position, position);
        }
    }
}
