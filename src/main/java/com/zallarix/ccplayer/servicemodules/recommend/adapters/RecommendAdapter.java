/*
 * Shows a post feed and routes its clicks. getView fills each row from its Recommend and points
 * the row and its more, candy, avatar and nickname views at one listener. That listener calls the
 * one from setOnItemClickListener, with the set ListView as parent. handleItemClick sends the four
 * button ids to a CommunityActionHelper built on first use; any other view opens the post, or
 * toggles it in story post mode. showPost, showDetail and storyPostMode change what rows show, and
 * updateItem redraws a single visible row.
 */
package com.zallarix.ccplayer.servicemodules.recommend.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.panorama.VRLibManager;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.story.view.IStoryPostView;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 帖子流（推荐、社区、圈子）：作者、标题、内容、时间、评论数和糖果数。点行或行内按钮交给
 * setOnItemClickListener 的监听；handleItemClick 把按钮交给 CommunityActionHelper，其余打开帖子。
 */
public class RecommendAdapter extends BaseListAdapter<Recommend> {

    private final VRLibManager vrLibManager;
    /** 来源：0--推荐，1--社区/圈子帖子列表 */
    private final int from;
    /**
     * Passed as the parent to onItemClick and used by updateItem to find a visible row; while it
     * is null, updateItem redraws the whole list instead.
     */
    private ListView listView;
    private int categoryId;
    private boolean editorRecommend;
    private boolean scrollIdle = true;
    /** 圈子简介页：是否列出帖子、是否显示帖子内容 */
    private boolean showPost = true;
    private boolean showDetail = true;
    private AdapterView.OnItemClickListener onItemClickListener;
    /** 故事投稿页：点行标记/取消参加故事的帖子，而不是打开帖子 */
    private boolean storyPostMode;
    private IStoryPostView storyPostView;
    private CommunityActionHelper<Recommend> actionHelper;

    public RecommendAdapter(Context context, List<Recommend> list, VRLibManager vrLibManager, int from) {
        super(context, list);
        this.vrLibManager = vrLibManager;
        this.from = from;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIsEditorRecommend(boolean editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setScrollIdle(boolean scrollIdle) {
        this.scrollIdle = scrollIdle;
    }

    public void setShowPost(boolean showPost) {
        this.showPost = showPost;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public int getCount() {
        // With showPost false the list reports zero rows, so no post is shown even though the data
        // stays in the list.
        return showPost ? super.getCount() : 0;
    }

    public void setStoryPostMode(boolean storyPostMode) {
        this.storyPostMode = storyPostMode;
    }

    public void setStoryPostView(IStoryPostView storyPostView) {
        this.storyPostView = storyPostView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view is looked up again on each bind, since no
        // holder is kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_post, parent, false);
        }
        Recommend item = getItem(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.userHeadAPV);
        ((TextView) convertView.findViewById(R.id.userTitleTv)).setText(item.getAuthorNickname());
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(item.getTitle());
        TextView contentView = (TextView) convertView.findViewById(R.id.content_tv);
        contentView.setText(item.getContent());
        // With showDetail false only the content text is hidden; title, author and counts still
        // show.
        contentView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(TimeUtils.formatDateOrMonthDay(item.getTime()));
        ((TextView) convertView.findViewById(R.id.comment_num_tv))
                .setText(PostBarControlUtil.favorCommentNumToString(item.getCommentNum()));
        TextView candyView = (TextView) convertView.findViewById(R.id.candy_btn);
        candyView.setText(PostBarControlUtil.favorCommentNumToString(item.getCandyNum()));
        // The selected state marks whether the current user has given candy to this post.
        candyView.setSelected(item.isMyCandy());
        ImageUrlBuilder.displayAvatar(avatarView, item.getAuthorAvatar(), true);
        // Only in story post mode is the background set: light blue for a marked post, white
        // otherwise.
        if (storyPostMode) {
            convertView.setBackgroundColor(item.isJoinStory() ? 0xFFDDEEFF : 0xFFFFFFFF);
        }

        // One listener serves the row and its four buttons; the receiver tells them apart by the
        // view it gets, as handleItemClick does with the view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // listView is passed as given, so it is null here if setListView was never
                    // called.
                    onItemClickListener.onItemClick(listView, v, position, getItemId(position));
                }
            }
        };
        convertView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        convertView.findViewById(R.id.userTitleTv).setOnClickListener(clickListener);
        convertView.findViewById(R.id.more_iv).setOnClickListener(clickListener);
        candyView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * 行内按钮（更多、糖果、头像、昵称）交给 CommunityActionHelper；点在行上打开帖子（已发出的按 id，未发出的本地帖子按对象）
     */
    public void handleItemClick(Recommend recommend, View view, int position, int categoryId, boolean isHome) {
        // The four button ids go to the action helper; any other view, such as the row itself,
        // falls to default.
        switch (view.getId()) {
            case R.id.more_iv:
            case R.id.candy_btn:
            case R.id.userHeadAPV:
            case R.id.userTitleTv:
                // Built only on first need and only when the context is a BaseActivity; with any
                // other context, taps on the buttons do nothing.
                if (actionHelper == null && context instanceof BaseActivity) {
                    actionHelper = new CommunityActionHelper<>((BaseActivity) context, false);
                }
                if (actionHelper != null) {
                    // Hands over the whole list and this adapter so the helper can change items
                    // and redraw. It passes from, and whether from is 0, the recommend feed.
                    actionHelper.handleOnAdapterItemClickListener(recommend, list, this, view, position, null, from, from == 0);
                }
                break;
            default:
                // In story post mode a tap marks or unmarks the post instead of opening it.
                if (storyPostMode) {
                    toggleJoinStory(recommend);
                } else if (recommend.getCode() != 0) {
                    WebSubjectArticleActivity.startToMe(context, recommend);
                } else {
                    WebSubjectArticleActivity.startToMe(context, recommend.getId(), 0, 0, 0);
                }
                break;
        }
    }

    /**
     * 标记或取消一个帖子；有标记的帖子时才可提交
     */
    private void toggleJoinStory(Recommend recommend) {
        // Flips the mark, then redraws so the row's background follows it before the list is
        // scanned.
        recommend.setJoinStory(!recommend.isJoinStory());
        notifyDataSetChanged();
        // The whole list is scanned each time rather than counted, so the result stays right after
        // any sequence of toggles. For example, unmarking the only marked post leaves anyJoined
        // false, which turns submitting off.
        boolean anyJoined = false;
        for (Recommend item : list) {
            anyJoined |= item.isJoinStory();
        }
        if (storyPostView != null) {
            storyPostView.setProcessingState(anyJoined);
        }
    }

    /**
     * 重新绑定一行（在屏幕上时），其余行在滚动到时绑定
     */
    public void updateItem(int position, int type, Object info) {
        if (listView == null) {
            notifyDataSetChanged();
            return;
        }
        // Converts the first visible child to an adapter position by removing header rows. For
        // example, first visible 5 with 1 header gives first 4, so position 6 is child index 2.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        View child = listView.getChildAt(position - first);
        // Rows off screen give no child and are skipped. getView rebinds the existing child in
        // place, so the rest of the list is not redrawn.
        if (child != null && position >= first && position < getCount()) {
            getView(position, child, listView);
        }
    }

    /**
     * 登录后各帖子的"我的"状态随账号改变，整表重绘
     */
    public void handleLogin(EBLogin login, List<CommunityActionHelper.ICommunityModel> posts) {
        // Redraws every row so each post's "my" state, such as isMyCandy, is read again for the
        // new account.
        notifyDataSetChanged();
    }
}
