/*
 * Base fragment that routes lifecycle, click, result and state callbacks into overridable
 * handle... hooks. Each hook runs inside a try/catch that logs and swallows errors, except when
 * debug logging is on, in which case errors propagate. When getFragmentLayout returns nonzero, the
 * fragment lazy-loads: onCreateView returns an empty wrapper, and the real layout is inflated into
 * it only once the fragment is visible and attached. refreshFragment then runs findView, bindData
 * and setListener in that order, and prepareRequestData calls requestData only when data is not
 * yet loaded or a reload is forced. All dialogs go through one lazily built DialogManager, page
 * timing is reported between onResume and onPause, and onDestroy hands the per-instance UUID tag
 * to OkGo.
 */
package com.zallarix.ccplayer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout;

import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.network.api.NetStateChangeReceiver;
import com.zallarix.lib.network.api.NetStateListener;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HandlerHolder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.LinearLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.dialog.ListDialog;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.msgpack.annotation.NotNullable;

public class BaseFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, OnItemClickListener, BanChecker.BanDialogCallback,NetStateListener,OkGo.b {

    /**
     * Set to true at the start of onCreate.
     */
    public boolean mIsFragmentInit;
    /**
     * Filled from net_error_tips in onActivityCreated, and empty before that.
     */
    public String noNetWorkTips = "";
    /**
     * isViewInitiated turns true in onActivityCreated. isDataLoaded turns true once
     * prepareRequestData has run requestData. Together with the user-visible hint, these flags
     * decide whether a request may start.
     */
    protected boolean isViewInitiated, isDataLoaded;
    /**
     * Spacer view found by R.id.stay_view in setStayView; null when the layout has no such view.
     */
    protected View stayView;
    /**
     * 懒加载时作为根布局，真实布局在fragment可见时填充到其中
     */
    protected ViewGroup mWrapperView;
    /**
     * On the lazy path this stays null until initFragmentLazy inflates the layout, and that null
     * check keeps the layout from being inflated twice.
     */
    protected View mRealView;
    /**
     * Replaced on every refreshFragment, created on demand by getHandler, and released in
     * onDestroy.
     */
    protected HandlerHolder mHandler;
    // 统计事件开始的时间
    private int startTime;
    private DialogManager mDialogProxy;
    /**
     * A new random value is made in each onCreate. It doubles as the OkGo tag returned by
     * getOkGoTag.
     */
    private String mUUID;

    private void createHandler() {
        mHandler = new FragmentHandler(this);
    }

    public boolean isActivityFinish(Activity activity) {
        return DialogManager.isActivityGone(activity);
    }

    public android.os.Handler getHandler() {
        // Creates the holder on first use, so a Handler is available even before refreshFragment
        // has run.
        if (mHandler == null) createHandler();
        return mHandler.getHandler();
    }

    public void handleMessage(Message msg) {
    }

    private void destroyHandler() {
        if (mHandler != null) {
            mHandler.release();
        }
    }

    /**
     * 返回当前fragment的dialog管理器
     */
    private DialogManager getDialogProxy() {
        // Built from getContext() on first use. getContext() is null while the fragment is
        // detached, so the first dialog call should come while attached.
        if (mDialogProxy == null) {
            mDialogProxy = new DialogManager(getContext());
            mDialogProxy.setOnDismissListener(new FragmentDismissListener(this));
        }
        return mDialogProxy;
    }

    /**
     * The default reaction just dismisses the dialog; subclasses override this to react
     * differently.
     */
    protected void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * BanChecker.BanDialogCallback entry point; the given dialog becomes the manager's current
     * dialog.
     */
    @Override
    public void setDialog(Dialog dialog) {
        getDialogProxy().setCurrentDialog(dialog);
    }

    /**
     * Every show method below delegates to the same per-fragment DialogManager, which is what
     * dismissDialog and onDestroy later close.
     */
    public void showMediaMiddleDialog(OnItemClickListener listener) {
        getDialogProxy().showCameraPhotoList(listener);
    }

    public void showMiddleDialog(ArrayList<String> items, OnItemClickListener listener) {
        getDialogProxy().showImageList(items, listener);
    }

    public void showMiddleDialog(String[] items, OnItemClickListener listener) {
        getDialogProxy().showStringList(items, listener);
    }

    public void showCommonDialog(String message) {
        getDialogProxy().showMessage(message);
    }

    public void showCommonDialog(String message, OnClickListener positiveListener) {
        getDialogProxy().showConfirm(message, positiveListener);
    }

