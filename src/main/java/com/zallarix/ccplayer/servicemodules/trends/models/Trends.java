/*
 * Models one feed post with its author, text, pictures, topic links, likes and comments. init
 * reads either a nested layout (post body under "dynamic") or a flat one, can merge likes and
 * comments cached in CommonDataManager, then corrects the counters and derives the post type.
 * toJsonString writes the nested layout back, and createSendContent builds the body used for
 * publishing. Per-post state that is not plain JSON data lives in a StatusData object, while a
 * transient TrendsHelper builds and caches the Spannable text for the content, the comment lines
 * and the like names; the click spans it attaches open a user's detail screen or a game screen and
 * hold the activity only weakly.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.trends.activities.GameTrendsActivity;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable: the StatusData object is written along with the post, but mTrendsHelper is
 * transient and so comes back null after Java deserialization.
 */
public class Trends implements Serializable {

    private static final long serialVersionUID = -700337730913163923L;

    /**
     * Returns a fixed 0, so every Trends reports the same view type.
     */
    public int getItemViewType() {
        return 0;
    }

    /**
     * 错误码
     * 动态已被删除
     */
    public final static String ERROR_TRENDS_DELETED = "该数据已删除";

    /**
     * 错误码
     * 动态不存在
     */
    public final static String ERROR_TRENDS_NO_EXIST = "该数据不存在";
    private static final String F_ID = "cid";
    private static final String F_IS_FRIEND = "isFriend";
    private static final String F_COMMENTED = "iHasComment";
    private static final String F_FAVORED = "iHasFavor";
    private static final String F_PLUSV = "isplusv";
    private static final String F_FAVOR_TOTAL_COUNT = "favorCount";
    private static final String F_FAVOR_SEE_COUNT = "cfics";
    private static final String F_COMMENT_TOTAL_COUNT = "commentCount";
    private static final String F_COMMENT_SEE_COUNT = "ccics";
    //热度
    private static final String F_HOT_WEIGHT = "weight";
    private static final String F_KEY = "ckey";
    //动态实体
    private static final String F_DYNAMIC = "dynamic";
    private String F_TIME = "createTime";
    private static final String F_CONTENT = "content";
    private static final String F_PICTURES = "pictures";
    private static final String F_FAVORS = "favorList";
    private static final String F_COMMENTS = "commentList";
    private static final String F_LINKS = "links";

    //用户实体
    private static final String F_UID = "uid";
    private static final String F_NICK = "nickname";
    private static final String F_SEX = "sex";
    private static final String F_REMARK = "remarkname";
    private static final String F_AVATAR = "avatar";
    private static final String F_PENDANT = "pendant";
    private static final String F_ACCESS = "access";


    @SerializedName(value = "cid")
    private int mId;

    @SerializedName(value = "isFriend")
    private int mIsFriend;

    @SerializedName(value = "iHasComment")
    private int mCommented;

    @SerializedName(value = "iHasFavor")
    private int mFavored;

    @SerializedName(value = "isplusv")
    private int mIsPlusV;

    @SerializedName(value = "favorCount")
    private int mFavorTotalCount;

    @SerializedName(value = "cfics")
    private int mFavorSeeCount;

    @SerializedName(value = "commentCount")
    private int mCommentTotalCount;

    @SerializedName(value = "ccics")
    private int mCommentSeeCount;

    /**
     * -1 marks "no weight"; init uses the same -1 when the "weight" key is absent.
     */
    @SerializedName(value = "weight")
    private int mHotWeight = -1;

    @SerializedName(value = "ckey")
    private String mSendKey;

    //动态实体
    @SerializedName(value = "createTime")
    private long mTime;

    @SerializedName(value = "content")
    private String mContent;

    /**
     * The lists start empty so loops over them (initType, toJsonString2, addFavor) work when the
     * JSON lacks a key; the setters can still replace them with any list, null included.
     */
    @SerializedName(value = "pictures")
    private ArrayList<PicUrl> mPictures = new ArrayList<PicUrl>();

    @SerializedName(value = "favorList")
    private ArrayList<TrendsFavor> mFavors = new ArrayList<TrendsFavor>();

    @SerializedName(value = "commentList")
    private ArrayList<TrendsComment> mComments = new ArrayList<TrendsComment>();

    @SerializedName(value = "links")
    private ArrayList<TrendsLink> mLinks = new ArrayList<TrendsLink>();

    //用户实体

    @SerializedName(value = "uid")
    private int mUid;

    @SerializedName(value = "nickname")
    private String mNickname;

    /**
     * Default 2 matches the fallback init uses when "sex" is missing.
     */
    @SerializedName(value = "sex")
    private int mSex = 2;

    @SerializedName(value = "remarkname")
    private String mRemark;

    /**
     * Read only by getAvatar, as the source for mAvatar when mAvatar is still null; init fills
     * mAvatar directly and never sets this field.
     */
    @SerializedName(value = "avatar")
    private String headUrl;

    @SerializedName("userInfo")
    private User mUserInfo;

    public User getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(User userInfo) {
        this.mUserInfo = userInfo;
    }

    /**
     * Not annotated; filled by init from "avatar", by setAvatar, or lazily by getAvatar from
     * headUrl.
     */
    private PicUrl mAvatar;


    /**
     * Holds the derived type, the access level, the send state and view flags; addComment
     * delegates to it.
     */
    private StatusData mStatusDataManager = new StatusData();

    /**
     * 与数据无关的界面辅助对象，不参与序列化
     */
    private transient TrendsHelper mTrendsHelper = new TrendsHelper();

    public Trends() {

    }

