/*
 * A hero record read by Gson from the hero-home JSON, holding tag lists, the cover and topic
 * images, the update time and an intro. It is Serializable, so a list of heroes can go into a
 * fragment's Bundle. It is Cloneable, so withTop can give a ranked tag its own copy that carries a
 * rank value. That leaves the shared instance in the hero list untouched.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.model;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.home.models.SpecialTopic;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hero implements Serializable, Cloneable {

	private static final long serialVersionUID = -4870661647896574739L;
	
	/**
	 * heroID
	 */
	@SerializedName(value = "heroID")
	private int mId;
	
	/**
	 * name
	 */
	@SerializedName(value = "name")
	private String mName = "";
	
	@SerializedName("heroTag")
	private List<HeroTag> heroTagList = new ArrayList<HeroTag>();
	
	@SerializedName("topicTag")
	private List<HeroTag> topicTagList = new ArrayList<HeroTag>();
	
	/**
	 * 封面
	 */
	@SerializedName(value = "cover")
	private String mCoverUrl = "";
	
	/**
	 * 专题封面
	 */
	@SerializedName(value = "topicimg")
	private String mTopicImgUrl = "";
	
	/**
	 * Created by getTopicImgPicUrl on its first call and returned by every later call.
	 */
	private PicUrl mTopicImgPicUrl;
	
	/**
	 * 更新时间
	 * */
	@SerializedName(value = "updatetime")
	private long mUpdateTime;
	
	@SerializedName(value = "intro")
	private String mIntro = "";
	
	/**
	 * Not mapped from the hero JSON; HeroHomeResult fills it from the matching rank tag, on the
	 * copy of the hero (withTop) that the ranked tag's list holds.
	 */
	private String mTop;
	
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public List<HeroTag> getHeroTagList(){
		return heroTagList;
	}
	
	public List<HeroTag> getTopicTagList(){
		return topicTagList;
	}
	
	/**
	 * Copies only the id, name and cover; the tags, intro, update time and topic image are not
	 * carried over.
	 */
	public SpecialTopic convertToSpecialTopic() {
		SpecialTopic specialTopic = new SpecialTopic();
		specialTopic.setId(mId);
		specialTopic.setName(mName);
		specialTopic.setCoverImageUrl(mCoverUrl);
		return specialTopic;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.mUpdateTime = updateTime;
	}

	public String getTopicImgUrl() {
		return mTopicImgUrl;
	}
	
	/**
	 * 获取专题封面的PicUrl
	 */
	public PicUrl getTopicImgPicUrl() {
		// Wraps mTopicImgUrl once; later calls reuse the same PicUrl even if they ask again.
		if (mTopicImgPicUrl == null) {
			mTopicImgPicUrl = new PicUrl(mTopicImgUrl);
		}
		return mTopicImgPicUrl;
	}

	public String getIntro() {
		return mIntro;
	}

	public void setIntro(String intro) {
		this.mIntro = intro;
	}

	public String getTop() {
		return mTop;
	}

	public void setTop(String top) {
		this.mTop = top;
	}

	/**
	 * A copy of this hero carrying the given top value, for one ranked tag's list.
	 */
	public Hero withTop(String top) {
		try {
			// Object.clone is shallow, so the copy shares its tag lists and strings with this
			// hero, and only mTop differs.
			Hero hero = (Hero) clone();
			hero.mTop = top;
			return hero;
		} catch (CloneNotSupportedException e) {
			// Hero implements Cloneable, so this cannot happen; it is rethrown as an unchecked
			// error.
			throw new AssertionError(e);
		}
	}
	
}
