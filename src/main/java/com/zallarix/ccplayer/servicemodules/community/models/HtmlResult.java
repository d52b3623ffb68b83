/*
 * Turns the JSON body returned by the rich-text editor into title, content, mentioned users, media
 * and vote, and keeps the raw body in result. The String constructor parses the body and calls
 * init, which hands each part to its own helper. A JSONException from a malformed body is logged,
 * and the fields keep their defaults. Each media key is looked up in AppCache to collect PicUrl
 * objects, and a marker entry in the media array switches the pictures after it to fans-only.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.BaseUser;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.cache.AppCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 富文本編輯器选择图片或发布话题后返回的结果
 */
public class HtmlResult extends BaseModel implements Serializable {
    private static final long serialVersionUID = 3817362646663534210L;
    /**
     * Marker entry in the media array. It is added to neither list, and every cached picture after
     * it gets onlyFans set to 1.
     */
    private static final String ONLY_FANS_FLAG = "__onlyfans__";
    public String content;//内容
    public String title; //标题
    public ArrayList<BaseUser> atUserList = new ArrayList<>();
    public String result;
    public ArrayList<PicUrl> picUrls = new ArrayList<>();
    public ArrayList<String> mediaList = new ArrayList<>();
    //投票
    public Vote mVote = new Vote();
    public boolean mOnlyFans = false;
    public boolean mCopyRight = false; //是否勾选了版权声明复选框

    public HtmlResult() {

    }

    public HtmlResult(String body) {
        result = body;
        try {
            init(new JSONObject(body));
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    @Override
    protected void init(JSONObject jsonObject) {
        title = jsonObject.optString("title");
        content = jsonObject.optString("html");
        initAtUserList(jsonObject.optJSONObject("at"));
        initMediaList(jsonObject.optJSONArray("media"));
        initVote(jsonObject.optJSONObject("vote"));
        mOnlyFans = jsonObject.optBoolean("onlyfans");
        mCopyRight = jsonObject.optBoolean("copyright");
    }

    /**
     * 初始化投票列表
     *
     * @param object jsonObject
     */
    protected void initVote(JSONObject object) {
        if (null != object) {

            //设置voteId值
            mVote.setVoteId(Integer.MAX_VALUE);

            // 结束时间为当前时间加7天
            mVote.setVoteEndTime(TimeUtils.getCurrentTimeMillis() + 604800000L);

            //设置投票的模式（单选还是多选）
            mVote.setVoteMode(object.optInt("mode"));
            // Each list entry becomes a VoteItem that carries only its title. Items are appended
            // to the existing list, so a second initVote call adds them again.
            JSONArray array = object.optJSONArray("list");

            if (null != array && array.length() > 0) {

                int length = array.length();

                for (int i = 0; i < length; i++) {

                    VoteItem voteItem = new VoteItem();

                    String title = array.optString(i);

                    voteItem.setTitle(title);

                    mVote.getVoteItemList().add(voteItem);
                }
            }
        }
    }

    protected void initAtUserList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Keys are uid strings and values are nicknames; for example {"123":"Tom"} gives one
        // BaseUser with uid 123. A non-numeric key makes Integer.valueOf throw
        // NumberFormatException, which is not a JSONException, so the constructor's catch does not
        // handle it.
        Iterator<String> itr = jsonObject.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            String nickname = jsonObject.optString(key);
            BaseUser user = new BaseUser();
            user.setUid(Integer.valueOf(key));
            user.setNickname(nickname);
            atUserList.add(user);
        }
    }

    protected void initMediaList(JSONArray jsonArray) {
        if (jsonArray != null) {
            int count = jsonArray.length();
            // Example: ["a","__onlyfans__","b"] gives mediaList [a, b], with a's PicUrl at
            // onlyFans 0 and b's at 1. A key with no cached PicUrl stays in mediaList but is left
            // out of picUrls.
            int onlyFans = 0;
            for (int i = 0; i < count; i++) {
                String key = jsonArray.optString(i);
                if (ONLY_FANS_FLAG.equals(key)) {
                    onlyFans = 1;
                    continue;
                }
                mediaList.add(key);
                PicUrl picUrl = AppCache.getPicUrl(key);
                if (picUrl != null) {
                    picUrl.setOnlyFans(onlyFans);
                    picUrls.add(picUrl);
                }
            }
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && atUserList.isEmpty() && mediaList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the raw body, which the no-arg constructor leaves null.
        if (o != null && o.getClass() == getClass()) {
            HtmlResult htmlResult = (HtmlResult) o;
            return TextUtils.equals(result, htmlResult.result);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal bodies have equal lengths, so this hash agrees with equals. A null body hashes to
        // 0.
        return result == null ? 0 : result.length();
    }

}
