/*
 * Records user-behaviour analytics as Gson-serialised tasks and sends them through
 * ApiRequests.postBehaviorEvents. Duration tasks live in the shared static sTasks list.
 * onResumeAnalyticsTask stamps a begin time, and onPauseAnalyticsTask adds the elapsed time to
 * customTime, then either persists a copy through SaveTasksRunnable or uploads once some task
 * passes three minutes and the network is up. Uploading merges tasks by event, resets sTasks to a
 * fresh app-time task and passes the list through UploadTasksRunnable, uploadTasksInner and
 * UploadRequestRunnable to uploadTask. One-off events such as shares, video plays and
 * recommend-page actions are built and posted at once, and initSTasks seeds the list and merges
 * tasks cached by AppCache.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.cache.AppCache;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsTask implements Serializable {

    public static final int     CONTINUOUS_VIDEO_PLAY_TIME      = 3;

    private static final long   serialVersionUID                = 1563846605101496456L;

    /**
     * Shared by all static entry points; pause and upload work on shallow copies, so the task
     * objects in it are still mutated in place.
     */
    static List<AnalyticsTask> sTasks = new ArrayList<AnalyticsTask>();

    /**
     * 3 * 60 * 1000 = 180,000 ms, the customTime some task must exceed before a pause triggers an
     * upload.
     */
    private static final int    MIN_TIME             = 3 * 60 * 1000;
    /**
     * 3,600,000 ms; addCustomTime clamps each single addition to this.
     */
    private static final long   HOUR                 = 3600 * 1000;

    /**
     * Tasks are matched and merged by this event name.
     */
    @SerializedName("event")
    private String              mEvent              = "";

    /**
     * Accumulated active milliseconds for duration events.
     */
    @SerializedName("customTime")
    private long                mCustomTime;

    /**
     * Captured from the signed-in account when the task is constructed.
     */
    @SerializedName("uid")
    private int                 mUid                = AppContext.getInstance().getAccountUid();

    public long getCustomTime() {
        return mCustomTime;
    }

    public void setCustomTime(long customTime) {
        // Negative input is stored as 0.
        if (customTime < 0) {
            customTime = 0;
        }
        this.mCustomTime = customTime;
    }

    /**
     * The app-time task is added before the cache is merged, so sTasks is non-empty and the merge
     * takes its per-event path. A cached task_app_time then adds its customTime to the fresh one
     * (at most HOUR), and other cached events are appended with their times reset to now.
     */
    public static void initSTasks() {
        List<AnalyticsTask> cache = AppCache.getAnalyticsTasks();       // 查看有没有缓存
        addTimeTasks();
        mergeOldTasks(cache);
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"cache json = "+sTasks);
    }

    private static void addTimeTasks() {
        addTask("task_app_time");
    }

    private static void clearTasks() {
        sTasks.clear();
        addTimeTasks();
    }

    /**
     * Does nothing if a task with this event already exists; a new task gets end = begin + 1 so
     * that its end lies after its begin.
     */
    private static void addTask(String event) {
        int i = 0;
        for (; i < sTasks.size(); i++) {
            AnalyticsTask task = sTasks.get(i);
            if (TextUtils.equals(task.getEvent(), event)) {
                break;
            }
        }
        if (i >= sTasks.size()) {
            AnalyticsTask timeTask = new AnalyticsTask();
            timeTask.setEvent(event);
            long now = TimeUtils.getCurrentTimeMillis();
            timeTask.setBeginTime(now);
            timeTask.setEndTime(now + 1);
            sTasks.add(timeTask);
        }
    }

    public static boolean canUploadTasks() {
        // True as soon as any task is present, whatever time it has accumulated.
        return sTasks != null && sTasks.size() > 0 ;
    }

    @Override
    public String toString() {
        return "AnalyticsTask{" + "mBeginTime=" + mBeginTime + ", mEndTime=" + mEndTime + ", mEvent='" + mEvent + '\'' + ", mCustomTime=" + mCustomTime + '}';
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    @SerializedName("count")
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @SerializedName("beginTime")
    private long mBeginTime;

    /**
     * Reading the begin time of a task that never had one stamps it with the current time, so this
     * getter changes state.
     */
    private long getBeginTime() {
        if (mBeginTime == 0) {
            mBeginTime = TimeUtils.getCurrentTimeMillis();
        }
        return mBeginTime;
    }

    private void setBeginTime(long beginTime) {
        this.mBeginTime = beginTime;
    }

    @SerializedName("endTime")
    private long mEndTime;

    private long getEndTime() {
        return mEndTime;
    }

    private void setEndTime(long endTime) {
        // An end earlier than the current begin is ignored: with begin 1000, setEndTime(900)
        // leaves the end unchanged, so callers set begin before end.
        if (endTime >= mBeginTime) {
            this.mEndTime = endTime;
        }
    }

    @SerializedName("other")
    private OtherInfo mOther = new OtherInfo();

    public OtherInfo getOther() {
        return mOther;
    }

    public void setOther(OtherInfo mOther) {
        this.mOther = mOther;
    }

    /**
     * Extra payload serialised under "other"; setTypeAlias writes the same field as setType and is
     * used to carry a candy value as text.
     */
    private static class OtherInfo implements Serializable {
        @SerializedName("type")
        private String type;

        @SerializedName("url")
        private String url;

        @SerializedName("id")
        private int id;

        public OtherInfo() {

        }

        void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTypeAlias(String type) {
            this.type = type;
        }
    }

    /**
     * The action is stored as the "type" of the other payload.
     */
    public String getAction() {
        return mOther.getType();
    }

    public void setAction(String action) {
        mOther.setType(action);
    }

    public String getUrl() {
        return mOther.getUrl();
    }

    public void setUrl(String url) {
        mOther.setUrl(url);
    }

    /**
     * 把缓存的任务合并到当前任务中
     */
    static void mergeOldTasks(List<AnalyticsTask> oldTasks) {

        // A null cache changes nothing; with sTasks empty, the cached tasks are taken over with
        // their stored times.
        if (oldTasks == null) return;

        if (sTasks.isEmpty()) {
            sTasks.addAll(oldTasks);
            return;
        }

        long now = TimeUtils.getCurrentTimeMillis();
        // Walks backwards and removes each entry, so the caller's list ends up empty. Each cached
        // task has its times reset to now and now + 1, then either adds its customTime to the
        // current task of the same event or is appended.
        for (int i = oldTasks.size() - 1; i >= 0; --i) {
            AnalyticsTask oldTask = oldTasks.remove(i);
            oldTask.setBeginTime(now);
            oldTask.setEndTime(now + 1);
            int j = 0;
            for (; j < sTasks.size(); j++) {
                AnalyticsTask nowTask = sTasks.get(j);
                if (TextUtils.equals(oldTask.getEvent(), nowTask.getEvent())) {
                    nowTask.addCustomTime(oldTask.getCustomTime());
                    break;
                }
            }
            if (j >= sTasks.size()) {
                sTasks.add(oldTask);
            }
        }
    }

    /**
     * Not gated by isNeedToAnalytics; the candy value goes both into the payload id and to
     * UploadLogCallback, with uploadRightNow set.
     */
    public static void analyticsRecommendAppTask(int candy) {
        AnalyticsTask task = new AnalyticsTask();
        OtherInfo other = new OtherInfo();
        other.setId(candy);
        task.setOther(other);
        task.setEvent("task_recommend_app");
        task.setBeginTime(TimeUtils.getCurrentTimeMillis());
        task.setEndTime(TimeUtils.getCurrentTimeMillis());
        task.setCount(1);
        uploadTask(null,candy, createJson(task), true,true);
    }

    public static void analyticsShareTask(ShareMsg msg) {
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(), "share url = " + (msg != null ? msg.url : null));
        // Only recorded when isNeedToAnalytics holds; the count goes from 0 to 1.
        if (isNeedToAnalytics()) {
           AnalyticsTask task = new AnalyticsTask();
           task.setEvent("task_share");
           task.setCount(task.getCount()+1);
           task.setBeginTime(TimeUtils.getCurrentTimeMillis());
           task.setEndTime(TimeUtils.getCurrentTimeMillis());
           if (msg != null) {
               task.setAction(msg.getShareActionStr());
               task.setUrl(msg.url);
           }
           String json = AnalyticsTask.createJson(task);
            if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"share json = "+json);
            uploadTask(null,0,json,true,false);
        }
    }

    /**
     * Unlike the share event, video plays are posted without the isNeedToAnalytics check.
     */
    public static void analyticsEventPlayTask(int videoId) {
        AnalyticsTask task = new AnalyticsTask();
        task.setEvent("event_video_play");
        task.setCount(task.getCount()+1);
        task.setBeginTime(TimeUtils.getCurrentTimeMillis());
        task.setEndTime(TimeUtils.getCurrentTimeMillis());
        OtherInfo other = new OtherInfo();
        other.setId(videoId);
        task.setOther(other);
        String json = AnalyticsTask.createJson(task);
        if (AppLogger.isDebugEnabled()) AppLogger.debug("testVideoAnalytics","analyticsEventPlayTask, count= " + task.getCount() + ", videoId= " + videoId);
        uploadTask(null,0,json,true,false);
    }

    public static void onResumeAnalyticsTask(String eventType) {
        if (isNeedToAnalytics()) {
            long now = TimeUtils.getCurrentTimeMillis();
            // A resumed event reuses the last task with that name and restarts its window at now
            // and now + 1; the list is then persisted asynchronously without an upload.
            AnalyticsTask oldTask = getSomeAnalyticsTask(eventType, sTasks);
            if (oldTask == null) {
                AnalyticsTask newTask = new AnalyticsTask();
                newTask.setBeginTime(now);
                newTask.setEndTime(now + 1);
                newTask.setEvent(eventType);
                sTasks.add(newTask);
            } else {
                oldTask.setBeginTime(now);
                oldTask.setEndTime(now + 1);
            }
            if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(), "onResumeAnalyticsTask eventType = " + eventType + " time = "+ now + " " + sTasks.toString());
            save(new ArrayList<AnalyticsTask>(sTasks),false);
        }
    }

    private void addCustomTime(long addedCustomTime) {
        if (AppLogger.isDebugEnabled()) AppLogger.warn("统计时长", "addedCustomTime = " + addedCustomTime);
        // Worked: 4,000,000 ms becomes 3,600,000 and -5 becomes 0, so one interval adds at most an
        // hour.
        if (addedCustomTime < 0) {
            addedCustomTime = 0;
        }else if (addedCustomTime > HOUR ){
            addedCustomTime = HOUR;
        }
        mCustomTime = mCustomTime + addedCustomTime;
    }

    public static void onPauseAnalyticsTask(String eventType) {
        onPauseAnalyticsTask(eventType, true);
    }

    /**
     * A pause without a matching task does nothing; otherwise the elapsed time since begin is
     * added and the end moved to now on the shared task object.
     */
    private static void onPauseAnalyticsTask(String eventType, boolean syncUpload) {
        if (isNeedToAnalytics()) {
            long now = TimeUtils.getCurrentTimeMillis();
            List<AnalyticsTask> list = new ArrayList<AnalyticsTask>(sTasks);
            AnalyticsTask oldTask = getSomeAnalyticsTask(eventType, list);
            if (oldTask != null) {
                oldTask.addCustomTime(now - oldTask.getBeginTime());
                oldTask.setEndTime(now);
                if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"onPauseAnalyticsTask eventType = "+ eventType + " time = " + now + " " + sTasks.toString());
                // Worked: resumed at T and paused at T + 200,000 adds 200,000 ms, above MIN_TIME,
                // so with network the copy is uploaded when syncUpload is set. The check covers
                // every task in the list, not only this one.
                if (!canUpload(list, MIN_TIME)) {
                    save(list,false);
                } else {
                    save(list,syncUpload);
                }
            }
        }
    }

    private static AnalyticsTask getSomeAnalyticsTask(String eventType, List<AnalyticsTask> list) {
        // Scans from the end so the most recently added task with the event wins.
        if (list == null || list.isEmpty()) return null;
        for (int i = list.size() - 1; i >= 0; i--) {
            AnalyticsTask oldTask = list.get(i);
                if (oldTask.getEvent().equals(eventType)) {
                    return oldTask;
                }
        }
        return null;
    }

    private static boolean isNeedToAnalytics() {
        // Resume, pause and share tracking run only when the test server is configured and the
        // account is not a visitor.
        return AppConstants.isTestServer() && !AppContext.getInstance().getAccount().isVisitor();
    }

    /**
     * 达到上传条件时上传缓存的任务
     */

    public static void uploadTasks(boolean syncUpload) {
        uploadTasks(syncUpload,new ArrayList<AnalyticsTask>(sTasks));
    }

    private static void uploadTasks(boolean syncUpload, List<AnalyticsTask> tasks) {
        List<AnalyticsTask> mergedTask = mergeTasks(tasks);
        for (int i = 0; i < mergedTask.size(); i++) {
            AnalyticsTask task = mergedTask.get(i);
            // App time is banked up to now and its window restarted, so a later upload does not
            // count the same span twice.
            if (TextUtils.equals("task_app_time",task.getEvent())) {
                long now = TimeUtils.getCurrentTimeMillis();
                task.addCustomTime(now - task.getBeginTime());
                task.setBeginTime(now);
                task.setEndTime(now);
            }
        }
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(), "uploadTasks after update = " + sTasks.toString() +"");
        // Uses a 60,000 ms threshold, lower than the pause threshold; when it is not met nothing
        // is sent or saved, though the app-time task has already been advanced.
        if(canUpload(mergedTask, 60 * 1000)) {
            // sTasks is reset before the upload runs, leaving only a fresh app-time task, and the
            // merged list is uploaded from a background task.
            clearTasks();
            if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(), "clear after eventType = "+ sTasks.toString());
            AppContext.getInstance().executeTask(new UploadTasksRunnable(syncUpload, mergedTask));
        }
    }

    /**
     * Returns true only when some task's customTime is strictly above maxTime and the network is
     * available; it also refreshes end times through updateAppTime.
     */
    private static boolean canUpload(List<AnalyticsTask> tasks, long maxTime) {
        updateAppTime(tasks);
        for (AnalyticsTask task : tasks) {
            if (task.getCustomTime() > maxTime){
                return NetworkUtils.isNetworkAvailable();
            }
        }
        return false;
    }

    private static synchronized void save(List<AnalyticsTask> tasks,boolean syncUpload) {
        // The synchronous path uploads directly on the caller's thread and does not persist;
        // otherwise the list is cached by SaveTasksRunnable on the executor.
        if (syncUpload) {
            uploadTasks(false,tasks);
        }else{
            AppContext.getInstance().executeTask(new SaveTasksRunnable(tasks));
        }
    }

    static synchronized void uploadTasksInner(boolean syncUpload, List<AnalyticsTask> mergedTask) {
        String json = createJson(mergedTask);
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"uploadTasksInner json = "+json);
        if (TextUtils.isEmpty(json)) return;
        // The request is issued from the UI thread; syncUpload arrives there as the runnable's
        // uploadRightNow flag.
        TaskManager.runUI(new UploadRequestRunnable(mergedTask, json, syncUpload));
    }

    static void uploadTask(final List<AnalyticsTask> tasks, final int candy, final String json, boolean syncUpload, boolean uploadRightNow) {
        // UploadLogCallback receives the tasks, both flags and the candy value.
        ApiRequests.postBehaviorEvents(json, new UploadLogCallback(tasks, syncUpload, uploadRightNow,candy));
    }

    /**
     * 按事件类型合并任务
     */
    private static List<AnalyticsTask> mergeTasks(List<AnalyticsTask> tasks) {
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"before mergeTasks size = "+tasks.toString());
        // A single-element list is returned as is. Otherwise the first task of each event is kept
        // and later duplicates only widen its begin/end span; their customTime and count are not
        // added.
        if (tasks.size() == 1) return tasks;
        List<AnalyticsTask> mergeTask = new ArrayList<AnalyticsTask>();
        for (int i = 0; i < tasks.size(); i++) {
            AnalyticsTask thisTask = tasks.get(i);
          mergeTasksByEventType(thisTask, mergeTask);
        }
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"after mergeTasks size = "+tasks.toString());
        tasks = mergeTask;
        return tasks;
    }

    private static void mergeTasksByEventType(AnalyticsTask task, List<AnalyticsTask> mergeTask) {
        // 对相同的事件类型合并
        int j = 0;
        for (; j < mergeTask.size(); j++) {
            AnalyticsTask tmp = mergeTask.get(j);
            if (TextUtils.equals(task.getEvent(), tmp.getEvent())) {

                if (task.getEndTime() > tmp.getEndTime()) tmp.setEndTime(
                    task.getEndTime());
                if (task.getBeginTime() < tmp.getBeginTime()) tmp.setBeginTime(
                    task.getBeginTime());

                break;
            }
        }
        if (j >= mergeTask.size()) {
            mergeTask.add(task);
        }
    }

    /**
     * Stretches the app-time task to now. For other tasks an inverted window is swapped, so begin
     * 5000 and end 3000 become begin 3000 and end 5000, with begin set first so that setEndTime
     * accepts the new end.
     */
    private static void updateAppTime(List<AnalyticsTask> tasks) {
        int size = tasks.size();
        for (int i = 0; i< size ; i++) {
            AnalyticsTask timeTask = tasks.get(i);
            if (TextUtils.equals("task_app_time", timeTask.getEvent())) {
                timeTask.setEndTime(TimeUtils.getCurrentTimeMillis());
            } else {
                if (timeTask.getBeginTime() > timeTask.getEndTime()) {
                    long tmp = timeTask.getBeginTime();
                    timeTask.setBeginTime(timeTask.getEndTime());
                    timeTask.setEndTime(tmp);
                }
            }
        }
    }

    /**
     * True for a null or empty list, or when every task is dropped. A task with end 0 is first
     * given the current time, then any task whose end is not after its begin is removed from the
     * given list in place.
     */
    private static boolean isInvalidate(List<AnalyticsTask> tasks) {
        if (tasks == null || tasks.isEmpty()) return true;
        int i = 0;
        // 先统一endTime 的时间，再删除无效的任务
        while (i < tasks.size()) {
            AnalyticsTask task = tasks.get(i);
            if (task.getEndTime() == 0)
                task.setEndTime(
                    TimeUtils.getCurrentTimeMillis());
            if (task.getEndTime()
                <= task.getBeginTime()) {
                tasks.remove(i);
                continue;
            }
            i++;
        }
        if (AppLogger.isDebugEnabled()) AppLogger.debug(AnalyticsTask.class.getSimpleName(),"createJson = "+tasks.size());
        return tasks.size() == 0;
    }

    private static String createJson(List<AnalyticsTask> tasks) {
        // Runs updateAppTime before serialising, so the app-time end in the JSON is the current
        // time.
        updateAppTime(tasks);
        return new Gson().toJson(tasks);
    }
    private static String createJson(AnalyticsTask task) {
        // A single task is sent as a JSON array of one.
        List<AnalyticsTask> list = new ArrayList<AnalyticsTask>(1);
        list.add(task);
        return  createJson(list);
    }


    /**
     * Adds tabID to the other payload for recommend-page clicks.
     */
    private static class RecommendClickOther extends OtherInfo implements Serializable{

        @SerializedName("tabID")
        private int tabId;

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }
    }


    /**
     * 上报推荐页糖果事件
     */
    public static void analyticsEventRecommendCandy(int id, int candy) {
        // No begin or end is set here. When createJson reads the begin, it is stamped with now
        // while end is still 0, so updateAppTime swaps them and the task is sent with begin 0 and
        // end now.
        AnalyticsTask task = new AnalyticsTask();
        task.setEvent("event_recommendpage_candy ");
        task.setCount(1);
        OtherInfo other = new OtherInfo();
        other.setId(id);
        other.setTypeAlias(String.valueOf(candy));
        task.setOther(other);
        uploadTask(null,0,createJson(task),true,false);
    }

    /**
     * 上报推荐页点击事件
     */
    public static void analyticsEventRecommendPageClick(int tabId,String url,int candy) {
        // Same shape as the candy event, with tabId and url added through RecommendClickOther;
        // begin and end become 0 and now in the same way.
        AnalyticsTask task = new AnalyticsTask();
        task.setEvent("event_recommendpage_click");
        task.setCount(1);
        RecommendClickOther other = new RecommendClickOther();
        other.setTabId(tabId);
        other.setUrl(url);
        other.setTypeAlias(String.valueOf(candy));
        task.setOther((OtherInfo)other);
        uploadTask(null,0,createJson(task),true,false);
    }
}
