package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * Opens the tapped preview row's post as a web article. It does this only when the circle's
 * showDetail is non-zero; otherwise rows ignore taps.
 */
class IntroPostClickListener implements AdapterView.OnItemClickListener {

    final YXCircleIntroActivity activity;

    IntroPostClickListener(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.game.getShowDetail() != 0) {
            Recommend post = activity.postAdapter.getItem(position);

            // Only the post id is passed; the remaining three arguments are zero.
            WebSubjectArticleActivity.startToMe(activity.getContext(), post.getId(), 0, 0, 0);
        }
    }
}
