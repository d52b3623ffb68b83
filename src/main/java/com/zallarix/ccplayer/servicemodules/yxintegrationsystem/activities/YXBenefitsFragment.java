/*
 * Shows the benefits tasks as an expandable list under a pull-to-zoom header, with a title bar
 * that fades as the list scrolls. requestData asks the server for tasks through
 * YXBenefitsCallback. showTasks adds each returned group's title and tasks to groupTitles and
 * groupTasks, which the BenefitsAdapter reads, and expands the groups. CodeFlag events on the main
 * thread mark a task done by id until a sign-in result turns such updates off. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and onStart runs
 * YXBenefitsStatusRunnable on the app's executor.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.TitleBarFragmentAlpha;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.adapters.BenefitsAdapter;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.flags.CodeFlag;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsDataList;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTask;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTasks;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.SignInAlarmHelper;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentTitleBar;
import com.zallarix.widget.pullzoom.PullToZoomExpandableListView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YXBenefitsFragment extends TitleBarFragment {


    /**
     * Group titles in display order. Titles also key groupTasks, so two groups with the same title
     * share one entry, which holds the later list.
     */
    ArrayList<String> groupTitles = new ArrayList<>();
    /**
     * Maps each group title to its task list. The event handler walks it by ArrayMap index, which
     * need not follow the order of groupTitles.
     */
    ArrayMap<String, List<YXBenefitsTask>> groupTasks = new ArrayMap<>();

    BenefitsAdapter adapter;
    private ExpandableListView listView;
    private PullToZoomExpandableListView zoomListView;

    private TitleBarFragmentAlpha titleAlphaHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Cleared once showTasks receives a sign-in title; after that, CodeFlag events no longer
     * change any task.
     */
    private boolean updatesEnabled = true;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeFlag codeFlag) {
        if(codeFlag == null ) {
            return;
        }
        if(updatesEnabled) {  //如果都更新了的话，就不能再更新了
            for(int i = 0; i < groupTasks.size(); i++) {
                List<YXBenefitsTask> taskList = groupTasks.valueAt(i);
                boolean has = false;
                for(int j = 0; j < taskList.size(); j++) {
                    if(taskList.get(j).getId() == codeFlag.getCode()) {
                        has = true;
                        YXBenefitsTask task1 = taskList.get(j);
                        task1.setStatus(1);
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                if(has) {  //停止循环
                    break;
                }
            }
        }

    }

    @Override
    protected ViewGroup createWrapperView() {
        return createFrameLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_yx_benefits;
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        TranslucentTitleBar translucentTitleBar = (TranslucentTitleBar) rootView.findViewById(R.id.translucentTitleBar);
        // On KitKat and lower the translucent bar's status-bar view is hidden, the same levels on
        // which the activity skips its bar setup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            translucentTitleBar.hideStatusBarView();
        }
        // mTitleBar is replaced with the translucent bar's own TitleBar, so later title-bar calls
        // style that one.
        mTitleBar = translucentTitleBar.getTitleBar();
        zoomListView = (PullToZoomExpandableListView) rootView.findViewById(R.id.pullToZoomExpandableListView);
        // The inner ExpandableListView of the zoom wrapper is the one that takes the adapter and
        // listeners.
        listView = (ExpandableListView) zoomListView.getPullRootView();
        LinearLayout zoomView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.view_zoom_yx_benefits, null);
        zoomListView.setZoomView(zoomView);

    }

    @Override
    protected void bindData() {
        // The adapter is built over the fragment's own groupTitles and groupTasks before any tasks
        // load; showTasks adds to these and then notifies it.
        listView.setAdapter(adapter = new BenefitsAdapter(getContext(),groupTitles, groupTasks));

        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_EMPTY);
        TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv()
                , R.drawable.top_icon_back
                , AppConfigManager.getInstance().getNavigationBgColor()
                , null, null, AppInfoUtil.getColor(R.color.text_grey));
        titleAlphaHelper = new TitleBarFragmentAlpha(mTitleBar, 0, this);
    }

    @Override
    public void requestData() {
        loadTasks(0);
    }

    private void loadTasks(int action) {
        // The same action goes to the request and to YXBenefitsCallback.
        ApiRequests.getBenefitsTasks(getContext(), action, new YXBenefitsCallback(this, action));
    }

    /**
     * Only appends and never clears, so a second call adds the group titles again, while
     * groupTasks keeps the latest list per title. A null tasks object returns before anything
     * changes. A non-empty taoBaoTitle is handled as a sign-in: it shows a toast, may schedule the
     * daily alarm, stamps red point 7, turns off CodeFlag updates and posts CodeFlag 0.
     */
    final void showTasks(YXBenefitsTasks tasks, String taoBaoTitle) {
        if(tasks == null) {
            return;
        }
        for(int i = 0; i< tasks.getYXBenefitsDataList().size(); i++) {
            YXBenefitsDataList dataList = tasks.getYXBenefitsDataList().get(i);
            groupTitles.add(dataList.getSpTitle());
            groupTasks.put(dataList.getSpTitle(), dataList.getYXBenefitsTasks());
        }
        //展开所有列表
        for(int i = 0; i< adapter.getGroupCount(); i++){
            // Expands each group the adapter reports, so every loaded group opens expanded.
            listView.expandGroup(i);
        }
        if(!TextUtils.isEmpty(taoBaoTitle)) {
            ToastUtil.show(getContext(),taoBaoTitle);
            //启动闹钟
            if(AppSettings.getSignInAlarm() == 1){
                SignInAlarmHelper.scheduleDailyAlarm(getContext());
            }
            // Milliseconds divided by 1000 give seconds; for example, 1700000000123 ms becomes
            // 1700000000.
            RedPoint.updateRedPoint(7,(int)(System.currentTimeMillis()/1000));
            //已经签到了，所以不必要再走更新数据了
            updatesEnabled = false;
            // Posted after updatesEnabled is cleared, so this fragment's own subscriber ignores it
            // and only other subscribers act on it.
            EventBus.getDefault().post(CodeFlag.create(0, true));
        }else {
            //如果没显示未读的小红点
            if(RedPoint.getRedPointCount(7) == 0){
                // Stamps the time only when red point 7 shows no count, so an existing count is
                // left alone.
                RedPoint.updateRedPoint(7, (int) (System.currentTimeMillis() / 1000));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBar.hideBottomLine();
        mTitleBar.setBackgroundResource(R.color.transparent);
        listView.setOnGroupClickListener(new YXBenefitsGroupClickListener(this));
        listView.setOnChildClickListener(new YXBenefitsChildClickListener(this));
        listView.setOnScrollListener(new ZoomScrollListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, not only on first creation, on the app-wide
        // executor.
        AppContext.getInstance().executeTask(new YXBenefitsStatusRunnable(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fades the title bar against the header row's scroll position. While the first visible child
     * contains iv_zoom and is still partly on screen, alpha follows how much of it is hidden. Once
     * another row is first, the bar is set fully on or off, once.
     */
    private class ZoomScrollListener implements AbsListView.OnScrollListener {

        /**
         * True while the last update came from the zoom header, so the fallback branch runs only
         * once after the header leaves first position.
         */
        private boolean zoomApplied = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ViewGroup firstChild = (ViewGroup) listView.getChildAt(0);
            if(firstChild != null) {
                View zoomView = firstChild.findViewById(R.id.iv_zoom);
                // An absolute top smaller than the height means part of the header is still on
                // screen.
                if(zoomView != null && Math.abs(firstChild.getTop()) < firstChild.getHeight()) {
                    if(firstChild.getHeight() == 0) {
                        titleAlphaHelper.applyAlpha(0);
                    }else {
                        // Visible fraction: height 400 with top -100 gives 300/400 = 0.75. Values
                        // above 0.9 snap to 1 and below 0.1 snap to 0, and the result is inverted,
                        // so 0.75 visible gives a title alpha of 0.25.
                        float alpha = (firstChild.getHeight() - Math.abs(firstChild.getTop())) / (firstChild.getHeight() * 1f);
                        alpha = alpha > 0.9 ? 1 : alpha;
                        alpha = alpha < 0.1 ? 0 : alpha;
                        alpha = 1 - alpha;
                        titleAlphaHelper.applyAlpha(alpha);
                    }
                    zoomApplied = true;
                } else if(zoomView == null) {
                    if(zoomApplied){
                        // Alpha 1 if the new first row is scrolled past its top, 0 if it is
                        // aligned.
                        titleAlphaHelper.applyAlpha(firstChild.getTop() != 0 ? 1 : 0);
                        zoomApplied = false;
                    }
                }
            }
        }
    }
}
