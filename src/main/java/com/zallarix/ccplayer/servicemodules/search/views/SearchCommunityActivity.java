/*
 * Opens the community search with an optional first key and gives the page its one fragment, which
 * lists the communities that match.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.TitleBarFragment;

/** Finds communities by name. */
public class SearchCommunityActivity extends BaseSingleSearchActivity {

    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchCommunityActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // createFragment reads searchKey, so the intent must already be read. Storing the fragment
        // lets the search box pass keys to it.
        SearchResultFragment resultFragment = SearchResultFragment.newInstance(searchKey);
        fragment = resultFragment;
        return resultFragment;
    }
}
