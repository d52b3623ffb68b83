/*
 * Holds one hero-home response: the tag list, the full hero list, the rank tags and a fresh time.
 * Tags refer to heroes by id. Ids are resolved to Hero objects through an id-to-index map over
 * mHeroList, which is built lazily. handleAllHeroes must run before getHeroList(String) can return
 * anything. It fills the transient per-tag map from one of three sources: recently played ids from
 * HeroDao, the whole list, or the tag's own ids.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.model;

import android.annotation.SuppressLint;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.zallarix.ccplayer.servicemodules.database.HeroDao;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HeroHomeResult implements Serializable {

	private static final long serialVersionUID = 5182468848920194859L;

	@SerializedName(value = "categoryList")
	private List<HeroTag> mHeroTagList = new ArrayList<HeroTag>();
	
	@SerializedName(value = "heroList")
	private List<Hero> mHeroList = new ArrayList<Hero>();
	
	@SerializedName(value = "rankTag")
	private List<HeroRankTag> mHeroRankTagList = new ArrayList<HeroRankTag>();
	
	/**
	 * 刷新时间
	 */
	@SerializedName("freshTime")
	private long freshTime;
	
	// key是:tagId-tagType
	transient private ArrayMap<String, List<Hero>> mAllHeroes = new ArrayMap<String, List<Hero>>(12);
	
	public List<HeroTag> getHeroTagList() {
		return mHeroTagList;
	}

	public List<Hero> getHeroList() {
		return mHeroList;
	}
	
	// HeroId -> 在mHeroList中的index
	transient private SparseArray<Integer> mHeroIDSparseArray;
	
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> getHeroIDSparseArray() {
		// Built once; later changes to mHeroList do not reach it, and with duplicate ids the last
		// index wins.
		if (mHeroIDSparseArray == null) {
			mHeroIDSparseArray = new SparseArray<Integer>();
			int length = mHeroList.size();
			for (int i = 0; i < length; i++) {
				mHeroIDSparseArray.put(mHeroList.get(i).getId(), i);
			}
		}
		return mHeroIDSparseArray;
	}
	
	/**
	 * A null id list gives null; otherwise heroes come out in the id list's order, and unknown ids
	 * are skipped. For example, ids [7, 99, 3] with 99 unknown yield heroes 7 and 3. These are the
	 * same Hero instances, not copies.
	 */
	private List<Hero> getHeroListByIdList(List<Integer> heros) {
		List<Hero> heroList = null;
		if (heros != null) {
			heroList = new ArrayList<Hero>();
			Integer index;
			SparseArray<Integer> indexArray = getHeroIDSparseArray();
			for (int id : heros) {
				index = indexArray.get(id);
				if (index != null) {
					heroList.add(mHeroList.get(index));
				}
			}
		}
		return heroList;
	}

	/**
	 * Only the first tag matching both id and type is used. Rank "top" values from the first rank
	 * tag with this targetId are set on copies of the heroes, so other tags' lists keep theirs.
	 */
	public List<Hero> getHeroListByTagType(int targetId, int tagType) {
		int targetIndex = -1;
		HeroTag heroTag;
		for (int i = 0, length = mHeroTagList.size(); i < length; i++) {
			heroTag = mHeroTagList.get(i);
			if (heroTag.getTagType() == tagType && heroTag.getId() == targetId) {
				targetIndex = i;
				break;
			}
		}
		List<Hero> res;
		// No tag matching both id and type gives null, which showHeroes ignores.
		if (targetIndex == -1) {
			res = null;
		}else {
			res = getHeroListByIdList(mHeroTagList.get(targetIndex).getHeroIDs());
			if (mHeroRankTagList != null && res != null) {
				for (HeroRankTag rankTag : mHeroRankTagList){
					if (rankTag.getTargetId() == targetId) {
						for (int i = 0; i < res.size(); i++) {
							String top = rankTag.getTopByHeroId(res.get(i).getId());
							if (top != null) {
								// The entry is replaced rather than set with setTop, so the Hero
								// shared with mHeroList keeps its own top value.
								res.set(i, res.get(i).withTop(top));
							}
						}
						break;
					}
				}
			}
		}
		return res;
	}
	
	public List<Hero> getHeroList(String key) {
		return mAllHeroes.get(key);
	}
	
	/**
	 * Only the JSONArray constructor can throw here. Malformed JSON therefore leaves the id list
	 * empty and yields an empty list, not null. A non-numeric entry reads as 0 through optInt.
	 */
	public List<Hero> getHeroListByIds(String heroIds) {
		List<Integer> heros = new ArrayList<Integer>();
		try {
			JSONArray jsonArray = new JSONArray(heroIds);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				heros.add(jsonArray.optInt(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getHeroListByIdList(heros);
	}
	
	public long getFreshTime() {
		return this.freshTime;
	}

	/**
	 * True when either the tags or the heroes are empty; the fragment then uses the result only
	 * for the recently played tab.
	 */
	public boolean isEmpty(){
		return this.mHeroTagList.isEmpty() || this.mHeroList.isEmpty();
	}
	
	public void handleAllHeroes() {
		// The map is transient, so it is null after Java deserialization and is recreated then.
		// Otherwise it is emptied so that keys from an earlier call do not survive.
		if (mAllHeroes == null) {
			mAllHeroes = new ArrayMap<String, List<Hero>>(12);
		}else {
			mAllHeroes.clear();
		}
		List<Hero> res;
		for (HeroTag heroTag : mHeroTagList) {
			// Recently played comes from ids stored locally through HeroDao, not from the tag's
			// hero ids.
			if (heroTag.getTagType() == HeroTag.RECENTLY_HERO) {
				res = getHeroListByIds(HeroDao.toJsonIds());
			}else if (heroTag.getTagType() == HeroTag.ALL_HERO) {
				res = getHeroList();
			}else {
				res = getHeroListByTagType(heroTag.getId(), heroTag.getTagType());
			}
			mAllHeroes.put(heroTag.getKey(), res);
		}
	}
	
}
