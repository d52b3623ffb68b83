/*
 * Shows one category's video list inside a paged header. The list starts from data handed over by
 * the second layer and grows through presenter requests. onCreate reads the arguments and builds
 * the presenter, and bindData attaches the adapter to the shared videoLists collection.
 * requestData, pullDownToRefresh and pullUpToLoadMore start loads, whose results arrive through
 * the VideoListCallback methods and are merged by handleVideoList. Event bus subscriptions, held
 * from onCreate until onDestroy, keep collect state and praise changes in step with the list.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters.ThirdLayerVideoAdapter;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.events.PraiseChangedEvent;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoModelImpl;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.presenters.ThreeLayersVideoPresenter;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdLayerVideoListFragment extends BaseXListViewFragment<ThirdLayerVideoList>
    implements BaseActivity.HandlerProvider, VideoListCallback, HeaderPageContracts.ScrollContainer {

  /**
   * Tab label kept for whoever owns this page. It defaults to empty rather than null.
   */
  private String tabTitle = "";

  /**
   * Left empty, so any saved state supplied before the fragment is added is dropped and the
   * fragment rebuilds from its arguments.
   */
  @Override
  public void setInitialSavedState(Fragment.SavedState state) {

  }

  /**
   * The presenter does not exist yet, so setGroupId here only stores the id and clears
   * isDataLoaded. onCreate later reads the same values back from the bundle, including the list
   * passed on from the second layer and the flag marking that origin.
   */
  public static ThirdLayerVideoListFragment newInstance(int tagId, int secondCategoryId, int gId,
      boolean isNeedUploadGid, ArrayList<ThirdLayerVideoList> videoLists) {
    ThirdLayerVideoListFragment fragment = new ThirdLayerVideoListFragment();
    fragment.setGroupId(gId);
    Bundle bundle = new Bundle();
    bundle.putInt("tagId", tagId);
    bundle.putInt("secondCategoryId", secondCategoryId);
    bundle.putInt("gId", gId);
    bundle.putBoolean("isNeedUploadGid", isNeedUploadGid);
    bundle.putSerializable("thirdLayVideoList", videoLists);
    bundle.putBoolean("getDataFromSecondLayer", true);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * The adapter is built on the same videoLists instance that the load handlers clear and refill,
   * so notifyDataSetChanged alone shows new data. Replacing that list object would leave the
   * adapter on the old one.
   */
  @Override protected void bindData() {
    LoadMoreListView listView = getListView();
    listView.setSelector(new ColorDrawable());

    setAdapter(new ThirdLayerVideoAdapter(getActivity(), videoLists, secondCategoryId, groupId));
    super.bindData();

    listView.setDividerHeight(0);
    listView.setFooterDividersEnabled(false);
    listView.setAutoLoadEnable(true);
    listView.setPullRefreshEnable(false);

    // After binding, groupId is overwritten with the game id currently selected in GlobalGame.
    // Later loads from this fragment pass that value rather than the argument.
    groupId = GlobalGame.getInstance().getCurrentSelectedGId();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments, the ids stay 0, the flags stay false and the list starts empty.
    if (bundle != null) {
      tagId = bundle.getInt("tagId");
      secondCategoryId = bundle.getInt("secondCategoryId");
      groupId = bundle.getInt("gId");
      needUploadGid = bundle.getBoolean("isNeedUploadGid");
      ArrayList<ThirdLayerVideoList> list =
          (ArrayList<ThirdLayerVideoList>) bundle.getSerializable("thirdLayVideoList");
      if (list != null) {
        // Lists handed over from the second layer are copied in, so the first display needs no
        // request.
        videoLists.addAll(list);
      }
      fromSecondLayer = bundle.getBoolean("getDataFromSecondLayer", false);
    }

    // The presenter is built after the arguments are read, so it receives the argument group id.
    // Registering here pairs with the unregister in onDestroy.
    presenter = new ThreeLayersVideoPresenter(this, new ThreeLayersVideoModelImpl(), groupId);
    EventBus.getDefault().register(this);

  }

  @Override protected ViewGroup createWrapperView() {
    return createRelativeLayoutWrapperView();
  }

  public void setTabTitle(String tabTitle) {
    this.tabTitle = tabTitle;
  }

  public String getTabTitle() {
    return tabTitle;
  }

  private int tagId;
  private int secondCategoryId;
  /**
   * The single backing list shared with the adapter. It is cleared only when a refresh-type result
   * arrives and is appended to otherwise.
   */
  private ArrayList<ThirdLayerVideoList> videoLists = new ArrayList<>();
  private int groupId;
  private boolean needUploadGid;
  private ThreeLayersVideoPresenter presenter;
  /**
   * True while the shown data came from the second layer. handleVideoList resets it before the
   * footer is updated.
   */
  private boolean fromSecondLayer;
  /**
   * Start time of the last type-0 load, used to log how long that load took.
   */
  private long loadStartTime;

  @Override protected int getFragmentLayout() {
    return R.layout.fragment_third_layer_video_list;
  }

  /**
   * Shows the refreshing state, then loads from scratch (type 0, push id -1) only when the list is
   * empty. Data already present, such as lists handed over from the second layer, is kept, and the
   * refresh completes at once.
   */
  @Override public void requestData() {
    setRefreshing();
    if (isListEmpty()) {
      loadVideoList(0, -1L);
    } else {
      complete();
    }
  }

  /**
   * Does nothing while the presenter is null, which is the case before onCreate. Only type 0
   * stamps the start time. Order is 1 for types that BaseXListViewActivity.isTypeRefresh accepts
   * and 0 for all others.
   */
  public void loadVideoList(int type, long pushId) {
    if (presenter == null) {
      return;
    }
    if (type == 0) {
      loadStartTime = System.currentTimeMillis();
    }
    int order = BaseXListViewActivity.isTypeRefresh(type) ? 1 : 0;
    presenter.loadVideos(getActivity(), type, order, groupId, needUploadGid, tagId, pushId,
        20, 3);
  }

  @Override protected void startTrace() {
  }

  @Override protected void pauseTrace() {

  }

  @Override protected void pullDownToRefresh() {
    // A pull-down only triggers a request when the list is empty. With items present, only the
    // base class's refresh handling runs.
    super.pullDownToRefresh();
    if (isListEmpty()) {
      loadVideoList(1, -1L);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override protected void pullUpToLoadMore() {
    // Load more continues from the last item of the last list: that item's order key becomes the
    // push id of a type-2 request. With an empty list there is nothing to continue from, so the
    // load is simply marked successful.
    super.pullUpToLoadMore();

    if (isListEmpty()) {
      succeed();
    } else {
      // The statistics value is the current number of lists, not the number of videos.
      StatisticsUtil.onEventValue(getActivity(), "sp_lb", videoLists.size(),
          new String[] { "\u89c6\u9891\u5217\u8868", "\u89c6\u9891\u6570\u91cf" });

      ThirdLayerVideoList list = videoLists.get(videoLists.size() - 1);

      ArrayList<VideoItemData> videoItemDatas = list.getVideoItemList();

      long pushId = videoItemDatas.get(videoItemDatas.size() - 1).getOrderKey();
      loadVideoList(2, pushId);
    }
  }

  @Override public void onListError(String errorMsg, int requestType) {
    // The message is shown only while the fragment is attached to an activity, but the load is
    // marked failed either way.
    if (getActivity() != null) {
      ToastUtil.show(getActivity(), errorMsg);
    }
    fail();
  }

  @Override public void onListLoaded(int requestType, int dataSize, boolean hasMore) {
    // Neither callback receives the data directly; both read the presenter's latest batch. A
    // refresh is handled as type 0 with more data assumed.
    ArrayList<ThirdLayerVideoList> videoLists = presenter.getThirdLayerVideoList();
    handleVideoList(requestType, hasMore, videoLists);
  }

  @Override public void onListRefreshed(int requestType) {
    ArrayList<ThirdLayerVideoList> videoLists = presenter.getThirdLayerVideoList();
    handleVideoList(0, true, videoLists);
  }

  /**
   * A refresh type clears the list before the batch is appended. For example, with 2 lists present
   * and 1 new, a non-refresh type ends with 3 lists and a refresh type with 1. fromSecondLayer is
   * cleared first, so handleFooterView always gets false after a load.
   */
  public void handleVideoList(int requestType, boolean hasMore,
      ArrayList<ThirdLayerVideoList> videoList) {
    // Only type-0 loads are timed, matching the stamp taken in loadVideoList.
    if (requestType == 0 && AppLogger.isLogEnabled()) {
      AppLogger.debug("loadVideoListSpentTime",
          "time= " + (System.currentTimeMillis() - loadStartTime) + "ms");
    }
    if (BaseXListViewActivity.isTypeRefresh(requestType)) {
      videoLists.clear();
    }
    succeed();
    this.videoLists.addAll(videoList);
    getAdapter().notifyDataSetChanged();

    fromSecondLayer = false;
    handleFooterView(hasMore, fromSecondLayer);
  }

  @Override public View getScrollableView() {
    // The header pager scrolls in step with this list view.
    return getRefreshListView();
  }

  /**
   * For collect events of type 3, finds the first video whose id matches the target. It sets that
   * video's collect id, or 0 when the video is no longer collected. The search stops at the first
   * match, so only one item changes even if the id appears in several lists.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(EBCollect msg) {
    if (msg.type == 3) {
      if (videoLists != null) {
        for (int i = 0; i < videoLists.size(); i++) {
          ThirdLayerVideoList list = videoLists.get(i);
          ArrayList<VideoItemData> videoItemDatas = list.getVideoItemList();
          for (int j = 0; j < videoItemDatas.size(); j++) {
            VideoItemData itemData = videoItemDatas.get(j);
            if (msg.targetId == itemData.getId()) {
              itemData.setCollectid(msg.isCollected ? msg.collectId : 0);
              return;
            }
          }
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(PraiseChangedEvent event) {
    // Only events without a target trigger a full redraw; events with a target are ignored here.
    if (event != null && event.getTarget() == null) {
      getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Requests data when nothing is loading and the list is still empty.
   */
  public void refreshIfEmpty() {
    // Skips while a load is running or once data exists. A null adapter means bindData has not run
    // yet, so no request is made.
    if (isLoading || !videoLists.isEmpty()) {
      return;
    }
    if (getAdapter() != null) {
      requestData();
    }
  }

  private boolean isListEmpty() {
    return videoLists == null || videoLists.isEmpty();
  }

  /**
   * Marks data as not loaded. Once the presenter exists, also moves its request token to the new
   * id.
   */
  public void setGroupId(int groupId) {
    this.groupId = groupId;
    isDataLoaded = false;
    if (presenter != null) {
      presenter.setRequestToken(groupId);
    }
  }
}
