/*
 * Game-type trends link that carries only a game id beside TrendsLink's type and text. init reads
 * the id from the "data" key. toJsonObject and toString both build the same three-key object
 * themselves, without calling the superclass serializer.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLinkGame extends TrendsLink  {
	
	private static final long serialVersionUID = 5367499730141678789L;
	@SerializedName("data")
	private  int mGameId;
		
	public TrendsLinkGame() {
		super();
	}

	public TrendsLinkGame(String text) {
		super(text);
	}

	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setGameId(jObj.optInt("data"));
		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("TrendsLinkGame", "name= " + getText() + " "
					+ getGameId());
		}
		
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", getType());
			obj.put("text", getText());
			obj.put("data", getGameId());
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj;
	}
	
	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", getType());
			obj.put("text", getText());
			obj.put("data", getGameId());
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equal = super.equals(o);
		// Game ids are compared only when the superclass reports unequal and o is exactly this
		// class, so two TrendsLinkGame objects with the same id are equal even if their text
		// differs.
		if (!equal && null != o && o.getClass() == getClass()) {
			TrendsLinkGame gl = (TrendsLinkGame)o;
			equal = gl.getGameId() == getGameId();
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		// The hash is the game id itself, so objects that are equal by id also share a hash.
		return getGameId();
	}

	public int getGameId() {
		return mGameId;
	}

	public void setGameId(int mGameId) {
		this.mGameId = mGameId;
	}


}
