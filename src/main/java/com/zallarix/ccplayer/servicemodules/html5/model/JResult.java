package com.zallarix.ccplayer.servicemodules.html5.model;

import com.zallarix.ccplayer.servicemodules.PicUrl;

import java.util.List;

/** The parameters that a page sends with an event (see JEventResult). */
public class JResult {
    private int id;
    private int uid;
    private int rid;
    private int gId;
    private int index;
    private String text;
    private String url;
    private String videoUrl;
    private String href;
    private String tagName;
    private int tagFlag;
    private int localState;
    /** The image may not be saved by others. */
    private boolean prevent;
    private List<PicUrl> picUrlList;
    /** [top, height] of the element the event came from. */
    private List<Integer> rect;
    /** [top, height] of each image of a preview, by position. */
    private List<List<Integer>> rects;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getRid() {
        return rid;
    }

    public int getGId() {
        return gId;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getHref() {
        return href;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagFlag() {
        return tagFlag;
    }

    public int getLocalState() {
        return localState;
    }

    public boolean isPrevent() {
        return prevent;
    }

    public List<PicUrl> getPicUrlList() {
        return picUrlList;
    }

    /**
     * The rect field, [top, height]; null when the page sent none.
     */
    public List<Integer> getRectList() {
        return rect;
    }

    public List<Integer> getRect(int position) {
        // A missing list or a position outside it gives null. For example, with two rects,
        // position 2 gives null instead of throwing.
        return rects == null || position < 0 || position >= rects.size() ? null : rects.get(position);
    }
}
