/*
 * Plain holder for a list of story-cover members that starts empty; the getter returns the live
 * list, so callers add and remove entries in place.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryCoverMemberList implements Serializable {

    private static final long serialVersionUID = -6891926129883234505L;

    private ArrayList<StoryCoverMember> mStoryCoverMembers;

    public StoryCoverMemberList() {
        mStoryCoverMembers = new ArrayList<>();
    }

    public ArrayList<StoryCoverMember> getStoryCoverMembers() {
        return mStoryCoverMembers;
    }

}
