/*
 * Shows community members grouped under section headers. Each entry's getCategoryType picks a
 * delegate: S_CATEGORY entries become header rows showing a name, S_ITEM entries become member
 * rows showing a User. A member row hides its divider when it ends a group, and shows a "more"
 * button only for users who are neither the owner nor the current user. That button carries the
 * User as its tag and shares the listener given to setOnClickListener.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.View;

import com.adapter.base.list.MultiTypeListAdapter;
import com.adapter.base.list.ViewHolder;
import com.adapter.base.list.delegate.ItemViewDelegate;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityMemberCategory;
import com.zallarix.ccplayer.servicemodules.community.models.ICommunityMember;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.OnlyTitleUserInfoView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 社区成员列表
 */
public class CommunityMemberAdapter extends MultiTypeListAdapter<ICommunityMember> {

    /**
     * Category-type values read by isForViewType: 0 marks a member, 1 a section header.
     */
    public static final int S_ITEM = 0;
    public static final int S_CATEGORY = 1;
    /**
     * Attached at bind time, so rows bound before setOnClickListener keep a null listener until
     * they are rebound.
     */
    private View.OnClickListener mOnClickListener;

    public CommunityMemberAdapter(Context context, List<ICommunityMember> data) {
        super(context, data);
        addItemViewDelegate(new MemberCategory());
        addItemViewDelegate(new CommunityMember());
    }

    private class MemberCategory implements ItemViewDelegate<ICommunityMember> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.community_member_category_item;
        }

        @Override
        public boolean isForViewType(ICommunityMember item, int position) {
            return item.getCategoryType() == S_CATEGORY;
        }

        @Override
        public void convert(ViewHolder holder, ICommunityMember data, int position) {
            // Header entries must be CommunityMemberCategory instances, and member entries must be
            // User instances, or the casts throw.
            CommunityMemberCategory category = (CommunityMemberCategory) data;
            holder.setText(R.id.categoryTv, category.getName());
        }
    }

    /**
     * 社区成员条目
     */
    private class CommunityMember implements ItemViewDelegate<ICommunityMember> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.community_member_item;
        }

        @Override
        public boolean isForViewType(ICommunityMember item, int position) {
            return item.getCategoryType() == S_ITEM;
        }

        @Override
        public void convert(ViewHolder holder, ICommunityMember data, int position) {
           User user = (User) data;
            OnlyTitleUserInfoView onlyTitleUserInfoView = (OnlyTitleUserInfoView) holder.getView(R.id.onlyTitleUserInfoView);
            onlyTitleUserInfoView.setUserInfoView(user);
            if(user.isOwner()){
                onlyTitleUserInfoView.getUserHeadAPV().showOwnerMark();
            }
            // The divider is hidden on the last row and before a header. For example, with header,
            // user, user, header, user, it shows only at position 1. The position check comes
            // first, so list.get never reads past the end.
            holder.setVisibility(R.id.divider,(position+1 == getCount() ||(
                            list.get(position+1).getCategoryType()==S_CATEGORY)
                            )  ? View.GONE : View.VISIBLE);
            //不是社区长也不是自己时才显示管理操作按钮
            View moreIv = holder.getView(R.id.moreIv);
            // The owner and the current user get no "more" button. For everyone else the button
            // gets a 48 dp rounded background with an 8 dp radius.
            if (user.isOwner() || user.isMe()) {
                moreIv.setVisibility(View.GONE);
            } else {
                moreIv.setVisibility(View.VISIBLE);
                ViewLayoutUtil.applyRoundBackground(context, moreIv, ScreenUtil.dipToPx(48.0F), ScreenUtil.dipToPx(48.0F), ScreenUtil.dipToPx(8.0F));
            }
            setListener(holder, data);
        }

        public void setListener(ViewHolder holder, ICommunityMember data) {
            // The User goes on the button's tag so the one shared listener can tell which member
            // was tapped.
            holder.setTag(R.id.moreIv, (User) data);
            holder.setOnClickListener(R.id.moreIv, mOnClickListener);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }
}
