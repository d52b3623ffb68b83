/*
 * Shows a horizontally scrolling row of avatars for a game's active members, and a tap on an
 * avatar opens that member's detail page. init adds one LinearLayout row. Each setData call
 * rebuilds the row from game.getActiveMemberList(), tagging each avatar with its User, and onClick
 * reads that tag back to get the uid.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 横向滑动在线帖主列表
 */
public class UserAvatarHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener{

    /**
     * HorizontalScrollView accepts only one direct child, so every avatar goes into this single
     * row container.
     */
    private LinearLayout mLinearLayout;

    public UserAvatarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public UserAvatarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UserAvatarHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        mLinearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinearLayout.setLayoutParams(lp);
        addView(mLinearLayout);
    }

    /**
     * 设置活跃成员头像数据
     * @param game
     */
    public void setData(Game game,int size) {
        // Uses the whole list size as the cap and keeps the add button enabled; a null game or an
        // empty list changes nothing.
        if(game != null) {
            List<User> userList = game.getActiveMemberList();
            if(userList != null && !userList.isEmpty()) {
                setData(game,userList.size(),true,size);
            }
        }
    }

    /**
     * 设置活跃成员头像数据
     * @param game
     */
    public void setData(Game game, int showCount, boolean needShowAddBtn,int size) {
        if(game != null) {
            List<User> userList = game.getActiveMemberList();
            if(userList != null && !userList.isEmpty()) {
                // Old avatars are cleared only when a non-empty list arrives, so a null game or an
                // empty list keeps the previous row on screen.
                mLinearLayout.removeAllViews();
                // showCount caps the row; for example, 8 members with showCount 5 show the first
                // five, and zero or a negative value shows none.
                int dataCount = Math.min(userList.size(), showCount);
                for(int i=0;i<dataCount;i++) {
                    User user = userList.get(i);
                    AvatarPendantView avatar = new AvatarPendantView(getContext());
                    avatar.setSize(size);
                    mLinearLayout.addView(avatar);
                    // The params are read after addView because the LinearLayout supplies
                    // LinearLayout.LayoutParams when the child is added, which makes this cast
                    // valid.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatar.getLayoutParams();
                    lp.height = LayoutParams.WRAP_CONTENT;
                    lp.width = LayoutParams.WRAP_CONTENT;
                    lp.rightMargin = ScreenUtil.dipToPx(5.0F);
                    avatar.setLayoutParams(lp);
                    avatar.setData(user);
                    if (user.isOwner()) {
                        avatar.showOwnerMark();
                    }
                    if(!needShowAddBtn) {
                        // When the add button is not wanted, the pendant is cleared and the plus
                        // image is hidden.
                        avatar.setPendant(null);
                        avatar.setPlusVIvVisible(GONE);
                    }
                    // Every avatar gets the same id, which onClick uses to recognise an avatar
                    // tap; the tag tells which user was tapped.
                    avatar.setId(R.id.userHeadIv);
                    avatar.setTag(user);
                    avatar.setPendantEnabled(true);
                    avatar.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.userHeadIv) {
            User user = (User)v.getTag();
            // The User stored as the tag in setData supplies the uid passed to the detail page.
            VisitUserDetailActivity.start(getContext(),user.getUid());
        }
    }
}
