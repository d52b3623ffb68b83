/*
 * Entry point that queues background sends for feedback, reports, profiles, posts, games,
 * whispers, roles and story covers. Each method with a callback first checks connectivity; when
 * offline, it fails the callback at once on the caller's thread with code 0 and the network error
 * text. Otherwise it builds the matching task and queues it on a shared single-thread executor, so
 * sends run one at a time in submission order. The visitor send skips the check, and the trends
 * send reports offline through an event.
 */
package com.zallarix.util.sendsystem;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.me.models.VisitorRegisterInfo;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.setting.models2.FeedbackInfo;
import com.zallarix.ccplayer.servicemodules.setting.models2.ReportInfo;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.StoryDetail;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模块化发送内容
 */
public class SendDispatcher {

    /**
     * Created lazily by ensureExecutor and replaced if shut down. With one worker, a slow upload
     * delays every later send.
     */
    private static ExecutorService executor;

    /**
     * 异步发送意见反馈
     */
    public static void sendFeedback(FeedbackInfo feedbackInfo, List<UploadImageItem> images, SendCallback<FeedbackInfo> callback) {
        // With a null callback the offline check is bypassed and the task is queued anyway.
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, feedbackInfo, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        FeedbackSendTask task = new FeedbackSendTask(feedbackInfo, images, callback);
        executor.submit(task);
    }

    /**
     * 举报内容发送
     */
    public static void sendReport(ReportInfo reportInfo, List<UploadImageItem> images, SendCallback<ReportInfo> callback) {
        // Same offline rule as sendFeedback: it fails early only when a callback is present.
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, reportInfo, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        ReportSendTask task = new ReportSendTask(reportInfo, images, callback);
        executor.submit(task);
    }

    /**
     * 发送用户信息
     */
    public static void sendUserInfo(UserInfoModify userInfo, List<UploadImageItem> items, SendCallback<UserInfoModify> callback) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, userInfo, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        // Uses the same AvatarUploadTask that sendUserImage picks for type "photo".
        AvatarUploadTask task = new AvatarUploadTask(userInfo, items, callback);
        executor.submit(task);
    }
    /**
     * Routes by type: "photo" goes to AvatarUploadTask and "background" to UserInfoSendTask. Any
     * other type queues nothing and gives the callback no answer.
     */
    public static void sendUserImage(UserInfoModify userInfo, List<UploadImageItem> items, SendCallback<UserInfoModify> callback,String type) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, userInfo, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        if("photo".equals(type))
        {
           AvatarUploadTask task = new AvatarUploadTask(userInfo, items, callback);
           executor.submit(task);
        }else if("background".equals(type)){
           UserInfoSendTask task = new UserInfoSendTask(userInfo, items, callback);
           executor.submit(task);
        }

    }


    /**
     * 上传游客用户信息到服务器
     */
    public static void sendVisitorRegister(VisitorRegisterInfo registerInfo, List<UploadImageItem> items) {
        // No connectivity check and a null callback, so the task is queued even when offline.
        ensureExecutor();
        BaseSendToServerTask task = new RegisterVisitorTask(registerInfo, items, null);
        executor.submit(task);
    }

    /**
     * 发布动态
     */
    public static void sendTrends(Trends trends, List<UploadImageItem> items) {
        // Trends have no callback, so offline is reported by posting a failed
        // TrendsSendResultEvent on the EventBus.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.getDefault().post(TrendsSendResultEvent.create(false, trends, null, null));
            return ;
        }
        ensureExecutor();
        CreateTrendsTask task = new CreateTrendsTask(trends, items, null);
        executor.submit(task);
    }

    /**
     * 发表攻略 or 回复攻略
     */
    public static void sendRecommend(Recommend recommend, List<UploadImageItem> items,SendCallback<Recommend> callback){
        // Offline with a callback fails at once; once queued, RecommendSendTask posts nothing for
        // types other than 1 and 2.
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, recommend, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        RecommendSendTask task = new RecommendSendTask(recommend,items,callback);
        executor.submit(task);
    }

    /**
     * 游戏发布
     */
    public static void sendGame(Game game, List<UploadImageItem> items, SendCallback<Game> callback) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, game, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        CreateGameTask task = new CreateGameTask(game, items, callback);
        executor.submit(task);
    }

    /**
     * Same as sendGame, but queues a GameSendTask.
     */
    public static void sendGameComment(Game game, List<UploadImageItem> items, SendCallback<Game>callback) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, game, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        GameSendTask task = new GameSendTask(game, items, callback);
        executor.submit(task);
    }

    /**
     * persist is passed to SendWhisperTask unchanged.
     */
    public static void sendWhisper(Whisper whisper,List<UploadImageItem> items,SendCallback<Whisper> callback,boolean persist)
    {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, whisper, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        SendWhisperTask task = new SendWhisperTask(whisper, items, callback,persist);
        executor.submit(task);
    }

    /**
     * Sends several whispers in one task; persist also writes each uploaded image's JSON message
     * to the database.
     */
    public static void sendWhispers(List<Whisper> whispers, List<UploadImageItem> items, SendCallback<List<Whisper>>callback,boolean persist)
    {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, whispers, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        WhisperListUploadTask task = new WhisperListUploadTask(whispers, items, callback,persist);
        executor.submit(task);
    }

    /**
     * createRoleOnUpload decides whether the task also creates the role after uploading its
     * avatar.
     */
    public static void sendRole(Role role, List<UploadImageItem> items, SendCallback<Role> callback,boolean createRoleOnUpload) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, role, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        RoleUploadTask task = new RoleUploadTask(role, items, callback,createRoleOnUpload);
        executor.submit(task);
    }

    /**
     * quiet turns off the success log of RoleListUploadTask.
     */
    public static void sendRoles(List<Role> roles, List<UploadImageItem> items, SendCallback<List<Role>> callback, boolean quiet) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, roles, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        RoleListUploadTask task = new RoleListUploadTask(roles, items, callback, quiet);
        executor.submit(task);
    }

    /**
     * Creates a new single-thread executor when none exists yet or the previous one was shut down,
     * since submitting to a shut-down executor is rejected.
     */
    private static void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Queues a StoryCoverUploadTask for the story's cover image.
     */
    public static void sendStoryDetail(StoryDetail storyDetail, List<UploadImageItem> images, SendCallback<StoryDetail> callback) {
        if (!NetworkUtils.isNetworkAvailable() && callback != null) {
            callback.onFailure(0, storyDetail, AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        ensureExecutor();
        StoryCoverUploadTask task = new StoryCoverUploadTask(storyDetail, images, callback);
        executor.submit(task);
    }
}
