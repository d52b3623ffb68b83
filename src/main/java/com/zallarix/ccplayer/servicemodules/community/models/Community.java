/*
 * Models the square page response as Gson reads it: game info, feed config, pinned and mixed post
 * lists, tabs, the admin set and options carrying the user. Game getters return 0, "" or null when
 * gameInfo is null, while getGame, setGid and getUser create empty objects instead. The int
 * constants are bit flags: each single flag is a power of two and the REFRESH_ values are unions
 * of them, so REFRESH_ALL = 64|16|1|2 = 83 and a caller can test one part with a bitwise AND.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场模型
 */
public class Community implements Serializable {

    private static final long serialVersionUID = 1126023090339551736L;

    public static final int POST_INFO = 1;

    public static final int MODULE_INFO = 2;

    public static final int TOP_POST_LIST = 4;

    public static final int POST_LIST = 8;

    /**
     * 9 is POST_LIST | POST_INFO (8 + 1).
     */
    public static final int REFRESH_PREVIEW_YOU_XIN_CIRCLE = 9;

    /**
     * 13 is POST_LIST | TOP_POST_LIST | POST_INFO (8 + 4 + 1).
     */
    public static final int REFRESH_ALL_POST_LIST = 13;

    public static final int ADMIN_INFO = 16;

    public static final int HOT_POST_LIST = 32;

    public static final int CATEGORY_LIST = 64;

    /**
     * 4 | 32 = 36.
     */
    public static final int REFRESH_HOT_POST_LIST = TOP_POST_LIST | HOT_POST_LIST;

    //刷新有信圈所有数据
    public static final int REFRESH_YOU_XIN_CIRCLE = CATEGORY_LIST | ADMIN_INFO | POST_INFO;

    //刷新所有数据
    public static final int REFRESH_ALL = REFRESH_YOU_XIN_CIRCLE | MODULE_INFO;

    private static final int BASE = 0x01;

    @SerializedName("options")
    private Options mOptions = new Options();

    //游戏信息
    @SerializedName("gameInfo")
    private Game mGame = new Game();

    // 帖子流配置信息
    @SerializedName("config")
    private List<ModuleConfig> mModuleConfigs = new ArrayList<ModuleConfig>();

    //置顶帖子列表
    @SerializedName("topList")
    private List<BaseRecommend> mTopPostList = new ArrayList<>();

    //广场的混合帖子流
    @SerializedName(value = "allList", alternate = {"hotList", "searchList", "list"})
    private List<Recommend> mPostList = new ArrayList<>();

    //帖子管理成员
    @SerializedName("admin")
    private AdminSet mAdminSet = new AdminSet();

    @SerializedName("orderKey")
    protected String mOrderKey = "";

    public String getOrderKey() {
        return mOrderKey;
    }

    public void setOrderKey(String orderKey) {
        mOrderKey = orderKey;
    }

    /**
     * Copies the tabs into a new list typed as ICategory, so callers can change the result without
     * altering the model.
     */
    public List<TabViewPagerHelper.ICategory> getTabList() {
        List<TabViewPagerHelper.ICategory> list = new ArrayList<>();
        list.addAll(mTabList);
        return list;
    }

    /**
     * A payload with "admin": null yields false.
     */
    public boolean isAdmin() {
        return mAdminSet != null && mAdminSet.isAdmin();
    }

    @SerializedName("tabList")
    private List<PostTabModel> mTabList = new ArrayList<>();

    public Options getOptions() {
        return mOptions;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isTopPostListEmpty() {
        return mTopPostList == null || mTopPostList.isEmpty();
    }

    public List<ModuleConfig> getModuleConfigs() {
        return mModuleConfigs;
    }

    public boolean isModuleConfigsEmpty() {
        return mModuleConfigs == null || mModuleConfigs.isEmpty();
    }

    /**
     * The head is empty only when both the module configs and the pinned posts are null or empty.
     */
    public boolean isHeadEmpty() {
        return isModuleConfigsEmpty() && isTopPostListEmpty();
    }

    public List<BaseRecommend> getTopPostList() {
        return mTopPostList;
    }

    public void setTopPostList(List<BaseRecommend> topPostList) {
        this.mTopPostList = topPostList;
    }

    public List<Recommend> getPostList() {
        return mPostList;
    }

    public int getGId() {
        return (mGame != null) ? mGame.getGId() : 0;
    }

    public String getGName() {
        return (mGame != null) ? mGame.getGName() : "";
    }

    public String getGICon() {
        return (mGame != null) ? mGame.getGIcon() : "";
    }

    public PicUrl getGIConPicUrl() {
        return (mGame != null) ? mGame.getGIconPicUrl() : null;
    }

    public String getGCode() {
        return (null != mGame) ? mGame.getGCode() : "";
    }

    public int getGRoomId() {
        return (null != mGame) ? mGame.getGRoomId() : 0;
    }

    @SerializedName("scrollId")
    protected int mScrollId;

    public int getScrollId() {
        return mScrollId;
    }

    public Game getGame() {
        if (mGame == null) {
            mGame = new Game();
        }
        return mGame;
    }

    /**
     * Casts to Game, so passing a BaseGame that is not a Game throws ClassCastException; null is
     * accepted, and the game getters then fall back to their defaults.
     */
    public void setGame(BaseGame game) {
        this.mGame = (Game) game;
    }

    public int getZoneId() {
        return mGame == null ? 0 : mGame.getGZoneId();
    }

    public void setGid(int id) {
        if (mGame == null) {
            mGame = new Game();
        }
        mGame.setGId(id);
    }

    /**
     * Recreates the options when they are null, and Options.getUser recreates the user, so this
     * never returns null.
     */
    public User getUser() {
        if (mOptions == null) {
            mOptions = new Options();
        }
        return mOptions.getUser();
    }


    /**
     * Carries the user info and a gid kept apart from gameInfo's id.
     */
    protected class Options implements Serializable {
        private static final long serialVersionUID = 8634965537167517821L;
        @SerializedName("userInfo")
        private User mUser = new User();
        @SerializedName("gid")
        private int mGId;

        public Options() {
        }

        public User getUser() {
            if (null == mUser) {
                mUser = new User();
            }
            return mUser;
        }

        public int getGId() {
            return mGId;
        }
    }
}
