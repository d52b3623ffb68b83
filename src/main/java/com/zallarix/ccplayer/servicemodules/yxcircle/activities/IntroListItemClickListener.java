package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

import java.util.List;

/**
 * Forwards clicks on a preview post's inner views, reported by the post adapter, to
 * onPostActionClick, but only when the circle's showDetail is non-zero.
 */
class IntroListItemClickListener implements AdapterView.OnItemClickListener {

    final YXCircleIntroActivity activity;

    IntroListItemClickListener(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.game.getShowDetail() != 0) {
            List<Recommend> recommends = activity.postAdapter.getData();

            // A missing or empty list has no post to click, so the click is dropped before
            // get(position) could throw.
            if (recommends == null || recommends.isEmpty()) {
                return;
            }

            // position indexes the adapter's data, which showCommunity fills with at most
            // showPostNum posts.
            Recommend post = recommends.get(position);
            activity.onPostActionClick(post, view);
        }
    }
}
