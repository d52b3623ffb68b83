/*
 * A home-screen tab pager that adds a title bar with sign-in, search and message buttons to the
 * tabbed pager it extends, and updates the labels, red dots and arrows of single tabs. init tints
 * the icons, lays out the bar items and sets up both badges. The sign badge comes either from a
 * same-day check or from an async request. setListener attaches a caller's listener to the three
 * bar items, and handleOnClick is the dispatch that listener can call with the clicked view.
 * mRedPoint is one shared object that getRedPointMode changes on each badge update.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.me.models.GetSignInMsg;
import com.zallarix.ccplayer.servicemodules.search.views.SearchActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities.YXBenefitsActivity;
import com.zallarix.lib.showlargeimage.showimage.DisplayUtil;
import com.zallarix.util.SignInAlarmHelper;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;

import okhttp3.Call;
import okhttp3.Response;

public class HomePagerView extends PagerSlidingTabStripViewPager {

    /**
     * Single badge state object, created in init and reused: getRedPointMode rewrites its mode and
     * count instead of building a new one.
     */
    private RedPoint mRedPoint;
    private TextView mRedNumTv;
    private TextView mSignRedPointTv;
    /**
     * Also serves as the run-once flag of initTabBarViews: non-null means the tab views were
     * already looked up.
     */
    private TextView mRecommendTabBarTextView; //推荐的tab_bar
    private View mArrowImageView; // 推荐的箭头
    private ArrowViewProxy mProxy = new ArrowViewProxy();

    public HomePagerView(Context context ) {
        super(context);
    }

    public HomePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Must exist before updateRedPointCount at the end of init, because getRedPointMode
        // changes it in place.
        mRedPoint =new RedPoint();
        super.init(context);
        findViewById(R.id.tabStripView).setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
        ImageView signIv = (ImageView) findViewById(R.id.signIv);
        TintUtils.setImageTint(getContext(), signIv, R.drawable.top_icon_sign,
                AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        mSignRedPointTv=(TextView)findViewById(R.id.signRedPointTv);
        // A sign-in already recorded today hides the badge without a network call; otherwise
        // getSignStatus asks the server and sets the badge when the reply arrives.
        if(SignInAlarmHelper.isSignedInToday()){
            setSignRedPointTv(false);
        }else{
            getSignStatus();
        }

        ImageView searchView = (ImageView) findViewById(R.id.searchImageView);
        TintUtils.setImageTint(getContext(), searchView, R.drawable.top_icon_search,
                AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        ImageView gameNewsImageView = (ImageView) findViewById(R.id.gameNewsImageView);
        TintUtils.setImageTint(getContext(), gameNewsImageView, R.drawable.top_icon_remind,
                AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        mRedNumTv = (TextView) findViewById(R.id.red_num_tv);

        //头部View  重新定义
        int titleBarMaxWidth = DisplayUtil.dp2px(62f);
        // All three bar items share this height; the sign and message items are capped at 62dp
        // wide, the search item at 46dp.
        int titleBarHeight = (int) context.getResources().getDimension(R.dimen.title_bar_height);
        View mSignFl=findViewById(R.id.signFl);
        // The sign item is laid out only when integration is enabled; otherwise it is GONE and
        // takes no space.
        if(AppConfigManager.getInstance().isIntegrationEnabled()) {
            mSignFl.setVisibility(VISIBLE);
            ViewLayoutUtil.layoutTitleBarItem(context, mSignFl, titleBarMaxWidth, titleBarHeight, DisplayUtil.dp2px(16f), DisplayUtil.dp2px( 20f));
        }else {
            mSignFl.setVisibility(GONE);
        }
        ViewLayoutUtil.layoutTitleBarItem(context, findViewById(R.id.searchView), DisplayUtil.dp2px(46f), titleBarHeight, DisplayUtil.dp2px(8f), DisplayUtil.dp2px( 20f));
        ViewLayoutUtil.layoutTitleBarItem(context, findViewById(R.id.message_fl), titleBarMaxWidth, titleBarHeight, DisplayUtil.dp2px(16f), DisplayUtil.dp2px( 20f));

        // Sets the message badge from the stored total; a total of 0 falls back to the count
        // stored under key 2 (see getRedPointMode).
        updateRedPointCount(RedPoint.getAllRedPointCount());
    }

    /**
     * One listener serves all three bar items; handleOnClick tells them apart by view id and
     * ignores any other id.
     */
    public void setListener(OnClickListener l) {
        findViewById(R.id.signFl).setOnClickListener(l);
        findViewById(R.id.message_fl).setOnClickListener(l);
        findViewById(R.id.searchView).setOnClickListener(l);
    }

    public void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.searchView: {
                // Id 0 widens the search to every game when the global setting asks for it;
                // otherwise the search is limited to the currently selected game id.
                int gId = AppConstants.isSearchAllGames() ? 0 : GlobalGame.getInstance().getCurrentSelectedGId();
                SearchActivity.start(getContext(), gId, "tiezi");
                break;
            }
            case R.id.message_fl: {
                // The destination opens here only when requireLoginFor returns false.
                if(!LoginControlActivity.requireLoginFor(getContext(), MessageCenterActivity.class)) {
                    MessageCenterActivity.start(getContext());
                }
                break;
            }
            case R.id.signFl: {
                if(!LoginControlActivity.requireLoginFor(getContext(), YXBenefitsActivity.class)) {
                    YXBenefitsActivity.start(getContext());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows (true) or hides (false) the sign badge, and does nothing at all when integration is
     * disabled. On hide, if key 7 holds 0, the current time in whole seconds is stored there, e.g.
     * 1,234,567,890 ms becomes 1,234,567 s; a non-zero value is left as it is.
     */
    public void setSignRedPointTv(boolean b){
        if(AppConfigManager.getInstance().isIntegrationEnabled()) {
            mSignRedPointTv.setVisibility(b?VISIBLE:GONE);
            if(RedPoint.getRedPointCount(7)==0&&!b){
                RedPoint.updateRedPoint(7,(int)(System.currentTimeMillis()/1000));
            }
        }
    }

    public void updateRedPointCount(int newCount) {
        mRedPoint = getRedPointMode(newCount);
        RedPoint.handleRedPointView(mRedNumTv, mRedPoint);
    }

    /**
     * Picks the message badge mode. A non-zero newCount gives mode 2 with that count (5 gives mode
     * 2, count 5). Zero switches to the count stored under key 2, giving mode 1 if it is positive
     * (3 gives mode 1, count 3) and mode 0 otherwise. Returns the same mRedPoint instance it
     * changed.
     */
    public RedPoint getRedPointMode(int newCount) {
        if (newCount == 0) {
            int count = RedPoint.getRedPointCount(2);
            if (count > 0) {
                mRedPoint.setDisplayMode(1);
            } else {
                mRedPoint.setDisplayMode(0);
            }
            newCount = count;
        } else {
            mRedPoint.setDisplayMode(2);
        }
        mRedPoint.setRedPointCount(newCount);
        return mRedPoint;
    }

    @Override
    protected void setBackground() {

    }

    @Override
    public void initPagerSlideTabs() {
        Indicator indicator = mPagerSlidingTabStrip;

        indicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.SpringBar(getContext(), AppConfigManager.getInstance().getThemeColor()));

        // Selected and unselected tabs share size 17, so switching tabs changes only the text
        // color, from grey cl_33 to the theme color that also paints the spring scroll bar.
        int selectedColor = AppConfigManager.getInstance().getThemeColor();
        int unSelectedColor = ContextCompat.getColor(getContext(), R.color.cl_33);
        float selectedSize = 17;
        float unSelectedSize = 17;

        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(selectedColor, unSelectedColor).setSize(selectedSize, unSelectedSize));
        mIndicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_home;
    }


    /**
     * 刷新推荐的滚动的文字
     */
    public void updateTabBar(int position, BaseGame game, boolean isShowRedPoint, boolean isShowArrow) {
        // The tab strip's first child holds the tab views, so position indexes a tab directly and
        // must be a valid tab index.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getPagerSlidingTabStrip()).getChildAt(0);

        // A null game leaves the label unchanged and skips the width update at the end, while the
        // red dot and arrow are still set.
        if (game != null) {
            TextView tabBarTextView = (TextView) viewGroup.getChildAt(position).findViewById(R.id.tabBarTextView);
            tabBarTextView.setText(BaseGame.getSplitText(game.getGName()));
        }

        //更新红点状态
        View redPointView = viewGroup.getChildAt(position).findViewById(R.id.redPointView);
        // Tabs without a red dot or arrow view are skipped.
        if (redPointView != null)
            redPointView.setVisibility(isShowRedPoint ? View.VISIBLE : View.GONE);

        View arrowImageView = viewGroup.getChildAt(position).findViewById(R.id.arrowImageView);
        if (arrowImageView != null)
            arrowImageView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);

        // Only a game that GlobalGame reports through isDiff triggers the one-time tab view setup.
        if (game != null &&
                GlobalGame.getInstance().isDiff(game.getGId()))
            updateTextWidth(position, true);
    }

    /**
     * Runs once: after the first call finds the label, later calls return at once. It always reads
     * the label of tab 0 and the arrow of tab 1, whatever position is; position is only handed to
     * mProxy.init. The arrow starts hidden.
     */
    private void initTabBarViews(int position) {
        if (mRecommendTabBarTextView != null) return;
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getPagerSlidingTabStrip()).getChildAt(0);
        mRecommendTabBarTextView = (TextView) viewGroup.getChildAt(0).findViewById(R.id.tabBarTextView);

        mArrowImageView = viewGroup.getChildAt(1).findViewById(R.id.arrowImageView);

        mProxy.init(position, mArrowImageView);

        mArrowImageView.setVisibility(View.GONE);
    }

    public void updateTextWidth(int position) {
        updateTextWidth(position, false);
    }

    /**
     * 初始化推荐Tab的文字和箭头视图
     *
     * @param position 当前游戏的position
     * @param isLock   未使用
     */
    public void updateTextWidth(int position, boolean isLock) {
        initTabBarViews(position);
    }

    /**
     * Async request; on success the badge shows when the returned sign-in status is 0 and hides
     * otherwise. On failure nothing changes, so the badge keeps its current visibility.
     */
    private void getSignStatus() {
        ApiRequests.getSignInMsg(getContext(),new JsonCallback<LzyResponse<GetSignInMsg>>() {
            @Override
            public void onSuccess(LzyResponse<GetSignInMsg> signStatusLzyResponse, Call call, Response response) {
                GetSignInMsg getSignInMsg=signStatusLzyResponse.getData();
                setSignRedPointTv(getSignInMsg.getSignInStatus()==0);
            }

            @Override
            public void onFailure(LzyResponse<GetSignInMsg> lzyResponse, Call call, Response response) {

            }
        });
    }
}
