/*
 * Sends community posts in the background, driven by event bus events. An EBPostSend marks the
 * post as sending (code 1), records it in the static sending list and routes it. Posts that still
 * have a local video file go through compression first, and the result comes back as
 * EBCompressVideo. All other posts go straight to SendDispatcher as a list of UploadImageItem. The
 * dispatcher's result reaches the success or failure handler through a weakly held listener; both
 * handlers post EBUpdateSendPostUI and drop the post from the sending list. onCreate must register
 * before events arrive, and attach supplies the activity used for compression and statistics.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompressVideo;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBServiceDeletePost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageSizeUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//发帖
public class SendPostProxy {
    /**
     * Set by attach and cleared in onDestroy, so it is null before attach and after onDestroy. It
     * is passed to video compression and cast to Context for statistics events.
     */
    private BaseActivity mActivity;
    /**
     * Static, so every instance shares it: posts handed to publishing whose result has not arrived
     * yet, matched by sId. It stops a repeated EBPostSend for the same post from starting another
     * upload.
     */
    private static List<Recommend> mSendingPosts = new ArrayList<>();
    /**
     * Also static and matched by sId: posts whose send succeeded, so a later EBPostSend for one of
     * them is ignored. Entries are only ever added.
     */
    private static List<Recommend> mSendSuccessPosts = new ArrayList<>();

    /**
     * A linear scan comparing sIds with ==. An empty list gives false.
     */
    public static boolean isSending(Recommend post) {
        for (Recommend recommend : mSendingPosts) {
            if (recommend.getSId() == post.getSId()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSendSuccess(Recommend post) {
        for (Recommend recommend : mSendSuccessPosts) {
            if (recommend.getSId() == post.getSId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes at most the first entry with a matching sId. The break right after remove ends the
     * for-each before its iterator touches the changed list. When nothing matches, the list is
     * unchanged.
     */
    public static void removeSendingRecommend(Recommend post) {
        for (Recommend recommend : mSendingPosts) {
            if (recommend.getSId() == post.getSId()) {
                mSendingPosts.remove(recommend);
                break;
            }
        }
    }

    public void attach(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Must run before any EBPostSend or EBCompressVideo is posted, otherwise those events reach no
     * handler here.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * The isRegistered check lets onDestroy run twice, or without onCreate, without calling
     * unregister on an unregistered object.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mActivity = null;
    }

    /**
     * Compression is chosen only when at least one video item still points at a local file. A post
     * with no video, or whose videos are all non-local paths, is uploaded directly. A null post is
     * ignored, although the caller has already added it to the sending list.
     */
    private void publishPostToDo(Recommend recommend) {
        if (recommend != null) {
            if (recommend.hasVideo()) {
                boolean needCompress = false;
                for (PicUrl picUrl : recommend.getMediaList()) {
                    if (picUrl.isVideo()) {
                        if (FileUtil.isLocalFilePath(picUrl.getVideoFilePath())) {
                            needCompress = true;
                            break;
                        }
                    }
                }

                if (needCompress) {
                    publishPost(recommend);
                } else {
                    publishPostNoCompress(recommend);
                }
            } else {
                publishPostNoCompress(recommend);
            }
        }
    }

    /**
     * Passes only the video items to compression, tagged with this class name; EBCompressVideo
     * events carrying that tag are the ones handled below.
     */
    private void publishPost(Recommend recommend) {
        List<PicUrl> picUrls = recommend.getMediaList();
        List<PicUrl> videoUrls = new ArrayList<>();
        for (PicUrl picUrl : picUrls) {
            if (picUrl.isVideo()) {
                videoUrls.add(picUrl);
            }
        }

        PostBarControlUtil.compressVideo(mActivity, getClass().getName(), videoUrls, recommend);
    }

    /**
     * Builds one UploadImageItem per media entry in list order, using the index as its position,
     * then dispatches. With an empty media list, images stays null and the post is sent with no
     * media.
     */
    private void publishPostNoCompress(Recommend recommend) {
        List<UploadImageItem> images = null;
        int picCount = recommend.getMediaList().size();
        if (picCount > 0) {
            images = new ArrayList<>(picCount);
            UploadImageItem item;
            PicUrl pic;
            for (int i = 0; i < picCount; i++) {
                pic = recommend.getMediaList().get(i);
                // Created with zero width and height, so the checks below copy the size from the
                // PicUrl whenever the item still reports zero.
                item = new UploadImageItem(i, 0, 0, pic.getUrl());
                item.setOrigin(pic.getIsOrigin());
                item.initCacheKey();
                item.setImageType(pic.getImageType());
                item.setHtmlKey(pic.getHtmlKey());
                item.setOnlyFans(pic.getOnlyFans());
                if (item.getWidth() == 0) {
                    item.setWidth(pic.getWidth());
                }
                if (item.getHeight() == 0) {
                    item.setHeight(pic.getHeight());
                }
                if (pic.isVideo()) {
                    item.setVideoFilePath(pic.getVideoFilePath());
                    item.setVideoDuration(pic.getVideoDuration());

                    if (FileUtil.isLocalFilePath(item.getVideoFilePath())) {
                        // A local video larger than 100 * 1024 * 1024 = 104,857,600 bytes stops
                        // the whole post through the failure path with code 600, so nothing is
                        // dispatched.
                        if (FileUtil.getFileSize(new File(item.getVideoFilePath())) > 100 * 1024 * 1024) {
                            handlePublishPostFail(recommend, 600, AppInfoUtil.getString2(R.string.msg_video_too_large_not_support_upload));
                            return;
                        }
                    }
                }
                if (pic.isStory()) {
                    item.setStoryTitle(pic.getTitle());
                    item.setStoryDesc(pic.getDesc());
                    item.setStoryUrl(pic.getStoryUrl());
                }
                images.add(item);
            }
        }

        // mPublishPostListener receives the result. Because it holds this proxy weakly, a
        // collected proxy gets no success or failure handling.
        SendDispatcher.sendRecommend(recommend, images, mPublishPostListener);
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    /**
     * postId comes from the params JSON and is 0 when missing. The post moves from the sending
     * list to the success list, and its draft is deleted from the send cache so it is not sent
     * again.
     */
    void handlePublishPostSuccess(Recommend recommend, int postId) {
        if (recommend.isVote()) {
            // Vote posts log one extra event before the general posting event below.
            StatisticsUtil.onEvent((Context) getActivity(), "sq_tp_success");
        }

        recommend.setId(postId);
        recommend.setCode(0);
        EventBus.getDefault().post(EBUpdateSendPostUI.getInstance(recommend));
        StatisticsUtil.onEvent((Context) getActivity(), "sq_fatie");
        removeSendingRecommend(recommend);
        mSendSuccessPosts.add(recommend);
        SendCacheTable.deleteBySid(recommend.getSId());
    }

    /**
     * Maps the failure code onto the post's state code: -3 gives 4, -2 gives 5, 45200 gives 3, and
     * anything else gives 2. For example, the size limit passes 600, which falls to default and
     * sets 2. Leaving the sending list lets the post be sent again; its draft stays cached.
     */
    void handlePublishPostFail(Recommend recommend, int code, String errMsg) {
        ToastUtil.showToast(errMsg);
        switch (code) {
            case -3:
                recommend.setCode(4);
                break;
            case -2:
                recommend.setCode(5);
                break;
            case 45200:
                recommend.setCode(3);
                break;
            default:
                recommend.setCode(2);
                break;
        }
        EventBus.getDefault().post(EBUpdateSendPostUI.getInstance(recommend));
        removeSendingRecommend(recommend);
    }

    /**
     * A post that failed to send is deleted from the post screen (possibly in the h5 process): its
     * draft leaves the send cache and the lists drop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBServiceDeletePost event) {
        SendCacheTable.deleteBySid(event.getSId());
        AppCache.removeRecommend(event.getSId());
        // Posted after both removals so that other subscribers drop the post by the same sId.
        EventBus.getDefault().post(EBDelPost.getInstance(event.getSId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostSend event) {
        Recommend recommend = event.getPost();

        // A post that was already sent is ignored entirely. Any other post is shown as sending
        // even if an upload is running, so a duplicate event refreshes the UI without starting a
        // second upload.
        if (!isSendSuccess(recommend)) {
            recommend.setCode(1);
            EventBus.getDefault().post(EBUpdateSendPostUI.getInstance(recommend));

            if (!isSending(recommend)) {
                // Added before publishPostToDo so that a failure reported synchronously inside it,
                // such as the size check, can remove it again.
                mSendingPosts.add(recommend);
                publishPostToDo(recommend);

                if (recommend.isCommunityPost()) {
                    // Community posts record their game in GlobalGame as the last game posted to.
                    GlobalGame.getInstance().setLastPostGame(new BaseGame(recommend.getGId(), recommend.getGName(), recommend.getGIcon()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCompressVideo event) {
        // Events from compressions started with another tag are ignored.
        if (event.tag.equals(getClass().getName())) {
            Recommend recommend = event.recommend;
            switch (event.code) {
                // Code 0 means one video finished. Its item is found by the old path, switched to
                // the new file and flagged compressed (1), and it is resized from the new file
                // when a size can be read.
                case 0:
                    String videoOldPath = event.videoOldPath;
                    List<PicUrl> picUrls = recommend.getMediaList();
                    for (PicUrl picUrl : picUrls) {
                        if (picUrl.isVideo()) {
                            if (picUrl.getVideoFilePath().equals(videoOldPath)) {
                                picUrl.setVideoFilePath(event.videoNewPath);
                                picUrl.setVideoCompress(1);
                                ImageSizeUtil.ImageSize2 imageSize = ImageSizeUtil.getImageSize(picUrl.getVideoFilePath());
                                if (imageSize != null) {
                                    picUrl.setWidth(imageSize.width);
                                    picUrl.setHeight(imageSize.height);
                                }
                                break;
                            }
                        }
                    }

                    // The post is uploaded only once every video item is flagged 1. With two
                    // videos, the first success event sends nothing and the second one sends the
                    // post.
                    boolean allCompressSuccess = true;
                    for (PicUrl picUrl : picUrls) {
                        if (picUrl.isVideo()) {
                            if (picUrl.isVideoCompress() != 1) {
                                allCompressSuccess = false;
                                break;
                            }
                        }
                    }

                    if (allCompressSuccess) {
                        publishPostNoCompress(recommend);
                    }

                    break;

                // Codes -2 and -3 both end the send through handlePublishPostFail, each with its
                // own message.
                case -2:
                    handlePublishPostFail(recommend, -2, AppInfoUtil.getString2(R.string.msg_video_compress_fail));
                    break;

                case -1:
                    // The counter lives on the post. The first -1 (count 1) restarts compression;
                    // the second (count 2) uploads the videos uncompressed, where the size limit
                    // still applies.
                    recommend.compressVideoFailCount++;
                    if (recommend.compressVideoFailCount >= 2) {
                        publishPostNoCompress(recommend);
                    } else {
                        publishPost(recommend);
                    }
                    break;

                case -3:
                    handlePublishPostFail(recommend, -3, AppInfoUtil.getString2(R.string.msg_video_too_large_not_support_upload));
                    break;
            }
        }
    }

    /**
     * One listener per proxy, built in the field initializer with this.
     */
    private PublishPostListener mPublishPostListener = new PublishPostListener(this);

    /**
     * Holds the proxy through a WeakReference, so a pending send does not keep a destroyed proxy
     * and its activity reachable.
     */
    private static class PublishPostListener implements SendCallback<Recommend> {
        WeakReference<SendPostProxy> ref;

        PublishPostListener(SendPostProxy task) {
            ref = new WeakReference<>(task);
        }

        @Override
        public void onSuccess(Recommend recommend, List<UploadImageItem> images, String params, String result) {
            // postId is read from the request params and the toast text from the result's "Desc"
            // field. If a parse fails, any value not yet read keeps its default (0 or ""), and
            // success is still reported.
            if (ref.get() != null) {
                int postId = 0;
                String resultMsg = "";

                try {
                    JSONObject jsonObject = new JSONObject(params);
                    postId = jsonObject.optInt("postId");

                    jsonObject = new JSONObject(result);
                    resultMsg = jsonObject.optString("Desc");
                } catch (JSONException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }

                GameStrategyDetailPresenter.showToast(resultMsg);
                ref.get().handlePublishPostSuccess(recommend, postId);
            }
        }

        @Override
        public void onFailure(int code, Recommend recommend, String errMsg) {
            // With the proxy gone, the post is still removed from the static sending list so that
            // a later attempt is not blocked.
            if (ref.get() != null) {
                ref.get().handlePublishPostFail(recommend, code, errMsg);
            } else {
                removeSendingRecommend(recommend);
            }
        }
    }
}
