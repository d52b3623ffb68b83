/*
 * Adapts a MyTheme post into a search result row. The row's id, title, text, image and sex come
 * from the post, and the other fields have fixed values. forMatHtmlListDataNew turns a list of
 * such rows into a JSON string under "postItems".
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.me.models.MyTheme;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ContentUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostModel extends MyTheme implements ISearchItemModel {

    private static final long serialVersionUID = 9099291624218977860L;

    private PicUrl authorAvatarPicUrl;

    /**
     * The type is always 1, so setSearchType has no effect.
     */
    @Override
    public int getSearchType() {
        return 1;
    }

    @Override
    public void setSearchType(int type) {
    }

    @Override
    public int getId() {
        return gettId();
    }

    @Override
    public void setId(int id) {
        settId(id);
    }

    @Override
    public PicUrl getImageUrl() {
        // Builds the avatar PicUrl once and caches it. A later setImageUrl replaces the cached
        // value.
        if(authorAvatarPicUrl == null) {
            authorAvatarPicUrl = PicUrl.newPicUrl(getAuthorAvatar());
        }
        return authorAvatarPicUrl;
    }

    @Override
    public void setImageUrl(PicUrl imageUrl) {
        authorAvatarPicUrl = imageUrl;
    }

    @Override
    public String getTitleText() {
        return getTitle();
    }

    @Override
    public void setTitleText(String titleText) {
        setTitle(titleText);
    }

    @Override
    public String getSubText() {
        return getContent();
    }

    @Override
    public void setSubText(String subText) {
        setContent(subText);
    }

    /**
     * Count, group type, tag and top flag are fixed at 0, and the count text is null. The matching
     * setters do nothing.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public String getCountText() {
        return null;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public void setGroupType(int groupType) {

    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getSex() {
        return getAuthorSex();
    }

    @Override
    public int getATop() {
        return 0;
    }

    /**
     * All four sort keys are empty strings, so posts give a sorter nothing to tell them apart by.
     */
    @Override
    public String getSortObject1() {
        return "";
    }

    @Override
    public String getSortObject2() {
        return "";
    }

    @Override
    public String getSortObject3() {
        return "";
    }

    @Override
    public String getSortObject4() {
        return "";
    }

    /**
     * Every element must be a SearchPostModel, or the cast below throws ClassCastException.
     */
    public static String forMatHtmlListDataNew(List<ISearchItemModel> list) {

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (ISearchItemModel model : list) {

                SearchPostModel postModel = (SearchPostModel) model;
                JSONObject obj = new JSONObject();

                obj.put("id", postModel.gettId());
                obj.put("uid", postModel.getAuthorUid());
                obj.put("name", postModel.getAuthorNickname());
                obj.put("sex", postModel.getAuthorSex());
                obj.put("avatar", postModel.getAuthorAvatar());
                obj.put("v", postModel.getIsplusv());

                obj.put("title", postModel.getTitle());
                obj.put("text", ContentUtil.formatContent(postModel.getContent()));

                obj.put("elite", postModel.getElite());
                obj.put("time", postModel.getCreateTime());

                JSONArray picturesArray = new JSONArray();
                // A non-negative index means the post has a video. Only that picture is written,
                // with its duration and video set to 1. For example, index 2 writes only the third
                // picture. Otherwise every picture is written with its url alone.
                int videoIndex = postModel.hasVideoIndex();
                if (videoIndex >= 0) {

                    JSONObject picObj = new JSONObject();
                    PicUrl picUrl = postModel.getPictures().get(videoIndex);
                    picObj.put("url", picUrl.getUrl());
                    picObj.put("duration", picUrl.getVideoDuration());
                    picObj.put("video", 1);
                    picturesArray.put(picObj);
                } else {
                    for (PicUrl picUrl : postModel.getPictures()) {
                        JSONObject picObj = new JSONObject();
                        picObj.put("url", picUrl.getUrl());
                        picturesArray.put(picObj);
                    }
                }
                obj.put("picture", picturesArray);

                obj.put("favorNum", postModel.getFavourNum());
                obj.put("commentNum", postModel.getCommentNum());
                obj.put("myfavor", postModel.getFavour());
                obj.put("mycomment", postModel.getCommented());

                obj.put("postbarName", postModel.getGName());
                jsonArray.put(obj);
            }

            // This put comes after the loop. So if a JSONException occurs inside the loop,
            // "postItems" is never added and the method returns "{}".
            jsonObject.put("postItems", jsonArray);

        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return jsonObject.toString();
    }
}
