/*
 * Inflates the user-page header layout into itself, caches its child views and fills them from a
 * User in bindUser. setClick hands one shared listener to the avatar, the counts, candy, badge
 * row, follow button and each badge icon already added. bindUser gives each new badge the stored
 * listener, so either call order leaves every badge clickable. Badges are rebuilt on each bind,
 * and the row's first child is kept.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The head of a user's page (R.layout.view_new_user_head): a zoomable background image
 * (R.id.zoom_view) with the user's avatar (R.id.headIv), name and declaration, the follows and fans
 * counts (R.id.followView, R.id.fansView), the candy (R.id.candyView), the worn badges
 * (R.id.badgeIv, each tagged with its Badge, in R.id.whoseBadgesRl) and the follow button
 * (R.id.opTv). A tap on any of them goes to the click listener.
 */
public class NewUserHeadView extends FrameLayout {

    private final AvatarPendantView avatarView;
    private final TextView nameView;
    private final TextView manifestoView;
    private final TextView followView;
    private final TextView fansView;
    private final TextView candyView;
    private final ViewGroup badgesView;
    private final TextView opView;
    /**
     * Kept so that badge icons created later in bindUser get the same listener as the fixed views.
     */
    private View.OnClickListener listener;

    public NewUserHeadView(Context context) {
        this(context, null);
    }

    public NewUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the lookups below find the layout's own children.
        LayoutInflater.from(context).inflate(R.layout.view_new_user_head, this, true);
        avatarView = (AvatarPendantView) findViewById(R.id.headIv);
        nameView = (TextView) findViewById(R.id.userNameTv);
        manifestoView = (TextView) findViewById(R.id.personalAutographTv);
        followView = (TextView) findViewById(R.id.followView);
        fansView = (TextView) findViewById(R.id.fansView);
        candyView = (TextView) findViewById(R.id.candyView);
        badgesView = (ViewGroup) findViewById(R.id.whoseBadgesRl);
        opView = (TextView) findViewById(R.id.opTv);
    }

    public void bindUser(User user) {
        avatarView.setData(user);
        nameView.setText(user.getUserName());
        manifestoView.setText(user.getManifesto());
        // getAccountNum is dereferenced here, so a bound user must carry account numbers.
        followView.setText("关注 " + user.getAccountNum().getUserFollowFriends());
        fansView.setText("粉丝 " + user.getAccountNum().getFollowUserFriends());
        candyView.setText(user.getCandyDesc());
        opView.setText(user.getDesc());
        // The row's first child is its label; the worn badges follow it.
        badgesView.removeViews(1, badgesView.getChildCount() - 1);
        // 24dp converted to pixels for each badge's square size, for example 72 px at density 3.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (Badge badge : user.getBadgeList()) {
            ImageView badgeView = new ImageView(getContext());
            // Every badge shares the id R.id.badgeIv; only the tag set next tells which Badge it
            // shows.
            badgeView.setId(R.id.badgeIv);
            badgeView.setTag(badge);
            // The placeholder drawable stays unless the image loader replaces it with the badge
            // icon.
            badgeView.setImageResource(R.drawable.badge_count_icon);
            // Loading is skipped when the loader is not initialised or the icon is null or empty,
            // which leaves the placeholder.
            if (ImageLoader.getInstance().isInited() && badge.getIcon() != null && badge.getIcon().length() > 0) {
                ImageLoader.getInstance().displayImage(badge.getIcon(), badgeView);
            }
            badgeView.setOnClickListener(listener);
            badgesView.addView(badgeView, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setClick(View.OnClickListener listener) {
        this.listener = listener;
        avatarView.setOnClickListener(listener);
        followView.setOnClickListener(listener);
        fansView.setOnClickListener(listener);
        candyView.setOnClickListener(listener);
        badgesView.setOnClickListener(listener);
        opView.setOnClickListener(listener);
        // Starts at 1 to skip the row's label, and it covers badges bound before this listener was
        // set.
        for (int i = 1; i < badgesView.getChildCount(); i++) {
            badgesView.getChildAt(i).setOnClickListener(listener);
        }
    }
}