    public void showCommonDialog(String message, String positiveBtn,
            OnClickListener positiveListener) {
        getDialogProxy().showConfirmWithText(message, positiveBtn, positiveListener);
    }

    public void showCommonDialog(String message, OnClickListener positiveListener,
            OnClickListener negativeListener) {
        getDialogProxy().showTwoButtons(message, positiveListener, negativeListener);
    }

    public void showCommonDialog(String message, String positiveBtn,
            OnClickListener positiveListener,
            OnClickListener negativeListener) {
        getDialogProxy().showTwoButtonsWithText(message, positiveBtn, positiveListener,
                negativeListener);
    }

    public void showCommonDialog(String title, String content, String positiveText,
            OnClickListener listener, String negativeText,
            OnClickListener negativeListener) {
        getDialogProxy().showFullDialog(title, content, positiveText, listener, negativeText,
                negativeListener);
    }

    public void dismissDialog() {
        getDialogProxy().dismiss();
    }

    public Dialog getDialog(View layoutView) {
        return getDialogProxy().createDialog(layoutView);
    }

    public void showDialog(View layoutView) {
        // Defaults the gravity to Gravity.CENTER.
        showDialog(layoutView, Gravity.CENTER);
    }

    public void showDialog() {
        getDialogProxy().show();
    }

    public void showDialog(View layoutView, int gravity) {
        getDialogProxy().showViewDialog(layoutView, gravity);
    }

    public void showProcessingDialog() {
        getDialogProxy().showWaitDialog();
    }

    public void showProcessingDialog(String message) {
        getDialogProxy().showMessageNonBlocking(message);
    }

    public void showProcessingDialog(boolean cancelable) {
        getDialogProxy().showWaiting(cancelable);
    }

    public void showProcessingDialog(String messageId, boolean cancelable) {
        getDialogProxy().showWaitingMessage(messageId, cancelable);
    }

    /**
     * Makes the same manager call as showProcessingDialog(String, boolean).
     */
    public void showProcessingDialog2(String messageId, boolean cancelable) {
        getDialogProxy().showWaitingMessage(messageId, cancelable);
    }

    public void showBottomDialog(List<ListDialog.BottomDialogItem> items,
            OnItemClickListener listener) {
        getDialogProxy().showAdapterList(items, listener);
    }

    public void showBottomDialog(String[] items, OnItemClickListener listener) {
        getDialogProxy().showChoiceList(items, listener);
    }

