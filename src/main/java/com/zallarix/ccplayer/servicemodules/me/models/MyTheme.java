/*
 * A Gson-mapped, serializable post whose fields accept several key spellings through alternates,
 * so differently shaped payloads deserialize into the same object. Besides accessors,
 * forMatHtmlListData turns a list of posts into a JSON string with its own short keys. For each
 * post it uses hasVideoIndex to choose the picture entries, getTags for the tags, and the
 * red-envelope checks for the "hb" value. setPictures(String) parses a JSON array string into
 * PicUrl objects appended to the list. The red-envelope checks read a property bitmask, and only
 * while integration is enabled in AppConfigManager.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsonUtil;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTheme implements Serializable {

    private static final long serialVersionUID = 9099291624218977860L;
    public static final int OFF = 0;
    public static final int ON = 1;

    /**
     * Gson accepts the main key or any alternate; if a payload carries several of them, the last
     * one read wins.
     */
    @SerializedName(value = "t_id", alternate = {"tid","pc_tid"})
    private int tId;
    @SerializedName(value = "t_author", alternate = "nickname")
    private String authorNickname = "";
    @SerializedName("sex")
    private int authorSex = 2;
    @SerializedName(value = "t_author_avatar", alternate = "avatar")
    private String authorAvatar = "";
    @SerializedName(value = "t_title", alternate = "title")
    private String title = "";
    @SerializedName(value = "t_content", alternate = {"content","pc_content"})
    private String content = "";
    /**
     * hasVideoIndex, setPictures(String) and forMatHtmlListData dereference this list, so it must
     * stay non-null.
     */
    @SerializedName(value = "t_pictures", alternate = {"pictures","pc_pictures"})
    private List<PicUrl> pictures = new ArrayList<PicUrl>();// 图集或缩略图
    @SerializedName(value = "t_create_time", alternate = {"createTime","pc_create_time"})
    private long createTime;
    @SerializedName(value = "t_comment_num", alternate = "commentCount")
    private int commentNum;
    /**
     * forMatHtmlListData does not output this field; its "favorNum" key carries mCandyNum instead.
     */
    @SerializedName(value = "f_favor_num", alternate = "favorCount")
    private int favourNum;// 点赞人数或者糖果数
    @SerializedName(value = "ismycomment")
    private int commented;// 是否已评论
    @SerializedName(value = "ismyfavor")
    private int favour;// 是否已点赞
    @SerializedName("gName")
    private String gName = "";//板块名
    @SerializedName("isplusv")
    private int isplusv;//是否加V
    @SerializedName(value = "t_uid", alternate = {"uid","pc_uid"})
    private int authorUid;//作者用户id
    @SerializedName("userInfo")
    private User mUserInfo = new User();
    /**
     * Kept as a string; isElite treats any non-empty value other than "0" as elite.
     */
    @SerializedName(value = "t_is_elite", alternate = "elite")
    private String elite = "0";// 是否为精华，0，普通贴；1，精华。
    /**
     * Bit 0x1 is tested by isHongBaoPost and bit 0x10 by isHongBaoOver.
     */
    @SerializedName("bitPropertys")
    private int mBitProperties;//帖子属性位，含红包标记
    @SerializedName("tags")
    private List<TagView.Tag> mTags = new ArrayList<TagView.Tag>();

    @SerializedName("atUser")
    private ArrayList<AtUser> mAtUsers = new ArrayList<>();

    @SerializedName("candyCount")
    private int mCandyNum;// 糖果总数

    @SerializedName("ismycandy")
    private int mIsSendCandy;

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public int getFavour() {
        return favour;
    }

    public void setElite(String elite) {
        this.elite = elite;
    }

    public String getElite() {
        return elite;
    }

    public void setCommented(int commented) {
        this.commented = commented;
    }

    public int getCommented() {
        return commented;
    }

    /**
     * True for any non-empty value other than "0".
     */
    public boolean isElite() {
        return !TextUtils.isEmpty(elite) && !"0".equals(elite);
    }

    public boolean isComment() {
        // Only the exact value 1 counts as commented.
        return commented == 1;
    }


    public List<TagView.Tag> getTags() {
        // When mTags is null this hands back a new empty list each call, so items added to that
        // result are not kept.
        return mTags == null ? new ArrayList<TagView.Tag>() : mTags;
    }

    public void setTags(List<TagView.Tag> tags) {
        this.mTags = tags;
    }

    public class AtUser implements Serializable {
        private static final long serialVersionUID = -7872217007379662694L;
        @SerializedName("uid")
        int mAtUserId;
        @SerializedName("nickname")
        String mAtUserName = "";
    }

    /**
     * isNewFormat为0时返回带postItems的对象，否则直接返回帖子数组
     */
    public static String forMatHtmlListData(List<MyTheme> list, int isNewFormat) {
        // Wrapper holding the post array under "postItems"; used only when isNewFormat is 0.
        JSONObject jobReturn = new JSONObject();
        JSONArray jaPostItem = new JSONArray();
        try {

            // The list must be non-null. An empty list yields {"postItems":[]} or [] depending on
            // the format flag.
            for (MyTheme theme : list) {
                JSONObject job = new JSONObject();
                job.put("id", theme.gettId());// id:帖子id
                job.put("uid", theme.getAuthorUid()); // uid:用户id
                job.put("name", theme.getAuthorNickname()); // name:作者
                job.put("avatar", theme.getAuthorAvatar()); // avatar:头像
                // Without user info the "pendant" key is left out of that post.
                if (theme.getUserInfo() != null)
                    job.put("pendant", theme.getUserInfo().getPendant());// 头像挂件
                job.put("sex", theme.getAuthorSex()); // sex:性别
                job.put("v", theme.getIsplusv());
                job.put("title", theme.getTitle()); // title:标题
                job.put("text", theme.getContent());// text: 文字内容
                job.put("time", theme.getCreateTime()); // time:发表时间
                JSONArray jaPicture = new JSONArray();
                // If any picture is a video, only the first video is written, with its url,
                // duration and video=1, and the other pictures are dropped. Otherwise every
                // picture is written with just its url.
                int videoIndex = theme.hasVideoIndex();
                if (videoIndex >= 0) {
                    JSONObject jo = new JSONObject();
                    PicUrl picUrl = theme.getPictures().get(videoIndex);
                    jo.put("url", picUrl.getUrl());
                    jo.put("duration", picUrl.getVideoDuration());
                    jo.put("video", 1);
                    jaPicture.put(jo);
                } else {
                    for (PicUrl purl : theme.getPictures()) {
                        JSONObject jo = new JSONObject();
                        jo.put("url", purl.getUrl());
                        jaPicture.put(jo);
                    }
                }
                job.put("picture", jaPicture);
                // "favorNum" carries the candy total and "myfavor" the candy-sent flag, not
                // favourNum or favour.
                job.put("favorNum", theme.getCandyNum()); // favorNum: 喜欢数
                job.put("commentNum", theme.getCommentNum()); // commentNum:
                // 评论数
                job.put("myfavor", theme.getIsSendCandy());
                job.put("mycomment", theme.commented);
                job.put("postbarName", theme.getGName());

                JSONArray ja_Tag = new JSONArray();
                // Size is read once; each loop step calls getTags again for the item.
                int size = theme.getTags().size();
                for (int i = 0; i < size; i++) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", theme.getTags().get(i).getId());
                    jo.put("name", theme.getTags().get(i).getName());
                    ja_Tag.put(jo);
                }
                job.put("tags", ja_Tag);

                // Yields 0, 1 or 2. With integration on, bits 0x11 give 1 (active) and bits 0x01
                // give 2 (exhausted). Bits 0x10 or 0 give 0 (not a red-envelope post). With
                // integration off, every post gives 0.
                job.put("hb", theme.isHongBaoPost() ? (theme.isHongBaoOver() ? 2 : 1) : 0);
                jaPostItem.put(job);
            }

            jobReturn.put("postItems", jaPostItem);

        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        // Only 0 selects the wrapped object; any other value returns the bare array.
        return isNewFormat == 0 ? jobReturn.toString() : jaPostItem.toString();
    }

    /**
     * A string that is not a JSON array is ignored. Array elements that are not objects are
     * skipped. Parsed pictures are appended to the current list, not substituted for it, so
     * calling this twice duplicates entries. A JSONException keeps whatever was appended before
     * it.
     */
    public void setPictures(String pictureUrl) {
        JSONArray ja = null;
        if (JsonUtil.parseJsonType(pictureUrl) == JsonUtil.JSON_TYPE.JSON_TYPE_ARRAY) {
            try {
                ja = new JSONArray(pictureUrl);
                for (int j = 0; j < ja.length(); j++) {
                    if (ja.optJSONObject(j) != null) {
                        JSONObject jo = ja.optJSONObject(j);
                        PicUrl picUrl = new PicUrl();
                        picUrl.init(jo);
                        this.getPictures().add(picUrl);
                    }
                }
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    public int getAuthorUid() {
        return authorUid;
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PicUrl> getPictures() {
        return pictures;
    }

    public void setPictures(List<PicUrl> pictures) {
        this.pictures = pictures;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(int favourNum) {
        this.favourNum = favourNum;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public int getIsplusv() {
        return isplusv;
    }

    public void setIsplusv(int isplusv) {
        this.isplusv = isplusv;
    }

    public int getAuthorSex() {
        return authorSex;
    }

    public User getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(User userInfo) {
        this.mUserInfo = userInfo;
    }

    public int getCandyNum() {
        return mCandyNum;
    }

    public int getIsSendCandy() {
        return mIsSendCandy;
    }

    // 判断帖子是不是含有视频，没有返回-1
    public int hasVideoIndex() {
        // Returns the first video's position. For example, pictures [image, video, video] give 1,
        // and a list with no video gives -1.
        int index = -1;
        int size = pictures.size();
        for (int i = 0; i < size; i++) {
            if (pictures.get(i).isVideo()) {
                index = i;
                break;
            }
        }
        return index;
    }

    // 位0x1：红包帖
    public boolean isHongBaoPost() {
        // Both bit checks also require integration to be enabled; when it is off this returns
        // false.
        return AppConfigManager.getInstance().isIntegrationEnabled() && ((mBitProperties & 1) > 0);
    }

    // 位0x10未置位时红包已领完
    public boolean isHongBaoOver() {
        // Also false when integration is off, so forMatHtmlListData never reports an exhausted
        // envelope then.
        return AppConfigManager.getInstance().isIntegrationEnabled() && ((mBitProperties & 0x10) == 0);
    }

}