    /**
     * A parse failure is only logged, so the caller gets an object holding whatever init had set
     * before the exception, possibly nothing beyond the field defaults.
     */
    public Trends(String json) {
        try {
            init(new JSONObject(json));
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(Trends.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Reads one post from either layout; later steps depend on earlier ones, so the order of the
     * blocks below matters.
     */
    public void init(JSONObject json) throws JSONException {


        // mId must be set first because getId() is the key for the CommonDataManager lookups of
        // cached likes and comments further down.
        mId = json.optInt(F_ID);

        mIsPlusV = json.optInt(F_PLUSV, 0);

        JSONObject jsonObject = null;

        // Holds the boolean that removeOwnFavors returns; when true, the like flag and the like
        // total are lowered near the end of init.
        boolean isHit = false;

        // A like cached locally for this post id, or null; it is checked again after the counters
        // are read.
        TrendsFavor trendsFavor = null;
        // Nested layout: content, links and pictures sit under "dynamic", while createTime,
        // favorList and the user fields stay at the top level.
        if (json.has(F_DYNAMIC)) {
            jsonObject = json.getJSONObject(F_DYNAMIC);
            mContent = jsonObject.optString(F_CONTENT);
            if (jsonObject.has(F_LINKS)) {
                mLinks = TrendsLink.toLinkList(jsonObject.optString(F_LINKS));
            }

            // The time is read from the outer object even in the nested layout, which is where
            // toJsonString2 writes it.
            mTime = json.optLong(F_TIME);

            if (json.has(F_FAVORS)) {
                JSONArray favorArray = json.optJSONArray(F_FAVORS);
                mFavors = TrendsFavor.parse(favorArray);
                // The cached like is put at the front unless an equal one (by TrendsFavor.equals,
                // via ArrayList.contains) is already in the parsed list.
                trendsFavor = CommonDataManager.getInstance()
                        .getFavor(getId());
                if (trendsFavor != null && !mFavors.contains(trendsFavor)) {
                    mFavors.add(0, trendsFavor);
                }
                // Runs after the merge, so removeOwnFavors sees the combined list, including any
                // cached like just added.
                isHit = CommonDataManager.getInstance().removeOwnFavors(
                        mFavors);
            }


            // Here every picture entry must be an object; getJSONObject throws JSONException on a
            // plain string entry, which aborts the rest of init.
            if (jsonObject.has(F_PICTURES)) {
                JSONArray picArray = jsonObject.optJSONArray(F_PICTURES);
                if (picArray != null) {
                    JSONObject object = null;
                    for (int i = 0; i < picArray.length(); i++) {
                        object = picArray.getJSONObject(i);
                        PicUrl picUrl = new PicUrl();
                        picUrl.init(object);
                        mPictures.add(picUrl);

                    }
                }

            }
        } else {
            // Flat layout: the same keys are read from the top-level object.
            mContent = json.optString(F_CONTENT);
            if (json.has(F_LINKS)) {
                mLinks = TrendsLink.toLinkList(json.optString(F_LINKS));
            }

            mTime = json.optLong(F_TIME);

            if (json.has(F_FAVORS)) {
                JSONArray favorArray = json.optJSONArray(F_FAVORS);
                mFavors = TrendsFavor.parse(favorArray);
                trendsFavor = CommonDataManager.getInstance()
                        .getFavor(getId());
                if (trendsFavor != null && !mFavors.contains(trendsFavor)) {
                    mFavors.add(0, trendsFavor);
                }
                isHit = CommonDataManager.getInstance().removeOwnFavors(
                        mFavors);
            }

            if (json.has(F_PICTURES)) {
                JSONArray picArray = json.optJSONArray(F_PICTURES);
                if (picArray != null) {
                    // The format is chosen by whether the array's JSON text contains "isOrigin"
                    // anywhere: if it does, each entry is parsed as an object; otherwise each
                    // entry is read as a plain URL string, e.g. an array of two strings becomes
                    // two PicUrl(String) items.
                    String str = picArray.toString();
                    if (str.contains("isOrigin")) {
                        JSONObject object = null;
                        for (int i = 0; i < picArray.length(); i++) {
                            object = picArray.getJSONObject(i);
                            PicUrl picUrl = new PicUrl();
                            picUrl.init(object);
                            mPictures.add(picUrl);

                        }
                    } else {
                        for (int i = 0; i < picArray.length(); i++) {
                            PicUrl picUrl = new PicUrl(picArray.optString(i));
                            // For a picture that is still a local file, width and height are taken
                            // from the options ImageDecoder.readImageOptions returns for that
                            // path; remote URLs keep the sizes PicUrl gives them.
                            if (FileUtil.isLocalFilePath(picUrl.getUrl())) {
                                BitmapFactory.Options options = ImageDecoder
                                        .readImageOptions(picUrl.getUrl());
                                picUrl.setWidth(options.outWidth);
                                picUrl.setHeight(options.outHeight);
                            }
                            mPictures.add(picUrl);
                        }

                    }
                }

            }
        }

        // Counts the comments merged from the local cache; it is added to the see count below,
        // while the total comment count stays as the server sent it.
        int localCommentsSize = 0;
        if (json.has(F_COMMENTS)) {
            JSONArray commentArray = json.optJSONArray(F_COMMENTS);
            // Comments are merged only when "commentList" is present; the cached comments for this
            // id are appended after the server list, with mComments passed as the list to exclude.
            mComments = TrendsComment.parse(commentArray);
            try {
                ArrayList<TrendsComment> localComments = CommonDataManager
                        .getInstance().getCommentsExcluding(mComments, getId());
                localCommentsSize = localComments.size();
                mComments.addAll(localComments);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(
                            "HomeActivity", e);
                }
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("Trends init", "favor size= " + mFavors.size());
        }

        // User and counter fields are read from the top level in both layouts.
        mUid = json.optInt(F_UID);
        mNickname = json.optString(F_NICK);
        mSex = json.optInt(F_SEX, 2);
        mRemark = json.optString(F_REMARK);
        // An avatar object is created even when "avatar" is missing, since optString then yields
        // an empty string.
        mAvatar = new PicUrl(json.optString(F_AVATAR));
        // Access is kept in StatusData rather than a plain field; a missing key gives 0,
        // ACCESS_PUBLIC.
        mStatusDataManager.access = json.optInt(F_ACCESS);
        mHotWeight = json.optInt(F_HOT_WEIGHT, -1);
        mIsFriend = json.optInt(F_IS_FRIEND);
        mFavored = json.optInt(F_FAVORED);
        mCommented = json.optInt(F_COMMENTED);
        mFavorTotalCount = json.optInt(F_FAVOR_TOTAL_COUNT);
        // Applies whenever the cached like is in the list, whether merged above or already sent by
        // the server. Example: server count 3 and list size 3 (2 from the server plus the cached
        // one) gives 3 not > 3, so the total becomes 4; server count 2 with a list of size 3 sets
        // the total to 3.
        if (trendsFavor != null && mFavors.contains(trendsFavor)) {
            mFavored = 1;
            // 本地赞已合并进列表，修正赞数
            if (mFavors.size() > mFavorTotalCount) {
                mFavorTotalCount = mFavors.size();
            } else {
                mFavorTotalCount++;
            }

        }
        // Runs after the cached-like correction, so when both apply the flag ends at 0 and the
        // total is raised and then lowered by one, e.g. 3 to 4 to 3.
        if (isHit) {
            mFavored = 0;
            mFavorTotalCount -= 1;
        }

        mFavorSeeCount = json.optInt(F_FAVOR_SEE_COUNT);
        mCommentTotalCount = json.optInt(F_COMMENT_TOTAL_COUNT);
        mCommentSeeCount = json.optInt(F_COMMENT_SEE_COUNT);
        // Merged local comments raise only the see count, e.g. server see count 2 plus 1 cached
        // comment gives 3.
        mCommentSeeCount += localCommentsSize;
        mSendKey = json.optString(F_KEY);
        // Must follow the parsing of links and pictures, which initType reads to choose the type.
        initType();
        // mUserInfo is replaced by a new User even when "userInfo" is absent; only then does it
        // stay at User's defaults.
        JSONObject userInfo = json.optJSONObject("userInfo");
        mUserInfo = new User();
        if (userInfo != null) {
            mUserInfo.init(userInfo);
        }
    }

    /**
     * Picks the type from the first link, in list order, whose type is one of the five link kinds;
     * other link types such as TrendsLink.TYPE_GAME are skipped. Example: links [game, video,
     * post] give TYPE_VIDEO. With no such link but at least one picture the type becomes
     * TYPE_PICTURE; otherwise it keeps its current value, TYPE_TEXT for a new object.
     */
    private void initType() {
        int linkType = 0;// 普通文本或图文

        for (TrendsLink tmpLink : getLinks()) {
            if (tmpLink.getType() == TrendsLink.TYPE_POST) {
                linkType = TrendsLink.TYPE_POST;
                break;
            }
            if (tmpLink.getType() == TrendsLink.TYPE_STRATEGY) {
                linkType = TrendsLink.TYPE_STRATEGY;
                break;
            }

            if (tmpLink.getType() == TrendsLink.TYPE_ARTICAL) {
                linkType = TrendsLink.TYPE_ARTICAL;
                break;
            }
            if (tmpLink.getType() == TrendsLink.TYPE_VIDEO) {
                linkType = TrendsLink.TYPE_VIDEO;
                break;
            }
            if (tmpLink.getType() == TrendsLink.TYPE_YX_CIRCLE) {
                linkType = TrendsLink.TYPE_YX_CIRCLE;
                break;
            }
        }
        // Each match above breaks out of the loop, so the branch order here decides nothing; only
        // the position of the link in the list does.
        if (linkType == TrendsLink.TYPE_POST) {
            mStatusDataManager.type = TYPE_POST;// 链接
        } else if (linkType == TrendsLink.TYPE_STRATEGY) {
            mStatusDataManager.type = TYPE_STRATEGY;// 攻略
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("initType", "type= " + mStatusDataManager.type);
            }
        } else if (linkType == TrendsLink.TYPE_ARTICAL) {
            mStatusDataManager.type = TYPE_ARTICAL;
        } else if (linkType == TrendsLink.TYPE_VIDEO) {
            mStatusDataManager.type = TYPE_VIDEO;
        } else if (linkType == TrendsLink.TYPE_YX_CIRCLE) {
            mStatusDataManager.type = TYPE_YX_CIRCLE;
        } else if (getPictures() != null && getPictures().size() > 0) {
            mStatusDataManager.type = TYPE_PICTURE;// 图片动态
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("initType", "type= " + mStatusDataManager.type + " "
                    + linkType + " " + getContent());
        }
    }

    /**
     * Two posts are equal when they have the same exact class and the same id, whatever their
     * content; list contains and remove calls on Trends rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;
        return ((Trends) o).getId() == getId();
    }

    /**
     * Consistent with equals, which also compares only the id.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Public entry point for toJsonString2.
     */
    public String toJsonString() {
        return toJsonString2();
    }

    /**
     * Writes the nested layout that init reads back through its "dynamic" branch; pictures are
     * written as objects, which that branch requires. Sex, access, ckey and the top-level isplusv
     * are not written, so a round trip through init gives them the defaults 2, 0, an empty key and
     * 0.
     */
    private String toJsonString2() {
        JSONObject trendsJson = new JSONObject();
        try {
            // 动态的信息
            trendsJson.put(Trends.F_ID, getId());
            trendsJson.put(F_TIME, mTime);
            // 动态实体
            JSONObject dynamicJson = new JSONObject();
            dynamicJson.put(Trends.F_CONTENT, mContent);
            JSONArray picJsonArray = new JSONArray();
            for (PicUrl picUrl : mPictures) {
                picJsonArray.put(picUrl.toJsonObject());
            }
            dynamicJson.put(Trends.F_PICTURES, picJsonArray);
            JSONArray linkJsonArray = new JSONArray();
            for (TrendsLink link : mLinks) {
                linkJsonArray.put(link.toJsonObject());
            }
            dynamicJson.put(Trends.F_LINKS, linkJsonArray);
            trendsJson.put(Trends.F_DYNAMIC, dynamicJson);

            // 赞的列表
            JSONArray favorJsonArray = new JSONArray();
            for (TrendsFavor trendsFavor : mFavors) {
                favorJsonArray.put(trendsFavor.toJsonObject());
            }
            trendsJson.put(Trends.F_FAVORS, favorJsonArray);

            // 评论的列表
            JSONArray commentJson = new JSONArray();
            for (TrendsComment comment : mComments) {
                commentJson.put(comment.toJsonObject());
            }
            trendsJson.put(Trends.F_COMMENTS, commentJson);

            // 用户实体
            trendsJson.put(Trends.F_UID, mUid);
            trendsJson.put(Trends.F_NICK, mNickname);
            trendsJson.put(Trends.F_REMARK, mRemark);
            // The avatar goes out as a URL string, or "" when absent, matching init's new
            // PicUrl(optString(...)).
            trendsJson.put(Trends.F_AVATAR, mAvatar == null ? "" : mAvatar.getUrl());
            trendsJson.put(Trends.F_HOT_WEIGHT, mHotWeight);
            trendsJson.put(Trends.F_IS_FRIEND, mIsFriend);
            trendsJson.put(Trends.F_FAVORED, mFavored);
            trendsJson.put(Trends.F_COMMENTED, mCommented);
            trendsJson.put(Trends.F_FAVOR_TOTAL_COUNT, mFavorTotalCount);
            trendsJson.put(Trends.F_FAVOR_SEE_COUNT, mFavorSeeCount);
            trendsJson.put(Trends.F_COMMENT_TOTAL_COUNT, mCommentTotalCount);
            trendsJson.put(Trends.F_COMMENT_SEE_COUNT, mCommentSeeCount);

            // Only avatar, pendant and plus-v of the user are written, so a User rebuilt from this
            // JSON carries just those three values.
            if (mUserInfo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Trends.F_AVATAR, mUserInfo.getAvatar());
                jsonObject.put(Trends.F_PENDANT, mUserInfo.getPendant());
                jsonObject.put(Trends.F_PLUSV, mUserInfo.getPlusV());
                trendsJson.put("userInfo", jsonObject);
            }


        } catch (JSONException e) {
            // On a JSONException the fields written so far are still returned as JSON text.
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return trendsJson.toString();

    }

    /**
     * Builds the publish body from content, links and the given upload items; mPictures is not
     * used. The pictures key is left out when imageItems is null or empty, while links are always
     * written, possibly as an empty array.
     */
    public String createSendContent(List<UploadImageItem> imageItems) {
        //内容
        JSONObject sendJson = new JSONObject();
        try {
            sendJson.put(F_CONTENT, mContent);
            // 图片
            if (imageItems != null && imageItems.size() > 0) {
                sendJson.put(F_PICTURES,
                        UploadImageItem.urlsToJsonArray(imageItems));
            }
            // 动态连接
            JSONArray linksJsonArray = new JSONArray();
            for (TrendsLink mLink : mLinks) {
                linksJsonArray.put(mLink.toJsonObject());
            }
            sendJson.put(F_LINKS, linksJsonArray);
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return sendJson.toString();
    }



    /**
     * Delegates to StatusData.addComment2, which deduplicates by id and updates both comment
     * counters.
     */
    public boolean addComment(TrendsComment comment) {
        return mStatusDataManager.addComment2(comment);
    }

    /**
     * Skips the add when a like with the same id is already in the list (null entries are passed
     * over); otherwise appends at the end and raises the total by one. mFavored is not changed
     * here.
     */
    public void addFavor(TrendsFavor trendsFavor) {
        for (int i = 0; i < getFavors().size(); i++) {
            TrendsFavor item = getFavors().get(i);
            if (item == null) {
                continue;
            }
            if (item.getId() == trendsFavor.getId()) {
                return;
            }
            //已在赞列表中则不再添加
        }

        if (getFavors().add(trendsFavor)) {
            setFavorTotalCount(getFavorTotalCount() + 1);
        }
    }

    /**
     * Removal goes through TrendsComment.equals. The see count is lowered only when the new total
     * falls below it: total 5 and see 5 become 4 and 4, while total 10 and see 3 become 9 and 3.
     */
    public void removeComment(TrendsComment comment) {
        if (getComments().remove(comment)) {
            setCommentTotalCount(getCommentTotalCount() - 1);
            if (getCommentTotalCount() < getCommentSeeCount()) {
                setCommentSeeCount(getCommentSeeCount() - 1);
            }
        }
    }

    /**
     * 更新名字
     *
     * @param uid          用户id
     * @param nickname     该用户的新名字
     * @param myUid        另一用户id
     * @param myNickName   另一用户的新名字
     */
    public void updateName(int uid, String nickname, int myUid,
                           String myNickName) {

        // The myUid checks run after the uid checks, so when both ids are the same the myNickName
        // value wins, for comment senders, reply targets, likes and the post author alike.
        for (int i = 0; i < getComments().size(); i++) {
            TrendsComment oneComment = getComments().get(i);
            if (oneComment.getFromUid() == uid) {
                oneComment.setFromName(nickname);
            }
            if (oneComment.getFromUid() == myUid) {
                oneComment.setFromName(myNickName);
            }

            if (oneComment.getToUid() == myUid) {
                oneComment.setToName(myNickName);
            }
            if (oneComment.getToUid() == uid) {
                oneComment.setToName(nickname);
            }

        }

        // Likes only carry a nickname to update; no remark is changed here.
        for (int i = 0; i < getFavors().size(); i++) {
            TrendsFavor oneFavor = getFavors().get(i);
            if (oneFavor.getUid() == uid) {
                oneFavor.setNickname(nickname);
            }
            if (oneFavor.getUid() == myUid) {
                oneFavor.setNickname(myNickName);
            }
        }

        // The post author's nickname is updated by the same two rules.
        if (getUid() == uid) {
            setNickname(nickname);
        }
        if (getUid() == myUid) {
            setNickname(myNickName);
        }

    }

    /**
     * 文字
     */
    public final static int TYPE_TEXT = 0;

    /**
     * 图片
     */
    public final static int TYPE_PICTURE = 1;

    /**
     * 链接
     */
    public final static int TYPE_POST = 2;

    /**
     * 攻略
     */
    public final static int TYPE_STRATEGY = 3;

    /**
     * 文章
     */
    public final static int TYPE_ARTICAL = 4;
    /**
     * 视频
     */
    public final static int TYPE_VIDEO = 5;

    /**
     * 游戏圈
     */
    public final static int TYPE_YX_CIRCLE = 6;


    /**
     * Values stored in StatusData.access from the "access" key; 3 is one more than the range
     * listed in the StatusData comment.
     */
    public final static int ACCESS_PUBLIC = 0;
    public final static int ACCESS_ONLY_FRIENDS = 1;
    public final static int ACCESS_ONLY_MYSELF = 2;
    public final static int ACCESS_PUBLIC_IN_PRIVACY = 3;

    public final static int MAX_COUNT_PICTURE = 9;

    /**
     * 正常状态
     */
    public final static int STATE_NORMAL = 0;

    /**
     * 发送中
     */
    public final static int STATE_POSTING = 1;

    /**
     * 发送失败
     */
    public final static int STATE_POST_FAIL = 2;
    /**
     * Joins liker names in buildFavorSpan; its length of 2 is also used there to trim trailing
     * separators and to step span offsets.
     */
    private static final String FAVOR_SPLITE = ", ";

    /**
     * A non-static inner class, so addComment2 works directly on the outer post's comment list and
     * counters; it is serialized along with the post.
     */
    private class StatusData implements Serializable {

        /**
         * 动态类型，取值见 TYPE_* 常量
         */
        public int type = TYPE_TEXT;

        /**
         * 可访问权限， 0-所有人可访问、1-仅好友可访问、2-仅自己可访
         **/
        public int access = ACCESS_PUBLIC;

        // 动态发送状态，0-发送成功、1-正在发送、2-发送失败
        public int sendStatus = STATE_NORMAL;

        boolean seeAllContent = false;

        boolean tooLong = false;

        boolean tooLong2 = false;

        boolean isShare = false;

        boolean notNeedToDel = false;

        public String tag = "";

        /**
         * Indexes of comments from the current account added while the list already exceeded six
         * entries; read through getMyCommentPos and emptied by clearMyCommnetPos.
         */
        ArrayList<Integer> myCommentPositions = new ArrayList<Integer>();


        /**
         * Returns false when a non-null comment with the same id is already present. The account
         * uid is fetched only when the list has grown past 6, because of the short-circuit &&.
         * Example: with 6 comments, adding one of your own gives size 7, so indexOf(comment), here
         * 6 unless an equal comment sits earlier, is recorded; both counters then rise by one.
         */
        public boolean addComment2(TrendsComment comment) {
            boolean isAdd = false;
            for (int i = 0; i < getComments().size(); i++) {
                TrendsComment itemComment = getComments().get(i);
                if (itemComment == null) {
                    continue;
                }
                if (itemComment.getId() == comment.getId()) {

                    return isAdd;
                }

            }

            if (getComments().add(comment)) {
                if (getComments().size() > 6
                        && comment.getFromUid() == AppContext.getInstance()
                        .getAccount().getUid()) {
                    myCommentPositions.add(getComments().indexOf(comment));
                }
                setCommentSeeCount(getCommentSeeCount() + 1);
                setCommentTotalCount(getCommentTotalCount() + 1);
                isAdd = true;
            }
            return isAdd;
        }

    }

    /**
     * 帮助构建SpannableString
     */
    private class TrendsHelper {
        /**
         * 动态内容
         */
        private SpannableString linkedContent;

        /**
         * 构造好的动态内容
         */
        private SpannableStringBuilder contentSpannable;

        /**
         * 动态赞列表
         */
        private SpannableString favorSpannable;

        /**
         * 构造好的评论列表
         */
        private List<SpannableString> commentSpans;

        /**
         * 构造几个赞的文本
         */
        private StringBuilder favorNames;

        /**
         * 用于计算文本宽度
         */
        private TextPaint textPaint;


        /**
         * Each getter returns the result of the last build, or null if that part was never built.
         */
        List<SpannableString> getCommentSpans() {
            return commentSpans;
        }

        SpannableStringBuilder getContentSpannableBuilder() {
            return contentSpannable;
        }

        SpannableString getFavorSpannable() {
            return favorSpannable;
        }

        void setFavorSpannable(SpannableString favorSpannable) {
            this.favorSpannable = favorSpannable;
        }


        /**
         * 构建内容 span
         */
        void buildContentSpans(Activity activity, int userColor) {
            // Only linkedContent is cleared; when the content is empty or the activity is null,
            // contentSpannable keeps whatever an earlier build left in it.
            linkedContent = null;
            if (!TextUtils.isEmpty(getContent()) && activity != null) {
                linkedContent = new SpannableString(getContent());
                int contentLength = getContent().length();
                for (TrendsLink link : getLinks()) {
                    // Each link text wrapped in # marks gets a GameLinkSpan at every occurrence.
                    // Example: content "#A# and #A#" with link text "A" gets spans over 0-3 and
                    // 8-11; the search restarts at firstIndex + 1, so overlapping matches are
                    // found too.
                    String text = "#" + link.getText() + "#";
                    int firstIndex = getContent().indexOf(text, 0);
                    while (firstIndex > -1 && firstIndex < contentLength) {
                        int endPos = firstIndex + text.length();
                        linkedContent.setSpan(new GameLinkSpan(activity, userColor, link), firstIndex, endPos, Spannable.SPAN_MARK_MARK);
                        firstIndex = getContent().indexOf(text, firstIndex + 1);
                    }
                }
                // linkify receives the already spanned string, and its result replaces
                // linkedContent before emoticons are applied.
                linkedContent = LinkClickableSpan.linkify(activity, getContent(), linkedContent);

                // The emoticon pass yields the final builder that obtainContentSpannable and
                // getContentSpannableBuilder return.
                contentSpannable = EmotionManager.buildSpannableDefault(linkedContent, false);
            }
        }


        /**
         * Builds only when nothing is cached yet, so later content changes show up only after
         * handleContent or handleContent2 rebuilds it.
         */
        SpannableStringBuilder obtainContentSpannable(Activity activity, int userColor) {
            if (contentSpannable == null) {
                buildContentSpans(activity, userColor);
            }
            return contentSpannable;
        }


        /**
         * 构建评论 span
         */
        void buildCommentSpans(Activity activity, int userColor) {
            // The early return leaves any earlier commentSpans unchanged rather than clearing
            // them.
            if (getComments() == null || getComments().size() == 0 || activity == null) {
                return;
            }
            // The list is reused and cleared, so a rebuild replaces every line in order.
            if (commentSpans == null)
                commentSpans = new ArrayList<>();
            else
                commentSpans.clear();
            int size = getComments().size();
            for (int i = 0; i < size; i++) {
                appendCommentSpan(activity, getComments().get(i), userColor);
            }
        }


        /**
         * 构建单条评论 span
         */
        void appendCommentSpan(Activity activity, TrendsComment comment, int userColor) {
            // Each comment line becomes "sender回复target：text", or "sender：text" when it is not a
            // reply.
            if (activity == null) return;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String fromName;

            // A non-empty remark from the cached user map replaces the name stored in the comment,
            // both for display and for the click span.
            User fromUser = CommonDataManager.getInstance().getUserMap().get(comment.getFromUid());
            if (fromUser != null && !TextUtils.isEmpty(fromUser.getUserRemark())) {
                fromName = fromUser.getUserRemark();
            } else {
                fromName = comment.getFromName();
            }
            spannableStringBuilder.append(fromName);

            String toUserName = null;
            // A reply is marked by a positive target uid; 0 or below means a plain comment.
            boolean isReply = comment.getToUid() > 0;
            if (isReply) {
                spannableStringBuilder.append("回复");
                User toUser = CommonDataManager.getInstance().getUserMap().get(comment.getToUid());
                if (toUser != null && !TextUtils.isEmpty(toUser.getUserRemark())) {
                    toUserName = toUser.getUserRemark();
                } else {
                    toUserName = comment.getToName();
                }
                spannableStringBuilder.append(toUserName);
            }
            spannableStringBuilder.append("：");
            // Links in the comment body are turned into spans, with null passed as the span
            // argument, before the line is appended.
            spannableStringBuilder.append(LinkClickableSpan.linkify(activity, comment.getContent(), null));
            // Emoticons are applied to the whole line, names included.
            spannableStringBuilder = EmotionManager.buildSpannableDefault(new SpannableString(spannableStringBuilder), false);
            SpannableString commentSpanItem = new SpannableString(spannableStringBuilder);
            // Span offsets come from the plain name lengths: the sender covers 0 to its length,
            // and a reply target starts after the two characters of "回复". Example: sender "Al"
            // puts the target at 4. The target span is given the sender's avatar URL.
            commentSpanItem.setSpan(new UserLinkSpan(activity, userColor, comment.getFromUid(), fromName, comment.getFromAvatar().getUrl()), 0, fromName.length(), Spannable.SPAN_MARK_MARK);
            if (isReply) {
                int start = fromName.length() + 2;
                commentSpanItem.setSpan(new UserLinkSpan(activity, userColor, comment.getToUid(), toUserName, comment.getFromAvatar().getUrl()), start, start + toUserName.length(), Spannable.SPAN_MARK_MARK);
            }
            // appendCommentSpan can also be reached through handleCommnet before any full build,
            // so the list is created on demand.
            if (commentSpans == null) {
                commentSpans = new ArrayList<>();
            }
            commentSpans.add(commentSpanItem);
        }

        /**
         * 构建赞 span
         */
        SpannableString buildFavorSpan(Activity activity, int userColor) {
            // Lists liker names until the text plus the suffix "等N人觉得赞" would exceed about twice
            // the width of the shorter screen side minus 130dp, then ends with that suffix.
            // Example: likes [A, B, C] with total 3 where C does not fit gives "A, B等3人觉得赞"; if
            // all fit, "A, B, C" with no suffix; if even A does not fit, just "等3人觉得赞".
            if (activity == null)
                return null;
            // The paint is created once and sized from the sz_other_text_15 dimension, so all
            // measurements use that text size.
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setTextSize(activity.getResources().getDimension(R.dimen.sz_other_text_15));
            }
            if (getFavors() != null && getFavors().size() != 0) {
                int lastCharIndex = 0;
                if (favorNames == null) {
                    favorNames = new StringBuilder();
                } else {
                    favorNames.delete(0, favorNames.length());
                }
                // The suffix uses the total like count, not the number of names shown.
                String lastName = "等" + getFavorTotalCount() + "人觉得赞";

                int namedCount = getFavors().size();
                for (int favorIndex = 0; favorIndex < getFavors().size(); favorIndex++) {
                    TrendsFavor tmpFavor = getFavors().get(favorIndex);
                    String measureStr = favorNames.toString() + tmpFavor.getNickname() + lastName;
                    int w1 = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(130.0F)) * 2;
                    boolean isOverFlow = textPaint.measureText(measureStr, 0, measureStr.length()) > w1;
                    if (!isOverFlow) {
                        favorNames.append(tmpFavor.getNickname());
                        favorNames.append(FAVOR_SPLITE);
                    } else {
                        // namedCount records how many names made it, so only those get click spans
                        // below.
                        namedCount = favorIndex;
                        if (favorNames.length() > 0) {
                            favorNames.delete(favorNames.length() - FAVOR_SPLITE.length(), favorNames.length());
                        }
                        favorNames.append(lastName).append(FAVOR_SPLITE);
                        break;

                    }
                }

                // Drops the trailing separator left after the last name or after the suffix.
                String favorName = favorNames.subSequence(0, favorNames.length() - FAVOR_SPLITE.length()).toString();
                favorSpannable = new SpannableString(favorName);

                // The first span is found by searching for the first nickname; each later one
                // starts 2 characters (the separator) after the previous end. Example: "A, B"
                // gives A at 0-1 and B at 3-4.
                for (int j = 0; j < namedCount; j++) {
                    TrendsFavor tmpFavor = getFavors().get(j);
                    if (lastCharIndex == 0) {
                        lastCharIndex = favorName.indexOf(tmpFavor.getNickname());
                    } else {
                        lastCharIndex += FAVOR_SPLITE.length();
                    }
                    int end = lastCharIndex + tmpFavor.getNickname().length();
                    int uid = tmpFavor.getUid();
                    String name;
                    String avatarUrl;

                    User tmpUser = CommonDataManager.getInstance().getUserMap().get(tmpFavor.getUid());

                    // A non-empty remark from the user map goes into the click span, but the text
                    // shown stays the nickname; the avatar URL comes from the like in both
                    // branches.
                    if (tmpUser != null && !TextUtils.isEmpty(tmpUser.getUserRemark())) {
                        name = tmpUser.getUserRemark();

                        avatarUrl = tmpFavor.getAvatar().getUrl();
                    } else {
                        name = tmpFavor.getNickname();
                        avatarUrl = tmpFavor.getAvatar().getUrl();
                    }
                    // A span that falls outside the text is logged and skipped, so that name stays
                    // plain.
                    try {
                        favorSpannable.setSpan(new UserLinkSpan(activity, userColor, uid, name, avatarUrl), lastCharIndex, end, Spannable.SPAN_MARK_MARK);
                    }catch (Exception e){
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.debugWithStack("HomeActivity", e);
                        }
                    }
                    lastCharIndex = end;
                }

                return favorSpannable;

            }
            // With no likes, the cached like text is cleared as well as null being returned.
            favorSpannable = null;
            return null;
        }


    }


