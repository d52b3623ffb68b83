/*
 * Holds the list of YXCategory objects passed to its constructor, storing the same list reference
 * as given.
 */
package com.zallarix.ccplayer.servicemodules.videos.category;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;

import java.util.ArrayList;

public class CategoryHolder {
    private ArrayList<YXCategory> categories;

    public CategoryHolder(ArrayList<YXCategory> categories) {
        this.categories = categories;
    }
}
