/*
 * Records which rich-text styles a circle post uses as six booleans: three heading levels, bold,
 * italic and list. The string constructor parses the JSON and passes it to init, and setters can
 * change single flags afterwards.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.base.BaseModel;
import com.zallarix.util.AppLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈帖富文本集合
 * 
 */
public class FontStyle extends BaseModel implements Serializable {

	private static final long serialVersionUID = -5521071324923365094L;
	/**
	 * 是否有h1标签
	 */
	private boolean h1;
	/**
	 * 是否有h2标签
	 */
	private boolean h2;
	/**
	 * 是否有h3标签
	 */
	private boolean h3;
	/**
	 * 是否有bold标签
	 */
	private boolean bold;
	/**
	 * 是否有italic标签
	 */
	private boolean italic;
	/**
	 * 是否有list标签
	 */
	private boolean list;

	public FontStyle() {

	}

	/**
	 * Malformed JSON is logged and leaves all six flags false.
	 */
	public FontStyle(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			init(obj);
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
	}

	@Override
	protected void init(JSONObject data) {
		// Each flag is true only when its key holds exactly 1. A missing key reads as 0, and a
		// value such as 2 also gives false, so {"bold":1,"h1":2} sets only bold.
		h1 = data.optInt("h1") == 1;
		h2 = data.optInt("h2") == 1;
		h3 = data.optInt("h3") == 1;
		bold = data.optInt("bold") == 1;
		italic = data.optInt("italic") == 1;
		list = data.optInt("list") == 1;
	}

	/**
	 * 判断是否有bold标签
	 * 
	 * @return 是/不是
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * 判断是否有italic标签
	 * 
	 * @return 是/不是
	 */
	public boolean isItalic() {
		return italic;
	}

	/**
	 * 判断是否有list标签
	 * 
	 * @return 是/不是
	 */
	public boolean isList() {
		return list;
	}

	/**
	 * 判断是否有h1标签
	 * 
	 * @return 是/不是
	 */
	public boolean isH1() {
		return h1;
	}

	/**
	 * 判断是否有h2标签
	 * 
	 * @return 是/不是
	 */
	public boolean isH2() {
		return h2;
	}

	/**
	 * 判断是否有h3标签
	 * 
	 * @return 是/不是
	 */
	public boolean isH3() {
		return h3;
	}

	/**
	 * The setters only change the fields in memory; nothing in this class writes the flags back to
	 * JSON.
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public void setList(boolean list) {
		this.list = list;
	}

	public void setH1(boolean h1) {
		this.h1 = h1;
	}

	public void setH2(boolean h2) {
		this.h2 = h2;
	}

	public void setH3(boolean h3) {
		this.h3 = h3;
	}

}