    //--------------------------------内容区---------------------------------------------------

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String Content) {
        mContent = Content;
    }

    public int getHotWeight() {
        return mHotWeight;
    }

    public ArrayList<PicUrl> getPictures() {
        return mPictures;
    }

    public void setPictures(ArrayList<PicUrl> Pictures) {
        mPictures = Pictures;
    }

    public ArrayList<TrendsFavor> getFavors() {
        return mFavors;
    }

    public void setFavors(ArrayList<TrendsFavor> Favors) {
        mFavors = Favors;
    }

    public ArrayList<TrendsComment> getComments() {
        return mComments;
    }

    public void setComments(ArrayList<TrendsComment> Comments) {
        mComments = Comments;
    }

    public ArrayList<TrendsLink> getLinks() {
        return mLinks;
    }

    public void setLinks(ArrayList<TrendsLink> Links) {
        mLinks = Links;
    }

    public int getUid() {
        return mUid;
    }

    public void setUid(int Uid) {
        mUid = Uid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String Nickname) {
        mNickname = Nickname;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String Remark) {
        mRemark = Remark;
    }

    public PicUrl getAvatar() {
        // Built lazily from headUrl; once set, headUrl is no longer consulted.
        if (mAvatar == null) {
            mAvatar = PicUrl.newPicUrl(headUrl);
        }
        return mAvatar;
    }

    public void setAvatar(PicUrl avatar) {
        this.mAvatar = avatar;
    }

    public int getIsPlusV() {
        return mIsPlusV;
    }

    public void setIsPlusV(int IsPlusV) {
        mIsPlusV = IsPlusV;
    }

    public int getIsFriend() {
        return mIsFriend;
    }

    public void setIsFriend(int IsFriend) {
        mIsFriend = IsFriend;
    }

    public int getFavored() {
        return mFavored;
    }

    public void setFavored(int i) {
        mFavored = i;
    }

    public int getCommented() {
        return mCommented;
    }

    public void setCommented(int i) {
        mCommented = i;
    }

    public int getFavorTotalCount() {
        return mFavorTotalCount;
    }

    public void setFavorTotalCount(int FavorTotalCount) {
        mFavorTotalCount = FavorTotalCount;
    }

    public int getFavorSeeCount() {
        return mFavorSeeCount;
    }

    public void setFavorSeeCount(int FavorSeeCount) {
        mFavorSeeCount = FavorSeeCount;
    }

    /**
     * The comment counters are private to this class and change only through init, addComment and
     * removeComment.
     */
    private int getCommentTotalCount() {
        return mCommentTotalCount;
    }

    private void setCommentTotalCount(int TrendsholeCount) {
        mCommentTotalCount = TrendsholeCount;
    }

    public int getCommentSeeCount() {
        return mCommentSeeCount;
    }

    private void setCommentSeeCount(int mCommentSeeCount) {
        this.mCommentSeeCount = mCommentSeeCount;
    }

    public String getSendKey() {
        // Generated once and then kept, so repeated calls for the same post return the same key.
        if (TextUtils.isEmpty(mSendKey)) {
            mSendKey = ApiUrls.createRequestNonce();
        }
        return mSendKey;
    }

    public void setSendKey(String key) {
        mSendKey = key;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long createTime) {
        this.mTime = createTime;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int Sex) {
        mSex = Sex;

    }

    //更新内容图片属相
    public void updatePictures(List<PicUrl> picUrls) {
        // Copies URLs by position up to the shorter of the two lists; extra entries on either side
        // are ignored, and sizes and cache data stay as they were.
        if (picUrls != null && !picUrls.isEmpty()) {
            int count = getPictures().size();
            for (int i = 0; i < count; i++) {
                if (i >= picUrls.size())
                    return;

                getPictures().get(i).setUrl(picUrls.get(i).getUrl());
            }
        }
    }

    //更新内容图片属相
    private void updateLocalPictures(List<PicUrl> pictures) {
        // Pairs pictures by position like updatePictures, but copies cache and local-file data
        // through updatePicUrl instead of the URL.
        if (pictures != null && !pictures.isEmpty()) {
            int count = getPictures().size();
            for (int i = 0; i < count; i++) {
                if (i >= pictures.size())
                    return;

                updatePicUrl(getPictures().get(i), pictures.get(i));
            }
        }
    }

    /**
     * Copies cache key, local path, small URL, modified date and file size; the URL, width and
     * height of thisPic stay unchanged.
     */
    private void updatePicUrl(PicUrl thisPic, PicUrl thatPic) {
        if (thisPic != null && thatPic != null) {
            thisPic.setCacheKey(thatPic.getCacheKey());
            thisPic.setLocalImagePath(thatPic.getLocalImagePath());
            thisPic.setSmallUrl(thatPic.getSmallUrl());
            thisPic.setDateModified(thatPic.getDateModified());
            thisPic.setFileSize(thatPic.getFileSize());
        }
    }

    private TrendsLink trendsLink;


    /**
     * Caches the first link of the five link kinds used by initType. A null result is not cached,
     * so the search repeats on each call, and a cached link stays in place after setLinks.
     */
    public TrendsLink getTrendsLink() {
        if (trendsLink == null) {
            for (TrendsLink tmpLink : getLinks()) {
                if (tmpLink.getType() == TrendsLink.TYPE_STRATEGY || tmpLink.getType() == TrendsLink.TYPE_POST
                        || tmpLink.getType() == TrendsLink.TYPE_ARTICAL || tmpLink.getType() == TrendsLink.TYPE_VIDEO ||
                        tmpLink.getType() == TrendsLink.TYPE_YX_CIRCLE) {
                    trendsLink = tmpLink;
                    break;
                }
            }
            return trendsLink;
        }
        return trendsLink;
    }


    //更新链接图片属相
    private void updateLinkPics(Trends trends) {
        // Pairs links by position and updates picture data only for post, game, strategy, video
        // and game-circle links; unlike initType, article links are left out here and game links
        // included.
        if (getLinks() == null
                || getLinks().size() == 0
                || trends.getLinks() == null
                || trends.getLinks().size() == 0) {
            return;
        }
        int count = getLinks().size();

        for (int i = 0; i < count; i++) {
            if (i >= trends.getLinks().size())
                return;
            TrendsLink link = getLinks().get(i);
            if (link.getType() == TrendsLink.TYPE_POST || link.getType() == TrendsLink.TYPE_GAME || link.getType() == TrendsLink.TYPE_STRATEGY ||
                    link.getType() == TrendsLink.TYPE_VIDEO || link.getType() == TrendsLink.TYPE_YX_CIRCLE) {
                updatePicUrl(link.getPicUrl(), trends.getLinks().get(i).getPicUrl());
            }
        }
    }

    public void updateHeadPicUrl(Trends trends) {
        if (getAvatar() != null && trends.getAvatar() != null) {
            updatePicUrl(getAvatar(), trends.getAvatar());
        }
    }

    //更新所有图片属相
    void updatePicUrls(Trends trends) {
        // Covers link and content pictures; the avatar is updated separately through
        // updateHeadPicUrl.
        updateLinkPics(trends);
        updateLocalPictures(trends.getPictures());
    }

    //--------------------------------------StatusData类的get，set区域----------------------------

    public int getSendStatus() {
        // Takes one of the STATE_* values; a new object starts at STATE_NORMAL.
        return mStatusDataManager.sendStatus;
    }

    public void setSendStatus(int state) {
        mStatusDataManager.sendStatus = state;
    }

    public boolean isShare() {
        return mStatusDataManager.isShare;
    }

    public void setIsShare(boolean isShare2) {
        mStatusDataManager.isShare = isShare2;
    }

    public void clearMyCommnetPos() {
        // Empties the positions recorded by addComment2; later additions are recorded again.
        mStatusDataManager.myCommentPositions.clear();
    }

    public int getMyCommentPosSize() {
        return mStatusDataManager.myCommentPositions.size();
    }

    public int getMyCommentPos(int pos) {
        // pos must lie in 0 to getMyCommentPosSize() - 1, otherwise the list access throws.
        return mStatusDataManager.myCommentPositions.get(pos);
    }

    public void setIsNotNeedToDel(boolean isNotNeedToDel) {
        mStatusDataManager.notNeedToDel = isNotNeedToDel;
    }

    public boolean isNotNeedToDel() {
        return mStatusDataManager.notNeedToDel;
    }

    public int getTrendsType() {
        // Set by initType from links and pictures unless overridden here.
        return mStatusDataManager.type;
    }

    public void setTrendsType(int trendsType) {
        mStatusDataManager.type = trendsType;
    }

    public boolean isSeeAllContent() {
        return mStatusDataManager.seeAllContent;
    }

    public void setSeeAllContent(boolean seeAllContent) {
        mStatusDataManager.seeAllContent = seeAllContent;
    }

    public boolean isTooLong() {
        return mStatusDataManager.tooLong;
    }

    public boolean isTooLong2() {
        return mStatusDataManager.tooLong2;
    }

    public void setIsTooLong(boolean is) {
        mStatusDataManager.tooLong = is;
    }

    public void setIsTooLong2(boolean is) {
        mStatusDataManager.tooLong2 = is;
    }

    public int getAccess() {
        return mStatusDataManager.access;
    }

    public void setAccess(int access) {
        mStatusDataManager.access = access;
    }


    /**
     * Rebuilds all three texts. The content uses the url_color resource rather than userColor,
     * while comment lines and like names use userColor.
     */
    public void handleContent(Activity activity, int userColor) {
        if (activity == null) {
            return;
        }
        createTrendsHelper();
        mTrendsHelper.buildContentSpans(activity, ContextCompat.getColor(activity, R.color.url_color));
        mTrendsHelper.buildCommentSpans(activity, userColor);
        mTrendsHelper.buildFavorSpan(activity, userColor);
    }

    private void createTrendsHelper() {
        if (mTrendsHelper == null) {
            mTrendsHelper = new TrendsHelper();
        }
    }


    /**
     * Rebuilds only the content with the given color; with a null activity buildContentSpans does
     * nothing and the old cached builder stays.
     */
    public void handleContent2(Activity activity, int userColor) {
        createTrendsHelper();
        mTrendsHelper.buildContentSpans(activity, userColor);

    }

    /**
     * Builds the content only if it has not been built yet, then returns the cached builder.
     */
    public SpannableStringBuilder getContentSpannableString(Activity activity, int userColor) {
        createTrendsHelper();
        return mTrendsHelper.obtainContentSpannable(activity, userColor);
    }

    /**
     * Rebuilds every comment line in list order.
     */
    public void handleAllComment(Activity activity, int userColor) {
        createTrendsHelper();
        mTrendsHelper.buildCommentSpans(activity, userColor);
    }

    /**
     * Appends one line at the end of the cached comment lines without rebuilding the others, so it
     * belongs after the comment itself was added.
     */
    public void handleCommnet(Activity activity, TrendsComment comment, int userColor) {
        createTrendsHelper();
        mTrendsHelper.appendCommentSpan(activity, comment, userColor);
    }

    /**
     * Rebuilds the like text on each call and returns it, or null when the activity is null or
     * there are no likes.
     */
    public SpannableString getFavorFriend(Activity activity, int userColor) {
        createTrendsHelper();
        return mTrendsHelper.buildFavorSpan(activity, userColor);
    }

    /**
     * Returns the last built comment lines without building them, null if none were built.
     */
    public List<SpannableString> getCommentsSpanableList() {
        createTrendsHelper();
        return mTrendsHelper.getCommentSpans();
    }

    public SpannableStringBuilder getContentSpannableStringBuilder() {
        createTrendsHelper();
        return mTrendsHelper.getContentSpannableBuilder();
    }

    public SpannableString getFavorSpannableString() {
        createTrendsHelper();
        return mTrendsHelper.getFavorSpannable();
    }

    /**
     * Replaces the cached like text that getFavorSpannableString returns.
     */
    public void setFavorSpannableString(SpannableString spannableString) {
        createTrendsHelper();
        mTrendsHelper.setFavorSpannable(spannableString);
    }

    /**
     * A non-object element throws and the list built so far is lost.
     */
    public static ArrayList<Trends> parse(JSONArray array) throws JSONException {
        int count = array.length();
        ArrayList<Trends> trendses = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Trends trends = new Trends();
            trends.init(array.getJSONObject(i));
            trendses.add(trends);
        }
        return trendses;
    }

    /**
     * 点击用户名
     */
    public static class UserLinkSpan extends BaseLinkSpan {
        /**
         * The values are captured when the span is built, so a later name or remark change needs a
         * rebuild to show up on click.
         */
        private final int userId;
        private final String userName;
        private final String avatarUrl;

        /**
         * Does nothing once the activity has been collected.
         */
        @Override
        public void onClick(View widget) {
            if (getActivity() != null) {
                VisitUserDetailActivity.startInGroup(getActivity(),userId, userName,
                        avatarUrl, null, null, null, null, null);
            }
        }

        public UserLinkSpan(Activity activity, int userColor, int userId, String userName, String avatarUrl) {
            super(activity, userColor);
            this.userId = userId;
            this.userName = userName;
            this.avatarUrl = avatarUrl;

        }
    }

    /**
     * Only links that are TrendsLinkGame open anything; other link types are ignored on click.
     */
    private static class GameLinkSpan extends BaseLinkSpan {
        private final TrendsLink link;

        GameLinkSpan(Activity activity, int userColor, TrendsLink link) {
            super(activity, userColor);
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            TrendsLinkGame linkGame = null;
            if (link instanceof TrendsLinkGame) {
                linkGame = (TrendsLinkGame) link;
            }
            // Skipped when the current activity is exactly GameTrendsActivity, so a game link does
            // not open the game screen again on top of itself.
            if (linkGame != null && getActivity() != null && getActivity().getClass() != GameTrendsActivity.class) {
                GameTrendsActivity.start(getActivity(), linkGame.getGameId(), linkGame.getText());
            }
        }
    }

    /**
     * Holds the activity in a WeakReference, so spans cached in TrendsHelper do not keep a
     * finished activity alive.
     */
    abstract static class BaseLinkSpan
            extends ClickableSpan {

        private WeakReference<Activity> activityRef;

        BaseLinkSpan(Activity activity, int userColor) {
            this.activityRef = new WeakReference<>(activity);
            color = userColor;
        }

        /**
         * Draws the clickable text in the given color without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        private int color;

        /**
         * Returns null once the activity has been collected; subclasses check this before starting
         * a screen.
         */
        public Activity getActivity() {
            return activityRef.get();
        }
    }
}
