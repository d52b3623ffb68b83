/*
 * Static helpers for the post-bar community screens. They route post messages and links to the
 * thread or floor web pages, build the JSON array of mentioned users, and gate camera and video
 * playback behind permission and network checks. doShortUrl resolves a short link through a
 * network call raced against a timeout, then hands the long URL to doLongUrl for parsing.
 * compressVideo decides per video whether to send the original or compress it, and exeCompress and
 * isInCompressCache report every outcome by posting an EBCompressVideo event on the default
 * EventBus. The status is 0 for a file to send, -1 for a failed compression, -2 for an emulator or
 * a thrown error, and -3 when the result is too large.
 */
package com.zallarix.ccplayer.servicemodules.community;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebFloorActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompressVideo;
import com.zallarix.ccplayer.servicemodules.community.models.PostBarMessage;
import com.zallarix.ccplayer.servicemodules.community.models.PostBarUrlModel;
import com.zallarix.ccplayer.servicemodules.login.models.BaseUser;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.trends.customviews.GridImageView;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.file.StorageUtil;
import com.zallarix.lib.localalbum.SystemAlbumSelectedActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.ImageSizeUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class PostBarControlUtil {
    public static final int MORE_REPLY = 4;

    /**
     * 评论
     */
    public static final int COMMENT_ACTION = 1;
    /**
     * 回复楼层
     */
    public static final int REPLY_ACTION  =  2;
    /**
     * 回复回复
     */
    public static final int REPLY_TO_REPLY_ACTION  =  3;



    /**
     * Opens the large-image browser only when the list is non-null; the fourth count argument is
     * the list size capped at 4, so a list of 7 passes 4 and a list of 2 passes 2.
     */
    public static void toShowImageWindowActivity(Context context, View toSendView, int index, List<PicUrl> mImagesUrl, int selectedMode, int maxShowImages, boolean fromPostBar) {
        if(mImagesUrl!=null){
            GridImageView.showLargeImage(context, mImagesUrl, toSendView, index,mImagesUrl.size()<4?mImagesUrl.size():4, selectedMode, 160, 160, ImageUrlBuilder.PicType.TIEBA, BrowserLargeImagesActivity.class, maxShowImages, fromPostBar);
        }
    }


    /**
     * Builds a JSON array such as [{"uid":5,"uname":"a\"b"}] by hand; a null or empty list gives
     * an empty string rather than "[]".
     */
    public static String getAtUserString(List<BaseUser> atUsers){
        if(atUsers==null||atUsers.size()==0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for(BaseUser user: atUsers){
            // 转义昵称中的反斜杠和引号,保证生成合法的JSON
            String nickname = user.getNickname() == null ? null
                    : user.getNickname().replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append("{").append("\"uid\":").append(user.getUid()).append(",")
                    .append("\"uname\":").append("\"").append(nickname).append("\"").append("}").append(",");
        }
        // Each entry ends with a comma, so removing the last comma before closing the bracket
        // keeps the array valid; the early return guarantees at least one comma exists here.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append("]");

        return sb.toString();
    }

    public static final int POST_BAR_HELPER_UID = 10001;

    /**
     * Routes a message to the subject article page or a floor page by its action code; type 0 and
     * type 1 use different tables, and any other type opens nothing.
     */
    public static void dispatchToPostBarActivity(Context context, PostBarMessage msg,int type){
        if(type == 0) {
            // In type 0 a floor page gets the message's pid only for actions 22 and 27, and action
            // 24 drops the pcId so the article opens at its top.
            switch (msg.getAction()) {
                case 21:
                case 25:
                    WebSubjectArticleActivity.startToMe(context, msg.getTid(), msg.getPcId(), 0, 0);
                    break;
                case 22:
                case 27:
                    WebFloorActivity.startToMe(context, msg.getTid(), msg.getPcId(), msg.getPid(), 0, false, 0, 0);
                    break;
                case 24:
                    WebSubjectArticleActivity.startToMe(context, msg.getTid(), 0, 0, 0);
                    break;
                default:
                    // Unknown actions fall back on pcId: a positive value means the message points
                    // at a floor, otherwise the whole article opens.
                    if(msg.getPcId()>0){
                        WebFloorActivity.startToMe(context, msg.getTid(), msg.getPcId(), 0, 0,false,0,0);
                    }else {
                        WebSubjectArticleActivity.startToMe(context, msg.getTid(), 0, 0, 0);
                    }
                    break;
            }
        } else if (type == 1){

            // Type 1 sends eight actions to the article top, shows a deleted-post toast for 33 to
            // 35 without navigating, and for action 27 passes getPrPid instead of getPid as the
            // floor position.
            switch (msg.getAction()){
                case 21:
                case 23:
                case 24:
                case 25:
                case 28:
                case 31:
                case 32:
                case 36:
                    WebSubjectArticleActivity.startToMe(context, msg.getTid(), 0, 0, 0);
                    break;
                case 33:
                case 34:
                case 35:
                    ToastUtil.show(context,"该帖已被删除");
                    break;
                case 22:
                    WebFloorActivity.startToMe(context, msg.getTid(), msg.getPcId(), 0, 0, false,0,0);
                    break;
                case 27:
                    WebFloorActivity.startToMe(context, msg.getTid(), msg.getPcId(), msg.getPrPid(), 0, false,0,0);
                    break;
                default:
                    if(msg.getPcId()>0){
                        WebFloorActivity.startToMe(context, msg.getTid(), msg.getPcId(), 0, 0, false,0,0);
                    }else {
                        WebSubjectArticleActivity.startToMe(context, msg.getTid(), 0, 0, 0);
                    }
                    break;
            }
        }
    }


    /**
     * Linear scan that returns the index of the first model whose tid matches, or -1 when the list
     * is null or nothing matches.
     */
    public static int getPostIndexByTid(List<CommunityActionHelper.ICommunityModel> dataList, int tid){
        int index = -1;
        if(dataList!=null){
            int i = 0;
            for(CommunityActionHelper.ICommunityModel model: dataList){
                if(model.getTId() == tid){
                    return i;
                }
                i+=1;
            }
        }

        return index;
    }

    /**
     * Shared test-and-set flag for doShortUrl; since it is static, every pending short-URL
     * resolution reads and writes the same value.
     */
    public static boolean complete = false;

    /**
     * Synchronized test-and-set: the first caller after a reset sees false and flips the flag,
     * every later caller sees true, so exactly one of the competing callbacks gets to act.
     */
    public synchronized static boolean isComplete() {
        if (!complete) {
            complete = true;
            return false;
        }
        return true;
    }

    /**
     * Resolves a short link by racing the expandUrl request against a KeyedTimeoutTask created
     * with 1000; whichever of timeout, failure or success calls isComplete first decides where the
     * user goes.
     */
    public synchronized static void doShortUrl(final Context context, final String urlString, final int isFromSplash) {
        KeyedTimeoutTask mTask = new KeyedTimeoutTask("doShortUrl", urlString, 1000);
        // The timeout listener is attached before start so a timeout that fires early is never
        // lost; on timeout the raw short URL opens in the plain web page.
        mTask.setPayload(new KeyedTimeoutTask.TimeoutListener() {
            @Override
            public void onTimeOut(String key, Object payload) {
                if (!isComplete()) {
                    WebActivity.openPlain(context, urlString, false, isFromSplash);
                }
            }
        });
        // The flag must be cleared before the request is sent and the timer started; otherwise a
        // value left over from an earlier call would make all three callbacks skip.
        complete = false;
        ApiRequests.expandUrl(context, urlString, new JsonCallback<PostBarUrlModel>() {
            @Override
            public void onFailure(PostBarUrlModel data, Call call, Response response) {
                // A failed expansion falls back to showing the short URL itself in the plain web
                // page.
                if (!isComplete()) {
                    WebActivity.openPlain(context, urlString, false, isFromSplash);
                }
            }

            @Override
            public void onSuccess(final PostBarUrlModel data, Call call, Response response) {
                // On success the expanded URL is parsed by doLongUrl, which may open a native
                // thread page instead of the web page.
                if (!isComplete()) {
                    doLongUrl(context, data.getUrl(), isFromSplash, false);
                }
            }
        });
        mTask.start();
    }



    /**
     * @param isFromSplash       是不是从启动页面过来的
     */
    public static void doLongUrl(final Context context, String urlString, final int isFromSplash, boolean isDelete) {

        // Parses tid and the p parameter from the URL. For tid=123&p=45_6 it gives tid 123, pcId
        // 45 and pId 6 and opens the floor page; p=45 leaves pId at -1 and opens the article with
        // pcId 45. An empty URL does nothing.
        if (!TextUtils.isEmpty(urlString)) {
            int tid = 0, pcId = 0, pId = -1;
            try{
                String tidstr = LinkClickableSpan.getQueryParam(urlString, "tid");
                if (!TextUtils.isEmpty(tidstr)) {
                    // Integer.valueOf throws on non-numeric text; the catch below only logs, so
                    // any values parsed before the failure are kept and still used for routing.
                    tid = Integer.valueOf(tidstr);
                }

                String pstr = LinkClickableSpan.getQueryParam(urlString, "p");

                if (!TextUtils.isEmpty(pstr)) {
                    // Only the first two underscore-separated parts are read, as pcId and pId;
                    // extra parts are ignored.
                    String[] ps = pstr.split("_");
                    for (int i = 0; i < ps.length; i++) {
                        if (i == 0) {
                            pcId = Integer.valueOf(ps[i]);
                        } else if (i == 1) {
                            pId = Integer.valueOf(ps[i]);
                        }

                    }
                }
            }catch (Exception  e){
                if(AppLogger.isDebugEnabled()){
                    AppLogger.debugWithStack("doLongUrl",e);
                }
            }


            // A floor page needs a positive tid, a positive pcId and a pId of zero or more; with
            // no usable tid the URL opens as an ordinary web page.
            if (tid > 0) {
                if (pcId > 0 && pId >= 0) {
                    WebFloorActivity.startToMe(context, tid, pcId, pId, 0, false,0,0);
                } else {
                    WebSubjectArticleActivity.startToMe(context, tid, pcId, 0, 0,isFromSplash);
                }
            }else{
                WebActivity.openPlain(context, urlString, false, isFromSplash);
            }
        }

    }


    /**
     * When LinkClickableSpan does not handle the link itself, shows a bottom sheet from items_link
     * whose first entry opens the URL and whose second copies it; the context must then be a
     * BaseActivity or the cast fails.
     */
    public static void startToWebActivity(final Context context, final String url) {
        if (!LinkClickableSpan.handleLinkWithPosition(context, url, 0, false)) {
            String[] items = context.getResources().getStringArray(R.array.items_link);
            ((BaseActivity) context).showBottomDialog(items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions other than 0 and 1 do nothing.
                    switch (position) {
                        case 0:
                            WebActivity.openWithTimers(context, url, false);
                            break;
                        case 1:
                            ClipboardUtil.copy(context, url);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 检查相机权限
     */
    public static void checkPermission(Context context, PermissionCallback callback) {
        // Only a BaseActivity can run the permission flow; any other context gets
        // onPermissionGranted immediately without a request.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            PermissionHelper mPermissionHelper = activity.getPermissionHelper();
            // The helper is created once and stored on the activity, so later calls reuse and
            // reconfigure the same instance before requesting the camera permission.
            if (mPermissionHelper == null) {
                mPermissionHelper = new PermissionHelper(activity);
                activity.setPermissionHelper(mPermissionHelper);
            }

            mPermissionHelper.setPermissions(new String[]{Manifest.permission.CAMERA})
                    .setRationaleResIds(new int[]{R.string.rationale_msg_of_camera2})
                    .setCallback(callback).setContext(context);
            mPermissionHelper.request();
        } else {
            callback.onPermissionGranted();
        }
    }



    public static void startToWebSubjectArticleActivity(Context context, BaseRecommend baseRecommend){
        // Opens the recommended item as a subject article, using its id as the tid.
        WebSubjectArticleActivity.startToMe( context, baseRecommend.getId(), 0, 1, 20002);

    }

    /**
     * For each local video, either posts the original file straight away or hands it to
     * exeCompress; entries whose path is not local are skipped without any event, and a null
     * activity or an empty list returns at once.
     */
    public static void compressVideo(Activity context,String type,List<PicUrl> picUrls, Recommend baseRecommend){

        if(context== null||picUrls==null||picUrls.isEmpty()){
            return;
        }
        for(PicUrl picUrl : picUrls){


           final String videoFilePath = picUrl.getVideoFilePath();
            // The output name keeps the source name without its extension and always ends in .mp4
            // inside the compressed-video directory.
            final String compressVideoPath = StoragePaths.getCompressVideoDir()+ FileUtil.getFileNameWithoutExtension(videoFilePath)+".mp4";

            if(FileUtil.isLocalFilePath(videoFilePath)){
                final long fileSize = picUrl.getFileSize();//原文件大小
                boolean isMP4 = false;
                //如果是MP4,并且小于3M,直接发送
                if(videoFilePath.endsWith(".mp4")){//是MP4格式才进行大小判断
                    isMP4 = true;
                    // 3145728 is 3 × 1024 × 1024 bytes; an MP4 at or below it is posted with
                    // status 0 and the original path as both source and result.
                    if(fileSize<=3145728L){
                        // 调试模式下,提示文件原文件小于3M,直接发送
                        if(AppLogger.isDebugEnabled()){
                            ((BaseActivity)context).showCommonDialog("原视频小于3M直接发送");
                        }
                        EventBus.getDefault().post(EBCompressVideo.getInstance(0,type,videoFilePath,videoFilePath,baseRecommend));
                        continue;
                    }

                    //计算码率,如果小于,则直接发送
                    long c = picUrl.getVideoDuration() > 0 ? 8*fileSize/ picUrl.getVideoDuration() : Long.MAX_VALUE;
                    if(AppLogger.isLogEnabled()){
                        AppLogger.info("compressVideo","视频码率 c="+c);
                    }

                    //如果码率小于700
                    if(c<=700){
                        if(AppLogger.isDebugEnabled()){
                            ((BaseActivity)context).showCommonDialog("原文件：大小="+fileSize+",时长="+picUrl.getVideoDuration()+",码率 ="+c+"\n原视频码率小于或等于700，直接发送该原视频");
                        }
                        EventBus.getDefault().post(EBCompressVideo.getInstance(0,type,videoFilePath,videoFilePath,baseRecommend));
                        continue;
                    }
                }


                // Non-MP4 files reach this call with isMP4 false, so exeCompress can never fall
                // back to sending their original.
                exeCompress(context,type,videoFilePath,fileSize,isMP4,compressVideoPath,picUrl.getWidth(),picUrl.getHeight(),baseRecommend,picUrl.getVideoDuration());
            }
        }
    }



    /**
     * Compresses one video unless a cached result exists, then picks what to send by comparing
     * sizes; every path ends in exactly one EBCompressVideo post, tagged with the caller's type
     * string.
     */
    protected static void exeCompress(final Activity activity, final String tag, final String videoFilePath, final long videoFileSize, final boolean isOriginalAllow, final String compressVideoPath, int width, int height, final Recommend recommend, final long videoDuration){

        //判断是否在之前压缩过,没有压缩过再进行压缩
        boolean isIn = isInCompressCache(tag,videoFilePath,recommend);
        // A cache hit has already posted its event inside isInCompressCache, so returning here
        // avoids a second post.
        if(isIn){
            return;
        }

        try {
            // 判断该设备是不是模拟器,true:是,false:不是 模拟器不支持压缩视频
            if (ClipboardUtil.isEmulator(activity)) {// 模拟器不支持压缩视频
                if(AppLogger.isLogEnabled()){
                    AppLogger.info("compressVideo","当前设备是模拟器,不支持压缩,videoFilePath="+videoFilePath+",compressVideoPath="+compressVideoPath);
                }
                EventBus.getDefault().post(EBCompressVideo.getInstance(-2,tag,videoFilePath,compressVideoPath,recommend));
            } else {
                // The listener below receives the result; the surrounding catch only covers errors
                // thrown while this call runs, which are also reported as -2.
                ImageSizeUtil.compressVideo(activity, videoFilePath, compressVideoPath,width,height, new ImageSizeUtil.CompressListener() {
                    @Override
                    public void onSuccess() {
                        if(AppLogger.isLogEnabled()){
                            AppLogger.info("compressVideo","压缩视频成功 onSuccess compressVideoPath="+compressVideoPath);
                        }
                        // The compressed size decides the outcome, with 31457280 (30 × 1024 × 1024
                        // bytes) as the upper limit for any file sent.
                        long newVideFileSize = FileUtil.getFileSize(new File(compressVideoPath));//新文件大小
                        //判断大小
                        if (newVideFileSize > videoFileSize && isOriginalAllow) { // 压缩文件比原文件大,并且允许发送原文件
                            //如果原文件小于30M,删除路径的文件、返回原文件供发送
                            if(videoFileSize<= 31457280L){
                                FileUtil.deleteRecursiveByPath(compressVideoPath);
                                //发送原文件
                                EventBus.getDefault().post(EBCompressVideo.getInstance(0,tag,videoFilePath,videoFilePath,recommend));
                                if(AppLogger.isDebugEnabled()){
                                    ((BaseActivity)activity).showCommonDialog("原文件：大小="+ StorageUtil.formatSize(videoFileSize)+",时长="+videoDuration+",码率 ="+ videoFileSize*8/videoDuration+"\n压缩文件：大小="+StorageUtil.formatSize(newVideFileSize)+",时长="+videoDuration+",码率 ="+ newVideFileSize*8/videoDuration+"\n发送文件：大小="+StorageUtil.formatSize(videoFileSize)+",时长="+videoDuration+",码率 ="+ videoFileSize*8/videoDuration);
                                }
                            }else{// 如果原文件大于30M,返回压缩失败
                                if(AppLogger.isDebugEnabled()){
                                    ((BaseActivity)activity).showCommonDialog("原文件：大小="+StorageUtil.formatSize(videoFileSize)+",时长="+videoDuration+",码率 ="+ videoFileSize*8/videoDuration+"\n压缩文件：大小="+StorageUtil.formatSize(newVideFileSize)+",时长="+videoDuration+",码率 ="+ newVideFileSize*8/videoDuration+"\n该视频是MP4格式，压缩文件比原文件大，并且原文件>30M");
                                }
                                // The compressed file is larger and the original is over 30 MiB,
                                // so neither can be sent and -3 is posted.
                                EventBus.getDefault().post(EBCompressVideo.getInstance(-3,tag,videoFilePath,compressVideoPath,recommend));
                            }

                        } else {
                            // 判断压缩文件是否<=30M,如果小于30M,发送新的文件
                            if (newVideFileSize <= 31457280L) {
                                // 保存压缩路径到缓存
                                AppCache.saveCompressVideoPath(videoFilePath, compressVideoPath);
                                // The cache entry is saved before posting, so a later request for
                                // the same source finds the compressed file through
                                // isInCompressCache.
                                EventBus.getDefault().post(EBCompressVideo.getInstance(0,tag,videoFilePath,compressVideoPath,recommend));
                                if(AppLogger.isDebugEnabled()){
                                    ((BaseActivity)activity).showCommonDialog("原文件：大小="+StorageUtil.formatSize(videoFileSize)+",时长="+videoDuration+",码率 ="+ videoFileSize*8/videoDuration+"\n压缩文件：大小="+StorageUtil.formatSize(newVideFileSize)+",时长="+videoDuration+",码率 ="+ newVideFileSize*8/videoDuration+"\n发送文件：大小="+StorageUtil.formatSize(newVideFileSize)+",时长="+videoDuration+",码率 ="+ newVideFileSize*8/videoDuration);
                                }
                            } else {
                                //如果压缩文件>30M,压缩失败
                                if(AppLogger.isDebugEnabled()){


                                    String msg="原文件：大小="+StorageUtil.formatSize(videoFileSize)+",时长="+videoDuration+",码率 ="+ videoFileSize*8/videoDuration+"\n压缩文件：大小="+StorageUtil.formatSize(newVideFileSize)+",时长="+videoDuration+",码率 ="+ newVideFileSize*8/videoDuration+"\n该视频不是MP4格式，压缩文件>30M";
                                    ((BaseActivity)activity).showCommonDialog(msg);
                                }
                                // Compressed output over 30 MiB is reported as -3, and the
                                // oversized file is left at compressVideoPath.
                                EventBus.getDefault().post(EBCompressVideo.getInstance(-3,tag,videoFilePath,compressVideoPath,recommend));
                            }
                        }

                    }

                    @Override
                    public void onFail() {
                        // 压缩失败
                        if(AppLogger.isLogEnabled()){
                            AppLogger.info("compressPostVideo","压缩视频失败,videoFilePath="+videoFilePath+",compressVideoPath="+compressVideoPath);
                        }
                        // The partial output is removed before -1 is posted, so a failed run
                        // leaves no file that a later cache check could pick up.
                        FileUtil.deleteRecursiveByPath(compressVideoPath);
                        // 发送通知
                        EventBus.getDefault().post(EBCompressVideo.getInstance(-1,tag,videoFilePath,compressVideoPath,recommend));
                    }
                });

            }
        }catch (Throwable e){
            if (AppLogger.isLogEnabled()) {
                AppLogger.warn("compressPostVideo", "设备不支持,压缩视频失败,videoFilePath=" + videoFilePath + ",compressVideoPath=" + compressVideoPath);
                AppLogger.warn("compressPostVideo", "throwable e =" + e );
            }
            EventBus.getDefault().post(EBCompressVideo.getInstance(-2,tag,videoFilePath,compressVideoPath,recommend));
        }

    }

    /**
     * 该视频已压缩过且缓存的压缩文件存在时,发送压缩结果并返回true
     */
    protected static boolean isInCompressCache(String type,String videoFilePath, Recommend baseRecommend){
        // Looks up the compressed path stored for this source by exeCompress; posting status 0 and
        // returning true tells the caller to skip compression.
        String videoCompressCachePath = AppCache.getCompressVideoPath(videoFilePath);
        if(!TextUtils.isEmpty(videoCompressCachePath)){
            File videoCompressCacheFile = new File(videoCompressCachePath);
            if(videoCompressCacheFile.exists()){
                if(AppLogger.isLogEnabled()){
                    AppLogger.info("compressVideo","该视频已经压缩过,videoCompressCachePath="+videoCompressCachePath);
                }
                EventBus.getDefault().post(EBCompressVideo.getInstance(0,type,videoFilePath,videoCompressCachePath,baseRecommend));
                return true;
            }else{
                // The cached entry names a file that no longer exists, so the entry is overwritten
                // with an empty path, which the isEmpty check above treats as absent, and
                // compression proceeds.
                AppCache.saveCompressVideoPath(videoFilePath,"");
            }
        }

        return  false;
    }

    /**
     * A local file plays at once; a remote URL plays only from a BaseActivity, and on a mobile
     * network only after the user confirms in a dialog whose cancel button just closes it.
     */
    public static void playVideo(final Context context, final String videoUrl) {
        if (FileUtil.existsAbsolute(videoUrl)) {
            SystemAlbumSelectedActivity.startPlayVideo(context, videoUrl);
        } else {
            if(context instanceof BaseActivity){
                if(NetworkUtils.isMobileNetwork()){
                    ((BaseActivity)context).showCommonDialog(null, AppInfoUtil.getString2(R.string.play_video),
                            AppInfoUtil.getString2(R.string.continue_do),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemAlbumSelectedActivity.startPlayVideo(context, videoUrl);
                                }
                            },
                            AppInfoUtil.getString2(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity)context).dismissDialog();
                                }
                            });
                }else{
                    SystemAlbumSelectedActivity.startPlayVideo(context, videoUrl);
                }
            }
        }

    }


    /**
     * Callback for removing the item at the given list position.
     */
    public interface PostBarDeleteDelegate{
        void delete(int selectedPosition);
    }


    /**
     * Formats like and comment counts: zero or less gives an empty string, up to 999 the plain
     * number, and above that thousands with one decimal, so 1500 becomes 1.5k and 12345 becomes
     * 12.3k.
     */
    public static String favorCommentNumToString(int num){

        if(num<=0){
            return "";
        }else{
            if(num>999){
                DecimalFormat df = new DecimalFormat("0.0");
                return df.format(num/1000f)+"k";
            }else{
                return String.format(Locale.getDefault(),"%d",num);
            }
        }

    }
}