    public void hideProcessingDialog() {
        getDialogProxy().cancelPending();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsFragmentInit = true;
        super.onCreate(savedInstanceState);
        // Each onCreate gets a fresh tag, so a recreated instance never shares its tag with the
        // instance it replaces.
        mUUID = UUID.randomUUID().toString();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity",
                    getClassSimpleName() + " onCreate fragment = " + BaseFragment.this
                            + " UUID = " + mUUID);
        }
    }

    public String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppLogger.isLogEnabled()) {
            AppLogger
                    .info("HomeActivity", getClassSimpleName()
                            + " onCreateView mWrapperView " + mWrapperView);
        }
        // getFragmentLayout returns 0 by default. In that case the framework's own onCreateView is
        // used, and a subclass is expected to inflate its view itself.
        int layout = getFragmentLayout();
        View view;
        if (layout != 0) {
            // The wrapper outlives onDestroyView and is returned again when the view is recreated,
            // rather than being rebuilt.
            if (mWrapperView == null) {
                mWrapperView = createWrapperView();
            }
            view = mWrapperView;
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent. Detaching the wrapper here lets onCreateView hand the
        // same wrapper to a new container without the framework rejecting it.
        if (mWrapperView != null) {
            if (mWrapperView.getParent() != null) {
                ViewGroup mWrapperViewParent = (ViewGroup) mWrapperView.getParent();
                mWrapperViewParent.removeView(mWrapperView);
            }
        }
    }

    /**
     * Subclasses override this to return one of the final factory methods below. The default is a
     * vertical LinearLayout that fills its parent.
     */
    protected ViewGroup createWrapperView() {
        return createLinearLayoutWrapperView();
    }

    protected final LinearLayout createLinearLayoutWrapperView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    protected final ViewGroup createRelativeLayoutThatDetectsSoftKeyboardWrapperView() {
        RelativeLayoutThatDetectsSoftKeyboard mRoot = new RelativeLayoutThatDetectsSoftKeyboard(
                getActivity());
        mRoot.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    protected final ViewGroup createLinearLayoutThatDetectsSoftKeyboardWrapperView() {
        LinearLayoutThatDetectsSoftKeyboard mRoot = new LinearLayoutThatDetectsSoftKeyboard(
                getActivity());
        mRoot.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    protected final ViewGroup createKPSwitchRootRelativeLayoutWrapperView() {
        KPSwitchRootRelativeLayout mRoot = new KPSwitchRootRelativeLayout(getActivity());
        mRoot.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    protected final ViewGroup createRelativeLayoutWrapperView() {
        RelativeLayout mRoot = new RelativeLayout(getActivity());
        mRoot.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    protected final ViewGroup createFrameLayoutWrapperView() {
        FrameLayout mRoot = new FrameLayout(getActivity());
        mRoot.setLayoutParams(
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onViewCreated  activity = " + getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName()
                    + " onActivityCreated  activity = " + getActivity());
        }
        // Read here because resource lookups need the fragment to be attached.
        noNetWorkTips = AppInfoUtil.getString2(R.string.net_error_tips);
        isViewInitiated = true;
        // Example: with layout 0, refresh and request run at once against getView(). With a
        // nonzero layout, initFragmentLazy waits until the fragment is visible.
        if (getFragmentLayout() != 0) {
            // fragment的懒加载
            initFragmentLazy();
        } else {
            refreshFragment();
            prepareRequestData();
        }

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onAttachFragment " + childFragment);
        }

        // With debug logging on, exceptions from the hook crash so bugs show up. Otherwise they
        // are caught and only logged. The callbacks below use the same split.
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            handleOnAttachFragment(childFragment);
        } else {
            try {
                handleOnAttachFragment(childFragment);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    /**
     * Empty hook called for each attached child fragment.
     */
    protected void handleOnAttachFragment(Fragment childFragment) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onDetach ");
        }
    }

    public void refreshFragment() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName()
                    + " refreshFragment activity = " + getActivity() + " view = " + getView());
        }
        // Catches Throwable rather than Exception, so errors are swallowed too when debug logging
        // is off.
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            // Does nothing while there is no view, such as before onCreateView or after
            // onDestroyView.
            if (getView() != null) {
                refreshFragmentInner();
            }
        } else {
            try {
                if (getView() != null) {
                    refreshFragmentInner();
                }
            } catch (Throwable throwable) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", throwable);
                }
            }
        }
    }

    private void refreshFragmentInner() {
        // Each refresh replaces mHandler with a new holder.
        createHandler();
        int layout = getFragmentLayout();
        View view;
        // On the lazy path, mRealView is what inflate returned with attachToRoot set to true,
        // which is the wrapper itself. Lookups on it still reach the inflated children.
        if (layout == 0) {
            view = getView();
        } else {
            view = mRealView;
        }
        // findView runs before bindData and setListener, so views are found before data or
        // listeners are attached to them.
        findView(view);
        bindData();
        setListener();
    }

    /**
     * The view must be non-null. On SDK 19 and below the spacer is hidden. Above that, it is shown
     * only under HomeActivity.
     */
    protected void setStayView(View view) {
        stayView = view.findViewById(R.id.stay_view);
        if (stayView != null) {
            // android4.4以上版本适配沉浸式状态栏
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                stayView.setVisibility(View.GONE);
            } else {
                // Sized with the value StatusBarUtil.a returns and coloured with the configured
                // navigation background. Any other host activity hides the spacer.
                if (getActivity() instanceof HomeActivity) {
                    LayoutParams layoutParams = stayView.getLayoutParams();
                    layoutParams.height = StatusBarUtil.a(getActivity());
                    stayView.setLayoutParams(layoutParams);
                    stayView.setVisibility(View.VISIBLE);
                    stayView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
                } else {
                    stayView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Overrides should call super so the stay-view setup still runs.
     */
    protected void findView(View layout) {
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            AppLogger.info("HomeActivity", getClassSimpleName()
                    + " findView(View layout) ");
        }
        setStayView(layout);
    }

    protected void bindData() {
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            AppLogger.info("HomeActivity", getClassSimpleName()
                    + " bindData ");
        }
    }

    protected void setListener() {
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            AppLogger.info("HomeActivity", getClassSimpleName()
                    + " setListener ");
        }
    }

    /**
     * These helpers are guarded by isAdded: a detached fragment gets 0, 0f, null or "" instead of
     * an exception from getResources or getActivity.
     */
    protected int getColor(int id) {
        return !isAdded() ? 0 : ContextCompat.getColor(getActivity(),
                id);
    }

    protected float getDimension(int id) {
        return !isAdded() ? 0f : getResources().getDimension(id);
    }

    protected Drawable getDrawable(int id) {
        return !isAdded() ? null : ContextCompat.getDrawable(getActivity(),
                id);
    }

    protected String[] getStringArray(int id) {
        return !isAdded() ? null : getResources().getStringArray(id);
    }

    public String getString2(int id) {
        return !isAdded() ? "" : getResources().getString(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTrace here and pauseTrace in onPause bracket one visible stretch of the page.
        startTrace();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onResume ");
        }
        // Registration here and removal in onPause use the same check. An override must return the
        // same value at both calls, or the listener can stay registered.
        if (needRegisterNetworkChangeListener()) {
            NetStateChangeReceiver.addListener(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTrace();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onPause ");
        }
        if (needRegisterNetworkChangeListener()) {
            NetStateChangeReceiver.removeListener(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onStop ");
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide transition is applied after every start, including startActivityForResult. It
        // needs an attached activity.
        startAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        startAnim();
    }

    public void startAnim() {
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    protected void startTrace() {
        StatisticsUtil.startFragmentPage(this, getAnalyticsTitle());
        // Example: a start value of 1000 and a pause value of 4500 give a duration of 3500,
        // reported under getAnalyticsEventKey().
        startTime = TimeUtils.getCurrentTimeMillisInt();

    }

    protected void pauseTrace() {
        StatisticsUtil.endFragmentPage(this, getAnalyticsTitle());
        int duration = TimeUtils.getCurrentTimeMillisInt() - startTime;
        StatisticsUtil.onEventValue(getContext(), getAnalyticsEventKey(), duration, new String[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are closed first, then the handler is released, then this fragment's tag is
        // passed to OkGo.a().a.
        dismissDialog();
        destroyHandler();
        OkGo.a().a(getOkGoTag());
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onDestroy mUUID = " + getOkGoTag());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (AppLogger.isDebugEnabled()) {
            handleOnActivityResultInner(requestCode, resultCode, data);
        } else {
            try {
                handleOnActivityResultInner(requestCode, resultCode, data);
            } catch (Throwable throwable) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", throwable);
                }
            }
        }
    }

    private void handleOnActivityResultInner(int requestCode, int resultCode, Intent data) {
        // The framework result handling runs first, then the subclass hook, and both sit inside
        // the caller's guard.
        super.onActivityResult(requestCode, resultCode, data);
        handleOnActivityResult(requestCode, resultCode, data);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {

        if (AppLogger.isDebugEnabled()) {
            handleOnClick(v);
        } else {
            try {
                handleOnClick(v);
            } catch (Throwable throwable) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", throwable);
                }
            }
        }
    }

    protected void handleOnClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Stays false if the hook throws, so the long click counts as not consumed.
        boolean result = false;
        if (AppLogger.isDebugEnabled()) {
            result = handleOnLongClickListener(v);
        } else {
            try {
                result = handleOnLongClickListener(v);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
        return result;
    }

    protected boolean handleOnLongClickListener(View v) {
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            handleOnItemClickListener(parent, view, position, id);
        } else {
            try {
                handleOnItemClickListener(parent, view, position, id);
            } catch (Throwable throwable) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", throwable);
                }
            }
        }
    }

    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            handleOnSaveInstanceStateInner(outState);
        } else {

            // When debug logging is off, an exception in super or the hook leaves outState partly
            // filled instead of crashing.
            try {
                handleOnSaveInstanceStateInner(outState);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }

    }

    private void handleOnSaveInstanceStateInner(Bundle outState) {
        super.onSaveInstanceState(outState);
        handleOnSaveInstanceState(outState);
    }

    protected void handleOnSaveInstanceState(Bundle outState) {

    }


    /**
     * Returns true by default. Return false to stay off NetStateChangeReceiver entirely.
     */
    protected boolean needRegisterNetworkChangeListener() {
        return true;
    }

    @Override
    public void onNetConnected(NetworkType networkType) {

    }

    @Override
    public void onNetDisconnected() {

    }

    public boolean checkUserPan() {
        // Returns whatever BanChecker decides, with this fragment as the callback that receives
        // its dialog.
        return BanChecker.applyBanDialog(getActivity(), this);
    }

    /**
     * 子类可覆写，返回页面标题
     *
     * @return 页面标题
     */
    public String getAnalyticsTitle() {
        return getClassSimpleName();
    }

    /**
     * The members below are neutral defaults for subclasses: a new RedPoint, false, no-ops, 0 and
     * an empty event key.
     */
    public RedPoint handleRedPoint() {
        return new RedPoint();
    }

    public boolean hasItem(String identify) {
        return false;
    }

    public void handleTabClicked() {

    }

    public void onPageScrollStateChanged(int i) {

    }

    public void pageEnd() {


    }

    public void pageStart() {

    }

    /**
     * Override this to give pauseTrace a real event key for the visit duration.
     */
    public String getAnalyticsEventKey() {
        return "";
    }

    public void onNewIntent(Intent intent) {
    }

    public void startFromNotification(int type, int entityId) {
    }

    public void handleSoftKeyboard(boolean shown, int height) {
    }

    public int getViewStatus() {
        return 0;
    }

    public void scrollToTopAndRefresh(int position) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " setUserVisibleHint " + isVisibleToUser + " fragment = " + BaseFragment.this);
        }
        // This can be called before the view or activity exists. The checks in initFragmentLazy
        // make such early calls skip inflation, and prepareRequestData still waits for
        // isViewInitiated.
        initFragmentLazy();
    }

    /**
     * 懒加载：根布局已创建且fragment可见时，才填充真实布局并初始化，然后请求数据
     */
    protected void initFragmentLazy() {
        if (AppLogger.isDebugEnabled()) {
            if (getParentFragment() != null && getParentFragment().getChildFragmentManager() != null) {
                List<Fragment> fragments = getParentFragment().getChildFragmentManager().getFragments();
                AppLogger.debug(getClassSimpleName(), "initFragmentLazy size = " + (fragments == null ? 0 : fragments.size()) + "wrapperview = " + mWrapperView + " isDataLoaded = " + isDataLoaded);
            }

        }
        // Example: in a pager, a hidden page fails getUserVisibleHint and nothing happens. When
        // the page becomes visible, the layout is inflated once, and afterwards mRealView is
        // non-null.
        if (getFragmentLayout() != 0 && mWrapperView != null && mRealView == null && getUserVisibleHint() && getActivity() != null) {
            LayoutInflater layoutinflater = LayoutInflater.from(getContext());
            this.mRealView = layoutinflater.inflate(getFragmentLayout(), this.mWrapperView, true);
            refreshFragment();
        }
        // Runs on every call, even when nothing was inflated; its own checks keep repeated calls
        // from requesting again.
        prepareRequestData();
    }

    protected int getFragmentLayout() {
        return 0;
    }

    /**
     * The default only logs. Subclasses override this to load data, and prepareRequestData is the
     * caller.
     */
    public void requestData() {
        boolean debugEnabled = AppLogger.isDebugEnabled();
        if (debugEnabled) {
            AppLogger.debug("HomeActivity", getClassSimpleName() + " requestData");
        }
    }

    /**
     * 默认请求数据（未加载过时才请求）
     */
    public boolean prepareRequestData() {
        return prepareRequestData(false);
    }

    public boolean prepareRequestData(boolean isForced) {
        boolean result = true;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "prepareRequestData isDataLoaded = " + isDataLoaded);
        }
        // Example: visible, initiated and not loaded means the request runs, the flag is set and
        // true is returned. A second unforced call returns false. prepareRequestData(true)
        // requests again.
        if (getUserVisibleHint() && isViewInitiated && (!isDataLoaded || isForced)) {
            requestData();
            // Set only after requestData returns, so a requestData that throws leaves the flag
            // false.
            isDataLoaded = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Unlike the other callbacks, this one is always wrapped in try/catch, whatever the debug
        // setting.
        super.onViewStateRestored(savedInstanceState);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onViewStateRestored");
        }
        try {
            handleOnViewStateRestoredInner(savedInstanceState);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }

    }

    private void handleOnViewStateRestoredInner(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The hook runs only when a bundle exists, so handleOnViewStateRestored never receives
        // null.
        if (savedInstanceState != null) {
            handleOnViewStateRestored(savedInstanceState);
        }
    }

    public void handleOnViewStateRestored(@NotNullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", getClassSimpleName() + " onStart");
        }
    }

    /**
     * OkGo.b accessor. setOkGoTag can replace the tag, which changes what onDestroy passes to
     * OkGo.
     */
    @Override
    public String getOkGoTag() {
        return mUUID;
    }

    public void setOkGoTag(String mUUID) {
        this.mUUID = mUUID;
    }
}
