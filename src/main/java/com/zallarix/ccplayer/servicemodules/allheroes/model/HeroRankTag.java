/*
 * Ranking for one tag, matched to it by targetId. Its idList entries reuse HeroTag, with id as the
 * hero id and top as the rank text.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class HeroRankTag implements Serializable {

	/**
	 * 目标ID，对应HeroTag的id
	 */
	@SerializedName("targetId")
	private int targetId;
	
	/**
	 * top值
	 */
	@SerializedName("idList")
	private List<HeroTag> heroes = new ArrayList<HeroTag>();
	
	public HeroRankTag() {
	}
	
	int getTargetId() {
		return targetId;
	}
	
	/**
	 * Linear search: the first entry with this hero id gives its top, and a hero id with no entry
	 * gives null.
	 */
	public String getTopByHeroId(int heroId) {
		for (HeroTag hero : heroes) {
			if (heroId == hero.getId()) {
				return hero.getTop();
			}
		}
		return null;
	}
	
}
