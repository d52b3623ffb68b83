/*
 * Uploads a list of images, and optionally videos, for a target object, then hands the target to a
 * subclass for the final server call. run() handles each local image in order. It reuses a URL
 * cached from an earlier upload or a compressed file already on disk, or it compresses the image
 * at a quality from getCompressQuality, or it sends the original file. Every uploaded image goes
 * through handleImageResponse, which calls the subclass's onItemUploaded. Outcomes are sent as
 * Messages to handler, a ResultHandler that calls callback: what 0 means success, any other value
 * means failure, and arg1 carries an item position, -1 or a server code. Any failure ends run() at
 * once, so later images and submit are skipped.
 */
package com.zallarix.util.sendsystem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiUploader;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.badge.alert.AppAlertHolder;
import com.zallarix.ccplayer.servicemodules.community.models.AppAlert;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppLogger;
import com.zallarix.util.BitmapUtil;
import com.zallarix.util.JsonUtil;
import com.zallarix.util.cache.AppCache;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   带图片上传到服务器
 *
 */
public abstract class BaseSendToServerTask<T> implements Runnable {

    private static final String TAG = "BaseSendToServerTask";

    /**
     * The object being sent: subclasses update it in onItemUploaded and submit it, and
     * ResultHandler reads it, together with items and callback, directly from this package-private
     * field.
     */
    T target;
    /**
     * 结果回调接口
     */
    SendCallback<T> callback;
    /**
     * 图片列表
     */
    List<UploadImageItem> items;
    /**
     * 统一处理返回信息
     */
    protected Handler handler = new ResultHandler(this);
    /**
     * 额外参数
     */
    protected abstract ArrayMap<String, String> getExtraParams();

    /**
     * Stores the arguments as given; items may be null or empty, in which case run() skips all
     * uploading and calls submit directly.
     */
    public BaseSendToServerTask(T target, List<UploadImageItem> items, SendCallback<T> callback) {
        this.target = target;
        this.items = items;
        this.callback = callback;
        getBaseParams();
    }

    /**
     * 添加了 uid  token 两个参数
     */
    protected ArrayMap<String, String> getBaseParams() {
        // A new map is built on every call, so a subclass can return it from getExtraParams and
        // buildImageParams can add rotate and appid to it without affecting any other upload.
        ArrayMap<String, String> params = new ArrayMap<>(3);
        // Needs a current account: uid and token are read from it, and this also runs inside the
        // constructor.
        Account account = AppContext.getInstance().getAccount();
        params.put("uid", String.valueOf(account.getUid()));
        params.put("token", account.getToken());
        return params;
    }

    @Override
    public void run() {
        // With no images there is nothing to upload, so submit receives the target and the null or
        // empty list unchanged.
        if (items == null || items.size() == 0) {
            submit(target, items);
            return;
        }

        int imageCount = items.size();
        if (imageCount <= 0) {
            return;
        }

        try {
            // 所有图片上传
            for (int position = 0; position < imageCount; position++) {
                UploadImageItem item = items.get(position);
                // Any path that FileUtil.isLocalFilePath rejects is treated as already on the
                // server and skipped, and onItemUploaded is not called for it; the emptiness test
                // below only decides whether to log.
                if (!FileUtil.isLocalFilePath(item.getImagePath())) {
                    if (!TextUtils.isEmpty(item.getImagePath())) // 有netUrl路径时不上传
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.info(TAG, "第" + (position + 1) + "张图片已经上传过，跳过，继续上传下一张 " + item.getImagePath());
                        }
                    continue;
                }

                if (AppLogger.isLogEnabled()) {
                    AppLogger.info(TAG, "开始上传第" + (position + 1) + "张图片 " + item.getImagePath());
                }

                // 检测文件存不存在 文件大小为0的也不允许
                if (!item.checkFileValidate()) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info(TAG, "大小为0的非法图片");
                    }
                    // Failures use what = 1 with the image's position in arg1, and the return
                    // stops the whole task, so no later image is uploaded and submit is never
                    // reached.
                    postResult(1, position, "大小为0的非法图片");
                    return;
                }

