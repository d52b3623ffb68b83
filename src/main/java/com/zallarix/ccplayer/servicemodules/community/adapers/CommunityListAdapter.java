/*
 * Lists game communities: the name and intro are highlighted with the search key, and each row
 * shows an icon, a rounded cover and a follow button. Outside "mine" mode, tapping the button
 * sends a follow toggle through FollowGameModelImpl. In mine mode the button shows audit-state
 * text or is hidden. mHashSet holds the ids of games whose request is still pending, so convert
 * can put a recycled row back into state 1 until the callback clears the id. On success the game's
 * hasFollow flips and an EBFollowGame event is posted.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.FollowGameModelImpl;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.SearchTextView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;

/**
 * 社区列表适配器
 */
public class CommunityListAdapter extends ListAdapterBase<Game> {


    /**
     * Chooses between follow buttons and audit-state text for every row.
     */
    private boolean mIsMine = false;
    private FollowGameModelImpl mModel = new FollowGameModelImpl();
    private String mSearchKey;

    /**
     * Game ids with a follow request in flight. They are added on tap and removed by either
     * callback.
     */
    HashSet<Integer> mHashSet = new HashSet<>();
    public CommunityListAdapter(Context context, List<Game> data, boolean isMine) {
        super(context, R.layout.item_community_list, data);
        this.mIsMine = isMine;
    }

    public void setSearchKey(String key) {
        this.mSearchKey = key;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Game info, int i) {
        SearchTextView tvName = viewHolder.getView(R.id.nameTv);
        tvName.setHighlightText((CharSequence) info.getGName(), mSearchKey);

        // An empty or null intro hides the description line.
        if (TextUtils.isEmpty(info.getGIntro())) {
            viewHolder.setVisibility(R.id.descTv, View.GONE);
        } else {
            SearchTextView tvDesc = viewHolder.getView(R.id.descTv);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setHighlightText((CharSequence) info.getGIntro(), mSearchKey);
        }
        ScaleImageView imageView = viewHolder.getView(R.id.communityIv);
        viewHolder.setImageResource(R.id.iconIv, info.getIconRes());
        StateTextView followTv = viewHolder.getView(R.id.follow_tv);
        // The tag carries the game, so handleOnClick finds the row's item without a position.
        followTv.setTag(info);

        // 我的社区中显示审核状态
        if (!mIsMine) {
            followTv.setVisibility(View.VISIBLE);
            // The flag passed is the opposite of isFollowed.
            followTv.setTextWithFlag(info.getDesc(), !info.isFollowed());
            // Rows whose request is still pending are shown in state 1 again after recycling.
            if(mHashSet.contains(info.getGId())){
                followTv.setState(1);
            }
        } else {
            String desc = info.getAuditStateText();
            if (TextUtils.isEmpty(desc)) {
                followTv.setVisibility(View.GONE);
            } else {
                followTv.setVisibility(View.VISIBLE);
                followTv.setTextWithFlag(desc, false);
            }
        }
        ImageUrlBuilder.displayImage(imageView, info.getGIconPicUrl(), info.getGIcon(), R.drawable.img_default, ScreenUtil.dipToPx(62.0F), ScreenUtil.dipToPx(62.0F), ScreenUtil.dipToPx(12.0F));

    }

    @Override
    public void onViewHolderCreated(ViewHolder viewHolder, View itemView) {
        // The adapter itself is registered once per created view as the follow button's listener,
        // and handleOnClick receives those clicks.
        viewHolder.getView(R.id.follow_tv).setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view) {
        // Only views tagged with a Game start a request. The button switches to state 1 at once,
        // and the id is marked pending before the network call.
        if (view.getTag() instanceof Game) {
            final StateTextView followTv = (StateTextView) view;
            followTv.setState(1);
            final Game item = (Game) view.getTag();
            mHashSet.remove(item.getGId());
            mHashSet.add(item.getGId());
            mModel.followGame(view.getContext(), item, new IFollowGame.IUpdateFollowGames() {
                @Override
                public void onUpdateFollowGameFail(SimpleResponse simpleResponse, Call call, Response response) {
                    mHashSet.remove(item.getGId());
                    // On failure the button returns to state 2 or 0, chosen by the unchanged
                    // isFollowed.
                    followTv.setState(item.isFollowed() ? 2 : 0);
                }

                @Override
                public void onUpdateFollowGameSuccess(SimpleResponse simpleResponse, Call call, Response response) {
                    mHashSet.remove(item.getGId());
                    // On success the follow flag is inverted: a followed game gets hasFollow 0 and
                    // the flag true, an unfollowed one hasFollow 1 and the flag false. The event
                    // then carries the updated game.
                    if (item.isFollowed()) {
                        item.setHasFollow(0);
                        followTv.setTextWithFlag(item.getDesc(), true);
                    } else {
                        item.setHasFollow(1);
                        followTv.setTextWithFlag(item.getDesc(), false);
                    }
                    EventBus.getDefault().post(EBFollowGame.getInstance(item));
                }
            });
        }
    }

}
