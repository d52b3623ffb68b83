/*
 * A single video entry that extends RecommendData with Gson-mapped order, name, image type and mid
 * fields. The static helpers build instances from a RecommendData, from a list of them, or from
 * loose fields such as play link, id, title and image.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video.
 */
public class VideoItemData extends RecommendData implements Serializable {

    private static final long serialVersionUID = -7238826819342443502L;

    @SerializedName("orderId")
    private int mOrderId;//": 0

    @SerializedName("name")
    private String mName = "";

    /**
     * handleVideoList and splitIntoPairs set this to 0 for items placed in a pair row and to 1 for
     * a lone item.
     */
    @SerializedName("imgtype")
    private int mImgType;

    @SerializedName("mid")
    private int mid;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getImgType() {
        return mImgType;
    }

    public void setImgType(int imgType) {
        this.mImgType = imgType;
    }

    /**
     * A null source yields a new VideoItemData with default field values rather than null.
     */
    public static VideoItemData RecommendDataToVideoItemData(RecommendData recommendData) {
        VideoItemData videoItemData = new VideoItemData();
        if (recommendData != null) {
            videoItemData.setId(recommendData.getId());
            videoItemData.setTitle(recommendData.getTitle());
            // The source title fills both the title and the name.
            videoItemData.setName(recommendData.getTitle());
            videoItemData.setTime(recommendData.getTime());
            videoItemData.setType(recommendData.getType());
            videoItemData.setYouxinUrl(recommendData.getYouxinUrl());
            videoItemData.setPlayLink(recommendData.getPlayLink());
            videoItemData.setImage(recommendData.getImage());
            videoItemData.setAVideo(recommendData.getAVideo());
            videoItemData.setClientTags(recommendData.getClientTags());
            videoItemData.setTags(recommendData.getTags());
            videoItemData.setOrderKey(recommendData.getOrderKey());
            videoItemData.setMode(recommendData.getMode());
            videoItemData.setPictures(recommendData.getPictures());
            videoItemData.setTop(recommendData.getTop());
            videoItemData.setPVCount(recommendData.getPVCount());
            videoItemData.setCommentCount(recommendData.getCommentCount());
            videoItemData.setCollectid(recommendData.getCollectid());

            videoItemData.setDuration(recommendData.getDuration());
            videoItemData.setPraiseCount(recommendData.getPraiseCount());
            // The boolean praise flag is stored as 1 or 0.
            videoItemData.setIsMyPraise(recommendData.getIsMyPraise() ? 1 : 0);
        }

        return videoItemData;
    }

    /**
     * Builds an item from loose fields: the cache key goes onto the item's picture URL object, and
     * the isClips flag is stored as 1 or 0 for short video.
     */
    public static VideoItemData makeToVideoItemData(String playLink, int id, String title, String image, String youxinUrl, int collectid, String cacheKey, boolean isClips) {
        VideoItemData videoItemData = new VideoItemData();
        videoItemData.setPlayLink(playLink);
        videoItemData.setId(id);
        videoItemData.setTitle(title);
        videoItemData.setImage(image);
        videoItemData.setYouxinUrl(youxinUrl);
        videoItemData.setCollectid(collectid);
        videoItemData.getPicUrl().setCacheKey(cacheKey);
        videoItemData.setIsShortVideo(isClips ? 1 : 0);
        return videoItemData;
    }


    /**
     * A null or empty list gives an empty list. Null elements become default-valued items, so the
     * output has the same size as any non-empty input.
     */
    public static List<VideoItemData> RecommendDataToVideoItemData(List<RecommendData> recommendDataList) {
        List<VideoItemData> videoItemDataList = new ArrayList<>();
        if (recommendDataList != null && !recommendDataList.isEmpty()) {
            for (RecommendData recommendData : recommendDataList) {
                VideoItemData videoItemData = RecommendDataToVideoItemData(recommendData);
                videoItemDataList.add(videoItemData);
            }
        }
        return videoItemDataList;
    }
}