                // 检测以前有没有上传过
                String httpPath = UploadedImageUrlCache.get(item.getCacheKey());
                // A cache hit counts only if it is a non-local URL; it replaces the local path, so
                // the check after the loop passes, and target is updated with no network call.
                if (!TextUtils.isEmpty(httpPath) && !FileUtil.isLocalFilePath(httpPath)) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info(TAG, "图片已经上传过 " + httpPath);
                    }

                    item.setImagePath(httpPath);
                    onItemUploaded(position, target, item);
                    continue;
                }

                // 每张图片做压缩处理
                final File targetFile = new File(item.getCompressPath());

                // A non-empty compressed file left by an earlier run is uploaded as is, with no
                // second decode. A false result means handleImageResponse has already posted the
                // failure.
                if (targetFile.exists() && targetFile.length() > 0) // 处理过的图片还存在的话，不在处理
                {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info(TAG, "处理过的图片还存在 " + item.getCompressPath());
                    }

                    item.setFileSize(targetFile.length());
                    boolean bSuccess = uploadImageBytes(position, item, FileUtil.readBytes(item.getCompressPath()));
                    if (!bSuccess) {
                        return;
                    }
                    continue;
                }

                if (AppLogger.isLogEnabled()) {
                    AppLogger.info(TAG, "开始缩放压缩图片");
                }


                // isOrigin 0 asks for compression; any other value uploads the original file in
                // the else branch below.
                if (item.getIsOrigin() == 0) // 不是原图
                {
                    Bitmap source = BitmapUtil.decodeBitmap(item.getImagePath());
                    // A decode that yields no bitmap, or a recycled one, fails the task at this
                    // position.
                    if (source == null || source.isRecycled()) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.info(TAG, "缩放压缩图片失败");
                        }

                        postResult(1, position, "缩放压缩图片失败");
                        return;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap.CompressFormat compressFormat = FileUtil.getCompressFormat(item.getSuffix());
                    // A quality of 100 means "leave as is": the original file is uploaded and
                    // nothing is written to the compress path. For example, an 80 KB file gets 100
                    // and goes straight to uploadImageFile.
                    int compressQuality = getCompressQuality(item.getImagePath(), source, compressFormat);
                    if (compressQuality < 100) {
                        // The bitmap is recycled only after it has been encoded into baos.
                        source.compress(compressFormat, compressQuality, baos);
                        source.recycle();
                    }
                    else {
                        boolean sendSuccess = uploadImageFile(position, item, new File(item.getImagePath()));
                        if (!sendSuccess)
                            return;
                        continue;
                    }

                    byte[] bimapData = baos.toByteArray();
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug(TAG, "compress after size : " + (bimapData != null ? bimapData.length / 1024 : 0));
                    }

                    boolean bSuccess = false;

                    if (bimapData != null) {
                        // The compressed bytes are saved to the compress path before upload, so a
                        // later run can take the reuse branch above instead of compressing again.
                        bSuccess = saveCompressedImage(position, item, bimapData);
                    }

                    // If saving fails, this image is not uploaded and keeps its local path, so the
                    // check after the loop stops the task at its position.
                    if (bSuccess) {
                        boolean sendSuccess = uploadImageBytes(position, item, bimapData);
                        if (!sendSuccess) {
                            return;
                        }
                    }
                }
                else {
                    boolean sendSuccess = uploadImageFile(position, item, new File(item.getImagePath()));
                    if (!sendSuccess) {
                        return;
                    }
                }


            }

            // 若还有没上传成功的数据则返回
            for (int position = 0; position < imageCount; position++) {
                // Each image must now hold a non-local path, either from parseJson or from the
                // cache. The first one still local aborts the task before any video is uploaded or
                // submit is called.
                if (FileUtil.isLocalFilePath(items.get(position).getImagePath())) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info(TAG, "调用创建接口前检查：第" + (position + 1) + "张图片已经上传失败");
                    }

                    postResult(1, position, "上传失败");
                    return;
                }
            }

            // 视频存在处理
            for (int index = 0; index < imageCount; index ++) {
                // Videos are processed only after every image has been uploaded; items that are
                // not videos are skipped.
                UploadImageItem item = items.get(index);
                if (!item.isVideo()) {
                    continue;
                }

                // A non-local, non-empty video path is taken as an already uploaded URL and copied
                // into videoUrl; an empty path is left alone.
                if (!FileUtil.isLocalFilePath(item.getVideoFilePath())) {
                    if (!TextUtils.isEmpty(item.getVideoFilePath())) {
                        item.setVideoUrl(item.getVideoFilePath());
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.info(TAG, "第" + (index + 1) + "个视频已上传 " + item.getVideoFilePath());
                        }
                    }
                }
                else {
                    // 文件存不存在检查
                    File file = new File(item.getVideoFilePath());
                    // A missing or empty video file fails the task at this index.
                    if (!file.exists() || file.length() <= 0) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.info(TAG, "调用创建接口前检查：索引" + (index + 1) + " 视频不存在");
                        }
                        postResult(1, index, "上传失败");
                        return;
                    }

                    if (!uploadVideoFile(index, item, file)) {
                        return;
                    }
                }
            }

            // 全部提交成功 提交
            submit(target, items);
        }
        catch (Throwable e) {
            // Any Throwable, including one from submit, is reported as a failure with arg1 = -1,
            // because it is not tied to a single item.
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }

            postResult(1, -1, "发生未知异常 ：" + e.getMessage());
        }
    }

    /**
     * 获取上传文件服务器地址
     */
    protected String getUrl() {
        // Default server address for images; subclasses may override it. Videos always go to the
        // plugin URL instead.
        return ApiUrls.getUploadWjwxPicUrl();
    }

    /**
     * 视频上传
     */
    private boolean uploadVideoFile(int position, UploadImageItem item, File file) {
        // Video parameters are built here rather than from getExtraParams, so uid and token are
        // not sent; ext is always ".mp4".
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("duration", item.getVideoDuration() + "");
        params.put("ext", ".mp4");
        params.put("appid", String.valueOf(AppContext.getAppId()));
        String url = ApiUrls.getUploadPluginUrl();
        ApiUploader.UploadResponse response = ApiUploader.uploadFile(url, params, item.getVideoFilePath(), file);
        return handleVideoResponse(position, response);
    }

    /**
     * 上传图片
     * @return 是否继续执行
     */
    private boolean uploadImageFile(int position, UploadImageItem item, File file) {
        // Sends an original image from disk; uploadImageBytes below sends in-memory compressed
        // data under the item's file name. Both share the same parameters and response handling.
        ArrayMap<String, String> params = buildImageParams(item);
        String url = getUrl();
        ApiUploader.UploadResponse response = ApiUploader.uploadFile(url, params, item.getFormName(), file);
        return handleImageResponse(position, item, response);
    }

    private boolean uploadImageBytes(int position, UploadImageItem item, byte[] bytes) {
        ArrayMap<String, String> params = buildImageParams(item);
        String url = getUrl();
        ApiUploader.UploadResponse response = ApiUploader.uploadFile(url, params, item.getFormName(), item.getFileName(), bytes);
        return handleImageResponse(position, item, response);
    }

    /**
     * Returns false after posting a failure when the response is null, the status is not 200, or
     * parseJson rejects the body. On success, onItemUploaded runs and the cache then maps the
     * item's cache key to its current image path. parseJson is expected to have replaced that
     * path, since the check after the image loop fails any path that is still local.
     */
    private boolean handleImageResponse(int position, UploadImageItem item, ApiUploader.UploadResponse response) {
        if (response == null) {
            postResult(1, position, "上传失败");
            return false;
        }
        else if (response.getCode() != 200) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info(TAG, "上传文件到服务器失败 " + response.getBody());
            }

            postResult(1, position, "上传文件到服务器失败");
            return false;
        }
        else {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info(TAG, "上传文件到服务器成功 " + response.getBody());
            }

            // 图片id解析
            if (!item.parseJson(response.getBody())) {
                String errMsg = "上传文件到服务器失败";

                postResult(1, position, errMsg);
                return false;
            }

            onItemUploaded(position, target, item);
            UploadedImageUrlCache.put(item.getCacheKey(), item.getImagePath());
        }

        return true;
    }

    /**
     * This takes no item parameter, so it reads the item from items by position. A body that is
     * not valid JSON is only printed and still returns true, which leaves videoUrl unset;
     * optString gives an empty string when "url" is absent.
     */
    private boolean handleVideoResponse(int position, ApiUploader.UploadResponse response) {
        if (response == null) {
            postResult(1, position, "上传失败");
            return false;
        }
        else if (response.getCode() != 200) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info(TAG, "上传视频到服务器失败 " + response.getBody());
            }

            postResult(1, position, "上传视频到服务器失败");
            return false;
        }
        else {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info(TAG, "上传视频到服务器成功 " + response.getBody());
            }

            // 视频id解析
            String url;
            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                url = jsonObject.optString("url");
                items.get(position).setVideoUrl(url);
                onItemUploaded(position, target, items.get(position));
                // Records the local file for the server URL, keyed by the URL.
                AppCache.saveLocalVideoPath(url, items.get(position).getVideoFilePath());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Mutates the map returned by getExtraParams. Original, non-GIF images also get their EXIF
     * rotation, which is stored on the item and sent as "rotate"; appid is always added.
     */
    private ArrayMap<String, String> buildImageParams(UploadImageItem item) {
        ArrayMap<String, String> params = getExtraParams();
        if (item.getIsOrigin() == 1 && !item.isGif()) {//原图的角度
            int orientation = BitmapUtil.readExifRotation(item.getImagePath());
            item.setOrientation(orientation);
            params.put("rotate", String.valueOf(item.getOrientation()));
        }

        params.put("appid", String.valueOf(AppContext.getAppId()));

        if (AppLogger.isLogEnabled()) {
            AppLogger.info(TAG, "开始上传文件到服务器 rotate = " + item.getOrientation());
        }

        return params;
    }

    /**
     * 保存压缩图片
     *
     * @return true  保存压缩图片成功  false 保存压缩图片失败
     */
    private boolean saveCompressedImage(int position, UploadImageItem item, byte[] bitmapData) {
        // The only caller is the isOrigin == 0 branch, so the file size is always refreshed from
        // the written file when it exists. Any exception posts what = 1 at this position and
        // returns false.
        boolean success = false;
        try {
            String compressPath = item.getCompressPath();
            FileUtil.writeBytes(bitmapData,compressPath);

            // 换为压缩后的图片
            if (item.getIsOrigin() == 0) {
                File file = new File(compressPath);
                if (file.exists()) {
                    item.setFileSize(file.length());
                }
            }
             success = true;
        } catch (Exception ex) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", ex);
            }
            postResult(1, position, "上传文件失败后保存文件也失败");
        }

        return success;
    }

    /**
     * 回调抛送结果
     */
    protected void postResult(int what, int code, String msg) {
        // Failures with what = 1 are logged even when logging is disabled; other codes are logged
        // only when it is enabled.
        if (what == 1) {
            AppLogger.info(TAG, msg);
        }
        else {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info(TAG, "创建失败 " + msg);
            }
        }

        // Message fields follow the ResultHandler contract: what selects success or failure, arg1
        // holds the code or position, and obj holds the message text.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = code;
        message.obj = msg;

        handler.sendMessage(message);
    }

    protected void notifySuccess(String msg) {
        // Passes empty desc and result, so the success callback receives an empty result string.
        postSuccess("", msg, "");
    }

    /**
     * 回调抛送结果
     */
    protected void postSuccess(String desc, String msg, String result) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info(TAG, "创建成功 " + msg);
        }

        Message message = Message.obtain();
        // what = 0 marks success. ResultHandler reads "result" from the bundle; "desc" is stored
        // but never read there.
        message.what = 0;
        message.obj = msg;

        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        bundle.putString("result", result);

        message.setData(bundle);

        //接口提交成功 回调处理是否有新的应用级别的广播(不必需的）
        handler.sendMessage(message);
        // The alert check runs after the success message has been queued. When result is a JSON
        // object, its "AppAlert" field is parsed, and it is posted on the default EventBus only if
        // its type is non-empty.
        if (JsonUtil.parseJsonType(result) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
            try {
                String alertJsonObj = new JSONObject(result).optString("AppAlert");
                AppAlert appAlert = new Gson().fromJson(alertJsonObj, AppAlert.class);
                if (appAlert != null && !TextUtils.isEmpty(appAlert.getType())) {
                    EventBus.getDefault().post(AppAlertHolder.of(appAlert));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片上传成功后更新目标数据
     */
    protected abstract void onItemUploaded(int position, T target, UploadImageItem item);

    /**
     * 所有图片上传完毕后回调
     */
    protected abstract void submit(T target, List<UploadImageItem> items);


    /**
     * 获取压缩率
     */
    protected int getCompressQuality(String path, Bitmap source, Bitmap.CompressFormat compressFormat) {
        int compressQuality;
        // Size is in whole KB. Up to 100 KB gives 100 (no compression). Above that, an image with
        // both sides over 1242 px, or a size over 1024 KB, counts as large: it gets 40 above 5120
        // KB and 50 otherwise, and anything else gets 70. For example, 800 KB at 1080x1920 gives
        // 70, 2000 KB gives 50, and 6000 KB gives 40.
        long size = new File(path).length() / 1024;
        if (size <= 100) {
            compressQuality = 100;
        }
        else {
            BitmapFactory.Options opts = ImageDecoder.readImageOptions(path);
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            boolean needZip = ((imageWidth > 1242 && imageHeight > 1242) || size > 1024);

            if (!needZip) {
                compressQuality = 70;
            }
            else if (size > 5120) {
                // 大于5M的  压缩到40%
                compressQuality = 40;
            }
            else {
                compressQuality = 50;
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "getCompressQuality " + compressQuality + " size : " + size);
        }

        return compressQuality;
    }
}
