/*
 * Strategy-guide link in trends that adds a title, game id, strategy id, icon, brief and url to
 * TrendsLink's fields. init reads the keys named in the @SerializedName annotations, and
 * toJsonObject writes back every one of them except brief into the superclass object. The icon
 * exists both as the raw gIcon string, which Gson fills, and as a PicUrl, which init fills;
 * getPicUrl and toJsonObject bridge the two forms.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLinkStrategy extends TrendsLink  implements Serializable{
	private static final long serialVersionUID = -7254899661697664059L;
	@SerializedName("title")
	private String strategyTitle;
	@SerializedName("data")
	private int gameId;	//关联游戏id
	@SerializedName("strategyId")
	private int strategyId;
	@SerializedName("gIcon")
	private String gIcon;
	private PicUrl strategyIcon;
	@SerializedName("brief")
	private String brief;
	@SerializedName("url")
	private String url;
	
	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setStrategyTitle(jObj.optString("title", ""));
		setGameId(jObj.optInt("data"));
		setStrategyId(jObj.optInt("strategyId"));				
		// Only the PicUrl is set here; the gIcon string keeps whatever value it had before.
		setStrategyIcon(new PicUrl( jObj.optString("gIcon")));
		
		setBrief(jObj.optString("brief", ""));
		setUrl(jObj.optString("url", ""));	
	}


	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = super.toJsonObject();
		try {
			obj.put("data", getGameId());
			obj.put("strategyId", getStrategyId());
			obj.put("title", getStrategyTitle());
			// Uses the PicUrl url when it is present and the raw string otherwise, so either
			// filling path serializes an icon.
			obj.put("gIcon", getStrategyIcon() != null ? getStrategyIcon().getUrl() : getgIcon());
			obj.put("url", getUrl());
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj;
	}
	@Override
	public String getContent() {
		return super.getContent();
	}
	@Override
	public String getTitle() {
		// The title is the strategy title, not the link text.
		return getStrategyTitle();
	}

	@Override
	public PicUrl getPicUrl() {
		// The built PicUrl is cached, so a later setgIcon call no longer changes what this
		// returns.
		if(getStrategyIcon() == null){
			setStrategyIcon(PicUrl.newPicUrl(getgIcon()));
		}
		return getStrategyIcon();
	}


	public String getStrategyTitle() {
		return strategyTitle;
	}


	public void setStrategyTitle(String strategyTitle) {
		this.strategyTitle = strategyTitle;
	}


	public int getGameId() {
		return gameId;
	}


	public void setGameId(int gameId) {
		this.gameId = gameId;
	}


	public int getStrategyId() {
		return strategyId;
	}


	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}


	public String getgIcon() {
		return gIcon;
	}


	public void setgIcon(String gIcon) {
		this.gIcon = gIcon;
	}


	public PicUrl getStrategyIcon() {
		return strategyIcon;
	}


	public void setStrategyIcon(PicUrl strategyIcon) {
		this.strategyIcon = strategyIcon;
	}


	public String getBrief() {
		return brief;
	}


	public void setBrief(String brief) {
		this.brief = brief;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


}
