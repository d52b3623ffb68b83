/*
 * Base activity for the app's screens. It sends every dialog request to one DialogManager that is
 * created on first use. Each setContentView call runs a fixed setup order: intent data, handler,
 * views, data, listeners, status bar. It pairs lifecycle steps with foreground and background
 * tracking, analytics timing, network listener registration and shake sensor registration. In
 * release builds it catches exceptions from the subclass hooks and only logs them. GetDataRunnable
 * loads data off the caller and posts the result as a Message to its owner's Handler, but only
 * while that owner is still alive.
 */
package com.zallarix.ccplayer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.BackgroundAndForegroundManager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.models.ScoreDetail;
import com.zallarix.ccplayer.servicemodules.setting.ShakeHelper;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.network.api.NetStateChangeReceiver;
import com.zallarix.lib.network.api.NetStateListener;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HandlerHolder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.dialog.ListDialog;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implementing the click, long-click and item-click interfaces lets subclasses pass `this` as a
 * listener and override the matching handle* hook instead.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,View.OnLongClickListener,
        AdapterView.OnItemClickListener,BanChecker.BanDialogCallback, NetStateListener, OkGo.b {

    private static final String TAG = "BaseActivity";
    /**
     * Tag for the lifecycle logs of every subclass and for GetDataRunnable, so one filter shows
     * all screens. TAG is used only for memory and permission logs.
     */
    public static final String COMMON_TAG = "HomeActivity";
    private DialogManager mDialogProxy;
    /**
     * Wall-clock milliseconds as an int, set in startTrace (onResume) and read back in pauseTrace
     * (onPause).
     */
    private int startTime;//统计页面时间要用
    /**
     * Set true at the start of onCreate, before super.onCreate, and never reset in this class.
     */
    public boolean mIsActivityInit;
    /**
     * New random value on every onCreate, so a recreated activity gets a new tag. getOkGoTag
     * returns it and finish and onDestroy pass it to OkGo. setOkGoTag can replace it.
     */
    private String mUUID;
    /**
     * Created only in BaseActivity.bindData. If a subclass overrides bindData without calling
     * super it stays null, and the shake methods below then do nothing.
     */
    private ShakeHelper mShakeHelper;
    public String noNetWorkTips;

    /**
     * Lazy creation: the first call builds the manager and attaches the dismiss listener once.
     * Later calls reuse them.
     */
    private DialogManager getDialogProxy(){
        if(mDialogProxy == null){
            mDialogProxy = new DialogManager(this);
            ActivityDismissListener listener = new ActivityDismissListener(this);
            mDialogProxy.setOnDismissListener(listener);
        }
        return mDialogProxy;
    }
    
    public Dialog getDialog(View view) {
        return getDialogProxy().createDialog(view);
    }

    protected void onDismiss(DialogInterface dialog){
        dialog.dismiss();
    }

    public boolean isCanDo() {
        return getDialogProxy().isDismissed();
    }

    public void setCanDo(boolean canDo) {
        getDialogProxy().setDismissed(canDo);
    }

    /**
     * Interface callback that stores the given dialog as the manager's current dialog.
     */
    @Override
    public void setDialog(Dialog dialog) {
        getDialogProxy().setCurrentDialog(dialog);
    }

    /**
     * 显示弹出窗
     */
    public void showDialog() {
        getDialogProxy().show();
    }

    public void showMediaMiddleDialog(AdapterView.OnItemClickListener onItemClickListener) {
        getDialogProxy().showCameraPhotoList(onItemClickListener);
    }

    public void showMiddleDialog(ArrayList<String> bigPicUrlList, AdapterView.OnItemClickListener onItemClickListener) {
        getDialogProxy().showImageList(bigPicUrlList, onItemClickListener);
    }

    public void showMiddleDialog(String[] from, AdapterView.OnItemClickListener onItemClickListener) {
        getDialogProxy().showStringList(from, onItemClickListener);
    }

    public void showCommonDialog(String msg) {
        getDialogProxy().showMessage(msg);
    }

    public void showCommonDialog(String msg, View.OnClickListener onClickListener) {
        getDialogProxy().showConfirm(msg, onClickListener);
    }

    public void showCommonDialog(String msg, String confirmText, View.OnClickListener onClickListener) {
        getDialogProxy().showConfirmWithText(msg, confirmText, onClickListener);
    }

    public void showCommonDialog(String msg, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        getDialogProxy().showTwoButtons(msg, onClickListener, onClickListener2);
    }

    public void showCommonDialog(String msg, String confirmText, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        getDialogProxy().showTwoButtonsWithText(msg, confirmText, onClickListener, onClickListener2);
    }

    public void showCommonDialog(String title, String tip, String confirmText, View.OnClickListener onClickListener,
                                 String cancelText, View.OnClickListener onClickListener2) {
        getDialogProxy().showFullDialog(title, tip, confirmText, onClickListener,
                cancelText, onClickListener2);
    }

    public void showCommonDialog(String title, String tip, String confirmText, View.OnClickListener onClickListener,
                                 String cancelText, View.OnClickListener onClickListener2, DialogInterface.OnCancelListener onCancelListener) {
        getDialogProxy().showFullDialogCancelable(title, tip, confirmText, onClickListener,
                cancelText, onClickListener2, onCancelListener);
    }

    /**
     * 隐藏弹出窗
     */
    public void dismissDialog() {
        getDialogProxy().dismiss();
    }

    /**
     * Uses Gravity.CENTER when no position is given.
     */
    public void showDialog(View view) {
        showDialog(view, Gravity.CENTER);
    }

    public void showDialog(View view, int position) {
        getDialogProxy().showViewDialog(view, position);
    }

    public void showProcessingDialog() {
       getDialogProxy().showWaitDialog();
    }

    /**
     * Shows progress with the please_wait text and both flags false.
     */
    public void showProcessingDialogNotTranspatent() {
        getDialogProxy().showProgress(AppInfoUtil.getString2(R.string.please_wait), false, false);
    }

    public void showProcessingDialog(String text) {
        getDialogProxy().showMessageNonBlocking(text);
    }

    public void showProcessingDialog(boolean isDrawTranspatent) {
        getDialogProxy().showWaiting(isDrawTranspatent);
    }

    public void showProcessingDialog(String text, boolean isDrawTranspatent) {
        getDialogProxy().showWaitingMessage(text,isDrawTranspatent);
    }

    public void showProcessingDialog2(String text, boolean isDrawTranspatent) {
        getDialogProxy().showTipDialog(text,isDrawTranspatent);
    }

    public void hideProcessingDialog() {
      getDialogProxy().cancelPending();
    }

    public void showSignInDialog(ScoreDetail resultInfo) {
        getDialogProxy().showSignInDialog(resultInfo);
    }

    public void showBottomDialog(List<ListDialog.BottomDialogItem> list, AdapterView.OnItemClickListener clickListener) {
        getDialogProxy().showAdapterList(list, clickListener);
    }

    public void showBottomDialog(String[] items, AdapterView.OnItemClickListener clickListener) {
        getDialogProxy().showChoiceList(items, clickListener);
    }

    /**
     * Final, so every subclass reports the manager's showing state unchanged.
     */
    public final boolean isDialogShowing() {
       return getDialogProxy().isShowing();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsActivityInit = true;

        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and before any setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(savedInstanceState);
        mUUID = UUID.randomUUID().toString();
        // The window format and background are set before the subclass sets its content.
        setWindowFormat();
        setActivityBackground();
        ScreenUtil.getStatusBarHeight(this);
        // Loaded once here, so subclasses can use it as soon as onCreate returns.
        noNetWorkTips = AppInfoUtil.getString2(R.string.net_error_tips);

        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onCreate savedInstanceState = " + savedInstanceState);
        }
    }

    protected void setWindowFormat() {
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onRestart ");
        }
    }

    protected void setStatusBar(){
        setStatusBar(AppConfigManager.getInstance().getNavigationBgColor());
    }

    /**
     * The alpha depends on the API level: 0 on Android 6.0 (M) and later, 102 (about 40% of 255)
     * below it. Either value goes to StatusBarUtil.b together with the color.
     */
    public void setStatusBar(int color){
        int statusBarAlpha;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarAlpha = 0;
        } else {
            statusBarAlpha = 102;
        }
        StatusBarUtil.b(this, color, statusBarAlpha);
    }

    /**
     * 设置Activity窗口背景颜色
     */

    protected void setActivityBackground() {
        getWindow().setBackgroundDrawableResource(R.color.bg_color);
    }

    /**
     * Both setContentView overloads run the full setup after inflating. Calling setContentView
     * twice runs it twice, which creates a new handler and a new ShakeHelper.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        packageCommonMethod();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        packageCommonMethod();
    }


    /**
     * 子类的重要的方法都放在这个方法里面,这个方法只是在setContentView中调用
     */
    private void packageCommonMethod() {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " packageCommonMethod ");
        }
        if (AppLogger.isDebugEnabled()) {
            packageCommonMethodInner();
        } else {
            try {
                packageCommonMethodInner();
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
    }

    /**
     * The order matters. Intent data is read first so later steps can use it. The handler exists
     * before findView and bindData. Views are found before data is bound, and listeners are set on
     * views that already exist. The status bar is applied last.
     */
    private void packageCommonMethodInner() {
        // 读取数据
        Intent intent = getIntent();
        getIntentData(intent);
        createHandler();
        findView();
        bindData();
        setListener();
        setDartStatusBar();
    }

    /**
     * On M and later this sets LIGHT_STATUS_BAR, which replaces any other system UI visibility
     * flags. In all cases it then applies the configured navigation background color.
     */
    public void setDartStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setStatusBar();
    }

    /**
     * backAnim runs after super.finish because a pending transition applies to the finish that was
     * just requested. The dialog is dismissed and the tag is passed to OkGo so that nothing is
     * left tied to this screen.
     */
    @Override
    public void finish() {
        super.finish();
        backAnim();
        dismissDialog();
        OkGo.a().a((Object)getOkGoTag());
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " finish ");
        }
    }

    protected void findView() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " findView ");
        }
    }

    /**
     * Subclasses that override this must call super, or mShakeHelper is never created and shake
     * detection never starts.
     */
    protected void bindData() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " bindData ");
        }
        mShakeHelper = new ShakeHelper(this);
    }

    protected void setListener() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " setListener ");
        }
    }

    /**
     * Empty hook. Receives getIntent() before any view is looked up.
     */
    protected void getIntentData(Intent intent) {

    }

    public Context getContext() {
        return this;
    }

    protected String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * Pairs with onStop: foreground handling, resuming the "task_app_time" analytics task and
     * registering the shake sensor are each undone there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        handleForeground();
        AnalyticsTask.onResumeAnalyticsTask("task_app_time");
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onStart ");
        }
        registerSensorEvenListener();
    }

    protected void handleForeground() {
        BackgroundAndForegroundManager.getInstance().handleForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTrace();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onResume ");
        }
        // needRegisterNetworkChangeListener is checked both here and in onStop, so an override
        // should return the same value each time.
        if(needRegisterNetworkChangeListener()) {
            NetStateChangeReceiver.addListener(this);
        }
    }

    /**
     * pauseTrace closes the page timing that startTrace opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 结束统计页面
        pauseTrace();

        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onPause ");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handleBackground();
        AnalyticsTask.onPauseAnalyticsTask("task_app_time");
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onStop ");
        }
        if(needRegisterNetworkChangeListener()) {
            NetStateChangeReceiver.removeListener(this);
        }
        unregisterSensorEvenListener();
    }

    protected void handleBackground() {
        BackgroundAndForegroundManager.getInstance().handleBackground();
    }

    /**
     * The permission helper and handler are released before super.onDestroy. The dialog dismissal,
     * the OkGo call with the tag and the sensor unregistering repeat what finish and onStop do, in
     * case those did not run.
     */
    @Override
    protected void onDestroy() {
        if(mPermissionHelper != null){
            mPermissionHelper.destroy();
        }
        destroyHandler();
        super.onDestroy();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onDestroy ");
        }
        dismissDialog();
        com.gyf.barlibrary.ImmersionBar.a(this).b();
        OkGo.a().a((Object)getOkGoTag());
        unregisterSensorEvenListener();
    }

    public String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    /**
     * In release builds a Throwable from the framework restore or from the subclass hook is logged
     * and dropped.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (AppLogger.isDebugEnabled()) {
            handleOnRestoreInstanceStateInner(savedInstanceState);
        } else {
            try {
                handleOnRestoreInstanceStateInner(savedInstanceState);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onRestoreInstanceState savedInstanceState = " + savedInstanceState);
        }
    }

    /**
     * super.onRestoreInstanceState is called here, not in the override, so that it is also inside
     * the try.
     */
    private void handleOnRestoreInstanceStateInner(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handleOnRestoreInstanceState(savedInstanceState);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onRestoreInstanceState savedInstanceState = " + savedInstanceState);
        }
    }

    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * In release builds an Exception from saving is logged and dropped. Subclasses add their own
     * state in handleOnSaveInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AppLogger.isDebugEnabled()) {
            handleOnSaveInstanceStateInner(outState);
        } else {
            try {
                handleOnSaveInstanceStateInner(outState);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onSaveInstanceState outState = " + outState);
        }
    }

    private void handleOnSaveInstanceStateInner(Bundle outState) {
        super.onSaveInstanceState(outState);
        handleOnSaveInstanceState(outState);
    }

    protected void handleOnSaveInstanceState(Bundle outState) {

    }

    /**
     * Each start through this overload or startActivityForResult(intent, code) plays the slide-in
     * transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        openAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        openAnim();
    }

    /**
     * 设置ActivityGroup打开Activity的动画
     */
    public void openAnim(){

        Activity parentActivity = getParent();
        if(parentActivity != null){
            parentActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }else{
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    public void backAnim(){
        Activity parentActivity = getParent();
        if(parentActivity != null){
            parentActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }else{
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * The level is forwarded to AppContext only on API 14 (ICE_CREAM_SANDWICH) and later.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AppContext.getInstance().onTrimMemory(level);
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "BaseActivity onTrimMemory");
        }
    }

    protected void startTrace() {
        StatisticsUtil.startActivityPage(this, getAnalyticsTitle());
        startTime = TimeUtils.getCurrentTimeMillisInt();
    }

    protected void pauseTrace() {
        StatisticsUtil.endActivityPage(this, getAnalyticsTitle());
        // Example: resumed at startTime 1000 and paused at 6500 gives 5500 ms, reported under
        // getAnalyticsEventKey().
        int time = TimeUtils.getCurrentTimeMillisInt() - startTime;
        StatisticsUtil.onEventValue(this,getAnalyticsEventKey(), time);
    }

    //动态权限的帮助类
    protected PermissionHelper mPermissionHelper = null;

    /**
     * 设置权限帮助类
     */
    public void setPermissionHelper(PermissionHelper permissionHelper) {
        mPermissionHelper = permissionHelper;
    }

    public PermissionHelper getPermissionHelper(){
        return mPermissionHelper;
    }


    /**
     * With no helper the result goes straight to super. With a helper, super is called only when
     * the helper's onRequestPermissionsResult returns true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "onRequestPermissionsResult(): requestCode=" + requestCode + ", length=" + permissions.length);
        }
        if(null == mPermissionHelper || mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 子类处理onActivityResult方法最好重写handleOnActivityResult()，不要重写这个方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppLogger.isDebugEnabled()) {
            handleOnActivityResultInner(requestCode, resultCode, data);
        } else {
            try {
                handleOnActivityResultInner(requestCode, resultCode, data);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
    }

    /**
     * The permission helper decides in the same way whether super sees the result.
     * handleOnActivityResult is called afterwards in every case.
     */
    private void handleOnActivityResultInner(int requestCode, int resultCode, Intent data) {
        if(null == mPermissionHelper || mPermissionHelper.onActivityResult(requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }
        handleOnActivityResult(requestCode, resultCode, data);
    }

    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void smoothSwitchScreen() {

    }


    /**
     * Set by createHandler during setContentView, or on first use by getHandler. Released in
     * onDestroy.
     */
    public HandlerHolder mHandler;

    private void createHandler() {
        mHandler = new ActivityHandler(this);

    }

    /**
     * @return activity 是否finish了
     */
    public boolean isActivityFinish() {
        return DialogManager.isActivityGone(this);
    }

    /**
     * @return 返回handle可以用来发送异步消息
     */
    public Handler getHandler() {
        // getHandler creates the handler itself if setContentView has not run yet, so it never
        // dereferences a null mHandler.
        if (mHandler == null) {
            createHandler();
        }
        return mHandler.getHandler();
    }

    public void handleMessage(Message msg) {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * 销毁Handler,由BaseActivity.onDestroy()方法调用。
     */
    private void destroyHandler() {
        if (mHandler != null) {
            mHandler.destroy();
        }
    }

    /**
     * 捕获返回键处理中的异常，出错时直接结束页面
     */
    @Override
    public void onBackPressed() {
        // If the framework's back handling throws, the error is logged and the screen is closed
        // with finish().
        try {
            super.onBackPressed();
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(COMMON_TAG, e);
            }
            finish();
        }
    }

    /**
     * Android 4.4 全屏沉浸式
     */
    public void handleFullScreen() {
        // Below KitKat the window is made fullscreen. On KitKat and later the fullscreen flag is
        // cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The debug and release paths in all three listener callbacks follow the packageCommonMethod
     * pattern: debug lets exceptions propagate, release logs and drops them.
     */
    @Override
    public void onClick(View v) {
        if (AppLogger.isDebugEnabled()) {
            handleOnClick(v);
        } else {
            try {
                handleOnClick(v);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
    }

    protected void handleOnClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Stays false when the hook throws, so a failed long click reports the event as not
        // consumed.
        boolean isLongListener = false;
        if (AppLogger.isDebugEnabled()) {
            isLongListener = handleOnLongClickListener(v);
        } else {
            try {
                isLongListener = handleOnLongClickListener(v);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
        return isLongListener;
    }

    protected boolean handleOnLongClickListener(View v) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppLogger.isDebugEnabled()) {
            handleOnItemClickListener(parent, view, position, id);
        } else {
            try {
                handleOnItemClickListener(parent, view, position, id);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            }
        }
    }

    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(COMMON_TAG, getClassSimpleName() + " onConfigurationChanged " + newConfig.toString());
        }
    }


    /**
     * Returning false skips both the add in onResume and the remove in onStop.
     */
    protected boolean needRegisterNetworkChangeListener(){
        return true;
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        //子类复写
    }

    @Override
    public void onNetDisconnected() {
        //子类复写
    }

    /**
     * The activity is passed both as the context and as the BanDialogCallback, so any dialog goes
     * through setDialog.
     */
    public boolean checkUserPan() {
        return BanChecker.applyBanDialog(this,this);
    }

    public String getAnalyticsTitle() {
        return getClassSimpleName();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context derived from this activity sees the ActivityContextWrapper instead of the
        // raw base context.
        super.attachBaseContext(new ActivityContextWrapper(this, newBase));
    }

    public String getAnalyticsEventKey(){
        return "";
    }

    @Override
    public String getOkGoTag() {
        return mUUID;
    }

    /**
     * 修改okgo的tag值
     */
    public void setOkGoTag(String tag){
        mUUID = tag;
    }


    public void showShakeDialog(){
        if(mShakeHelper != null){
            mShakeHelper.showFeedbackDialog();
        }
    }

    public void registerSensorEvenListener(){
        if(mShakeHelper != null){
            mShakeHelper.startListening(this);
        }
    }

    public void unregisterSensorEvenListener(){
        if(mShakeHelper != null){
            mShakeHelper.stopListening(this);
        }
    }

    /**
     * 提供用于发送消息的Handler
     */
    public interface HandlerProvider {
        public Handler getHandler();
    }

    /**
     * 获取数据
     */
    public static abstract class GetDataRunnable<V extends HandlerProvider, R> implements Runnable {
        private int what;
        private WeakReference<V> ownerRef;

        public V getOwner() {
            return ownerRef.get();
        }

        public GetDataRunnable(int msg, V owner) {
            this.what = msg;
            ownerRef = new WeakReference<V>(owner);
        }

        @Override
        public void run() {
            R t = null;
            // Delivery is in finally, so a failed load still posts a message. For example, with
            // what = 3, an exception in loadData sends what 3 with obj null.
            try {
                t = loadData();
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(COMMON_TAG, e);
                }
            } finally {
                if (what != -1) {
                    deliver(t);
                }
            }
        }

        /**
         * Delivery is skipped when the owner has been collected, when a fragment owner has no
         * activity or its activity is gone, or when an activity owner is gone. A fragment's
         * activity and an activity owner must both be BaseActivity, or the casts throw.
         */
        void deliver(R t) {
            if (ownerRef.get() == null) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info(COMMON_TAG, "GetDataRunnable ref = null");
                }
                return;
            }
            if (ownerRef.get() instanceof BaseFragment) {
                BaseActivity activity = (BaseActivity) ((BaseFragment) ownerRef.get()).getActivity();
                if (activity == null) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info(COMMON_TAG, "GetDataRunnable ref's activity = null");
                    }
                    return;
                }
                if (activity.isActivityFinish()) {
                    return;
                }
            }
            if (ownerRef.get() instanceof Activity) {
                if (((BaseActivity) ownerRef.get()).isActivityFinish()) {
                    return;
                }
            }
            Message msg = createMessage(t);
            getOwner().getHandler().sendMessage(msg);
        }

        Message createMessage(R data) {
            // Message.obtain reuses pooled messages instead of allocating each time.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = data;
            return msg;
        }

        /**
         * load data
         */
        protected abstract R loadData();
    }

    /**
     * 静态启动Acivity
     */
    public static void startToMe(Context context, Class clazz){
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);

    }


}
