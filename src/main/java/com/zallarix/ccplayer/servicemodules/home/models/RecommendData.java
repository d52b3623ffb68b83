/*
 * Holds one recommended feed item that Gson parses from JSON. The type field marks articles,
 * videos and other kinds, and the item also carries display hints such as image style, padding,
 * tags and counters. Several getters build a value on first use and keep it in a field: the detail
 * URL, the cover PicUrl and the PicUrl list for the pictures. The first call therefore fixes each
 * of these results. Detail links come from the item's own link or a fixed article-detail path,
 * with the current account uid and app id from AppContext appended. The numeric id is the item's
 * identity and drives equals, hashCode and the read check in CommonDataManager.
 */
package com.zallarix.ccplayer.servicemodules.home.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendData implements Serializable {
	private static final long serialVersionUID = -1097381460106521860L;

	public static final int RECOMMEND_TYPE_ARTICLE = 2;
	public static final int RECOMMEND_TYPE_VIDEO = 3;
	public static final int RECOMMEND_TYPE_FEATURE = 11;
	public static final int LIVE_TELECAST = 6;

	public static final int TYPE_SMALL = 0;
	public static final int TYPE_BIG = 1;

	public static final int TYPE_THREE = 2;
	
	public static final int TYPE_INFORMATION_SPECIAL = 3;

	@SerializedName("id")
	private int mId;
	@SerializedName("type")
	private int mType;

	@SerializedName("title")
	private String mTitle = "";
	@SerializedName("clientTags")
	private String mClientTags = "";

	/**
	 * When JSON has no imgStyle this stays at 1, the same value as TYPE_BIG.
	 */
	@SerializedName("imgStyle")
	private int mMode = 1;

	@SerializedName("img")
	private String mImage;

	@SerializedName("pictures")
	private List<String> mPictures = new ArrayList<>();

    public void setImage(String mImage) {
        this.mImage = mImage;
    }

    public void setPictures(List<String> pictures) {
        this.mPictures = pictures;
    }

    public List<String> getPictures() {
        return mPictures;
    }

	@SerializedName("content")
	private String mContent;

	/**
	 * Not mapped from JSON; getPicUrlArrayList fills it from mPictures on first use.
	 */
	private ArrayList<PicUrl> mPicUrlArrayList = new ArrayList<>();

    public String getYouxinUrl() {
        // Returns an empty string in place of null, so callers can concatenate or test length
        // without a null check.
        return mYouxinUrl==null?"":mYouxinUrl;
    }

    public void setYouxinUrl(String youxinUrl) {
        this.mYouxinUrl = youxinUrl;
    }

    @SerializedName("youxinUrl")
    private String mYouxinUrl;

    public int getReadNum() {
        // Adds only the youxinApp and strategyApp counters of the pvs block and ignores the all,
        // appOut and website counts. An item without a pvs block reads as 0; for example 120 plus
        // 30 gives 150.
        return getPVCount() != null ? getPVCount().mYouxinAppCount + getPVCount().mStrategyAppCountp : 0;
    }

    public static String jointUrl(int articleId) {
        // Ignores any link the item carries and builds the detail path from the id alone. The uid
        // and app id are read from AppContext on every call, so the link reflects the account
        // signed in at call time.
        return new StringBuilder().append("https://articles.example/v2/app/artdetail/").append(articleId).append(".html")
                .append("?uid=").append(AppContext.getInstance().getAccount().getUid())
                .append("&appId=").append(AppContext.getAppId()).toString();
    }

    public String getYxUrl(int articleId) {
        // Uses this item's youxinUrl when it is non-empty, else the article-detail path for
        // articleId, and then always appends ?uid= and &appId= with the current values. For id 42
        // with no youxinUrl the result is the path ending in 42.html followed by those two
        // parameters.
        return (TextUtils.isEmpty(mYouxinUrl) ? "https://articles.example/v2/app/artdetail/"+articleId+".html" : mYouxinUrl)
                +"?uid=" + AppContext.getInstance().getAccount().getUid()+"&appId="+AppContext.getAppId();
    }

    public static String getYxUrl(String youxinUrl, int articleId) {
        // Static form for callers that hold only a link string and an id; an empty link falls back
        // to jointUrl, so both branches end with the same uid and appId parameters.
        return TextUtils.isEmpty(youxinUrl) ? jointUrl(articleId) :
                youxinUrl +"?uid=" + AppContext.getInstance().getAccount().getUid()+"&appId="+AppContext.getAppId();
    }

    private PicUrl mPicUrl;

    public PicUrl getPicUrl(){
        // Built once from getImage; a later setImage does not replace the cached PicUrl.
        if(mPicUrl==null){
            mPicUrl = PicUrl.newPicUrl(getImage());
        }
        return mPicUrl;
    }

    public boolean isReaded(){
        // Not stored on the item: asks CommonDataManager on each call whether this id is among the
        // read ids, so the answer follows that store.
        return CommonDataManager.getInstance().hasReadId(getId());
    }

    @Override
    public boolean equals(Object o) {
        // Two items of exactly the same class are equal when their ids match. The super.equals
        // branch is Object identity, which already implies equal ids. hashCode returns the id to
        // match, so sets and maps treat items with one id as one entry.
        return o!=null && o.getClass() == getClass()&&( ((RecommendData) o).getId() == getId() || super.equals(o));
    }

    @Override
    public int hashCode() {
        return getId();
    }

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getContent() {
		// A missing content field reads as an empty string.
		return mContent==null?"":mContent;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		this.mTime = time;
	}

	@SerializedName("time")
	private long mTime;

	public String getUrl() {
        // A null or empty url is replaced by getYxUrl(getId()) and kept in mUrl, so later calls
        // return the stored string even if the account changes. A non-empty value from JSON or
        // setUrl is returned as is.
        if(TextUtils.isEmpty(mUrl)){
            mUrl = getYxUrl(getId());
        }
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public int getAVideo() {
		return mAVideo;
	}

	public void setAVideo(int aVideo) {
		this.mAVideo = aVideo;
	}

	@SerializedName("url")
	private String mUrl;
	
	@SerializedName("aVideo")
	private int mAVideo;

	public String getClientTags() {
		return mClientTags;
	}

	public void setClientTags(String clientTags) {
		this.mClientTags = clientTags;
	}

	@SerializedName("orderKey")
	private long mOrderKey;

	public long getOrderKey() {
		return mOrderKey;
	}

	public void setOrderKey(long orderKey) {
		this.mOrderKey = orderKey;
	}

	@SerializedName("top")
	private int top;

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	@SerializedName("collectid")
	private int mCollectid;

	public int getCollectid() {
		return mCollectid;
	}

	public void setCollectid(int collectid) {
		this.mCollectid = collectid;
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		this.mMode = mode;
	}

	public ArrayList<PicUrl> getPicUrlArrayList() {
		// Fills the list only while it is empty, converting each mPictures entry in order. After
		// the first fill, a later setPictures does not change what is returned. With null or empty
		// pictures the list stays empty and is checked again on the next call.
		if (mPicUrlArrayList == null || mPicUrlArrayList.size() == 0) {
			for (int i = 0; mPictures != null && i < mPictures.size(); i++) {
				mPicUrlArrayList.add(PicUrl.newPicUrl(mPictures.get(i)));
			}
		}
		return mPicUrlArrayList;
	}

	public String getPlayLink() {
		return mPlayLink;
	}

	public void setPlayLink(String playLink) {
		this.mPlayLink = playLink;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String duration) {
		this.mDuration = duration;
	}

	public String getImage() {
		return mImage;
	}

	public PVCount getPVCount() {
		return mPVCount;
	}

	public void setPVCount(PVCount pVCount) {
		this.mPVCount = pVCount;
	}

	@SerializedName("pvs")
	private RecommendData.PVCount mPVCount;

	@SerializedName("commentCount")
	private int mCommentCount;

	public int getCommentCount() {
		return mCommentCount;
	}

	public void setCommentCount(int commentCount) {
		this.mCommentCount = commentCount;
	}

	@SerializedName("playLink")
	private String mPlayLink = "";

	@SerializedName("duration")
	private String mDuration;

	@SerializedName("tags")
	private ArrayList<TagView.Tag> mTags = new ArrayList<>();
	
	public ArrayList<TagView.Tag> getTags() {
		return mTags;
	}

	public String getTagNames() {
		// Joins tag names with commas and no spaces, so tags A, B and C give "A,B,C". A null or
		// empty tag list gives an empty string.
		StringBuilder sb = new StringBuilder("");
		if (mTags == null)
			return sb.toString();
		
		Iterator<TagView.Tag> it = mTags.iterator();
		if (it.hasNext()) {
			// Appends one name and returns as soon as the last one is written, so no trailing
			// comma appears.
			for (;;) {
				TagView.Tag e = it.next();
				sb.append(e.getName());
				if (! it.hasNext())
					return sb.toString();
				sb.append(',');
			}
		}
		return sb.toString();
	}

	public void setTags(ArrayList<TagView.Tag> tags) {
		this.mTags = tags;
	}
	
	@SerializedName("isclips")
	private int mIsClips = 0;
	
	public boolean IsShortVideo() {
		// Only the value 1 counts as a short video; the default 0 and any other value give false.
		return mIsClips == 1;
	}
	
	public void setIsShortVideo(int pIsCLips) {
		mIsClips = pIsCLips;
	}

	/**
	 * Has no SerializedName, so it is client-side state that starts true for every parsed item.
	 */
	private boolean mIsNeedPadding = true;

	public boolean getIsNeedPadding(){
		return mIsNeedPadding;
	}

	public void setIsNeedPadding(boolean pIsNeedPadding){
		this.mIsNeedPadding = pIsNeedPadding;
	}
	
	
	@SerializedName("favorCount")
	private int mPraiseCount;
	
	@SerializedName("ismyfavor")
    private int mIsMyPraise;
	

	public int getPraiseCount() {
		return mPraiseCount;
	}

	public void setPraiseCount(int mPraiseCount) {
		this.mPraiseCount = mPraiseCount;
	}
	
	public boolean getIsMyPraise() {
		// 1 means the current user has praised the item; any other value is false.
		return mIsMyPraise == 1;
	}

	public void setIsMyPraise(int pIsMyPraise) {
		this.mIsMyPraise = pIsMyPraise;
	}
	
	/**
	 * Per-channel view counters from the pvs block. Only the youxinApp and strategyApp values have
	 * getters, and getReadNum sums those two.
	 */
	public class PVCount implements Serializable{
		private static final long serialVersionUID = -4470893594174858643L;

		@SerializedName("all")
		private int mAllCount;

		@SerializedName("appOut")
		private int mAppOutCount;

		@SerializedName("website")
		private int mWebSiteCount;

		@SerializedName("youxinApp")
		private int mYouxinAppCount;

		public int getYouxinAppCount() {
			return mYouxinAppCount;
		}

		public int getStrategyAppCountp() {
			return mStrategyAppCountp;
		}

		@SerializedName("strategyApp")
		private int mStrategyAppCountp;
		
	}
	
}
