/*
 * A tag created from an id and a name that adds a selected flag, which starts false and changes
 * only through setSelected.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.widget.TagView;

public class PostLabel extends TagView.Tag {

    private static final long serialVersionUID = -3897689985923494300L;

    private boolean mSelected = false;

    public PostLabel() {

    }

    public PostLabel(int id, String name) {
        super(id, name);
    }


    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
