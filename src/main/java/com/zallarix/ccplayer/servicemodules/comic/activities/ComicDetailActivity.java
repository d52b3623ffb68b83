/*
 * Shows one comic's detail page on top of the game strategy detail screen, filling the inherited
 * id, title, share image, URL and collect id from the Comic in the launch intent. The like button
 * calls ApiRequests, and FavorAddCallback or FavorRemoveCallback passes the server's PwFCWrapper
 * into applyFavorResult. That method updates the local Comic and icon, then posts a
 * ComicRefreshEvent. The same event, received on the main thread, keeps this page in step when the
 * same comic changes elsewhere. Collecting goes through the presenter, and statistics events mark
 * views, collect, like and share.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicRefreshEvent;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.community.activities.GameStrategyDetailActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [动漫]:详情
 */
public class ComicDetailActivity extends GameStrategyDetailActivity{

    /**
     * Comic read from the intent in getIntentData; favor counts and state are updated on this
     * object in place.
     */
    Comic comic;
    private int comicType;      //动漫是多种类型，所以需要本地存储一个类型。类型为0时，按dictId取值。
	
	/**
	 * 启动 [动漫]:详情
	 */
	public static void start(Context context, Comic comic, boolean isFullScreen) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("comic", comic);
        intent.putExtra("fullScreen", isFullScreen);
        context.startActivity(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtil.onEvent(this, "dm_detail");
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Expects the launch intent to carry a Comic under "comic", as start puts it; its fields
        // seed the inherited detail state below.
        comic = (Comic) intent.getSerializableExtra("comic");
        comicType = comic.getType();
        sid = comic.getId();
        mTitle = comic.getTitle();
        imgUrl = comic.getShareImageUrl();
        url = comic.getYouxinUrl();
        mCollectId = comic.getCollectId();
    }

	@Override
	protected void setActivityView() {
		setContentView(R.layout.activity_comic_detail);
	}

	@Override
    public int getType() {
        // Example: comicType 0 with presenter dictId 0 gives 0, and with dictId 5 gives 2; a
        // non-zero comicType such as 3 is returned unchanged.
        if(comicType==0){
            return (mGameStrategyDetailPresenter.getDictId()==0)?0:2;
        }
        return comicType;
    }

    @Override
    protected void bindData() {
        super.bindData();
        updateFavorView(comic);
        mTitleBar.setTitle(comic.getNickname());
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * 更新点赞内容
     */
    private void updateFavorView(Comic comic) {
        if(comic != null) {
            // An isMyFavor of 0 means not yet liked and shows the favor icon; any other value
            // shows the liked icon.
            if (comic.getIsMyFavor() == 0) {
                mShoucangIv.setImageResource(R.drawable.icon_comic_favor);
            } else {
                mShoucangIv.setImageResource(R.drawable.tieba_zan_);
            }
            mFavorNumTv.setText(this.comic.getFavorNumText());
        }
    }

    @Override
    public void updateTitle(int collectId) {
        // A positive collect id shows the filled icon tinted in the collect colour; zero or
        // negative shows the outline icon in grey.
        if (collectId > 0) {
            TintUtils.setImageTint(getContext(), mTitleBar.getRightImage(), R.drawable.top_icon_collect_, Integer.valueOf(AppInfoUtil.getColor(R.color.collect_color)), null, null, Integer.valueOf(AppInfoUtil.getColor(R.color.text_grey)));
        } else {
            TintUtils.setImageTint(getContext(), mTitleBar.getRightImage(), R.drawable.top_icon_collect, Integer.valueOf(AppInfoUtil.getColor(R.color.text_grey)), null, null, Integer.valueOf(AppInfoUtil.getColor(R.color.text_grey)));
        }
    }

    /**
     * 右面板按钮点击事件
     */
    @Override
    protected void handleRightButtonClicked() {
        mGameStrategyDetailPresenter.collect(null);
        StatisticsUtil.onEvent(this, "dm_detail_collect");
    }

    @Override
    protected void handleOnClick(View v) {
        if (v.getId() == R.id.shoucang_fl) {
            // 收藏
            toggleFavor(comic);
        } else {
            super.handleOnClick(v);
        }
    }

    /**
     * 点赞
     */
    private void toggleFavor(Comic comic) {
        // The current state picks the request: 0 sends an add, anything else a removal. Both pass
        // the comic's id and type so the server targets the same item.
        if (comic.getIsMyFavor() == 0) {
            ApiRequests.postPwFc(getContext(), comic.getId(), comic.getType(), new FavorAddCallback(this));
            StatisticsUtil.onEvent(this, "dm_detail_zan");
        } else {
            ApiRequests.removePwFc(getContext(), comic.getId(), comic.getType(), new FavorRemoveCallback(this));
        }
    }

    /**
     * Both favor callbacks call this on success; the local comic and view are updated before the
     * event is posted.
     */
    final void applyFavorResult(final PwFCWrapper wrapper, final Comic icon) {
        updateComicFavor(wrapper, icon);
        EventBus.getDefault().post(ComicRefreshEvent.of(wrapper));
    }

    /**
     * 更新图标收藏
     */
    private void updateComicFavor(PwFCWrapper wrapper, Comic comic) {
        // Takes the server's totals rather than adding or subtracting one locally, so the count
        // shown matches the server after each toggle.
        comic.setFavourNum(wrapper.getTotalCount());
        comic.setIsMyFavor(wrapper.getIsMyFavor());
        updateFavorView(comic);
    }

    void showFavorFailure(final int myFavor) {
        // 0 means the add request failed, otherwise the removal failed; each case has its own
        // message.
        if(myFavor == 0) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.favor_fail));
        }else {
            ToastUtil.show(AppInfoUtil.getString2(R.string.unfail_fail));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicRefreshEvent event) {
        // Only wrappers targeting this comic's id are applied; events for other comics are
        // ignored.
        if (event != null && comic.getId() == event.getWrapper().getTargetId()) {
            updateComicFavor(event.getWrapper(), comic);
        }
    }

    @Override
    public void updateFavor(int favorNum, int isMyFavor, int collectId) {
        // Copies the presenter's favor values into the local Comic before repainting; with a null
        // comic, updateFavorView skips the repaint.
        if(comic!=null) {
            comic.setFavourNum(favorNum);
            comic.setIsMyFavor(isMyFavor);
            comic.setId(collectId);
        }
        updateFavorView(comic);
    }

    @Override
    public String getAnalyticsEventKey() {
        return "dm_detail_page";
    }

    @Override
    public void showShareDialog(String[] shareWords) {
        super.showShareDialog(shareWords);
        StatisticsUtil.onEvent(this, "dm_detail_share");
    }

    @Override
    public ShareMsg getShareMsg(int shareType) {
        ShareMsg shareMsg = mGameStrategyDetailPresenter.getShareMsg(shareType);
        // Attaches comic-specific analytics keys, one per share channel, to the message the
        // presenter builds.
        shareMsg.initAnalyticsEventKeyMap("dm_fx_wxt", "dm_fx_wx", "dm_fx_qq", "dm_fx_wb", "dm_fx_dt", "dm_fx_hy", "dm_fx_url");
        return shareMsg;
    }
}
