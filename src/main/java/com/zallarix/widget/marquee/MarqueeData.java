/*
 * A Gson-mapped marquee entry holding display text, a link URL, a display time in seconds and a
 * count. The defaults are empty strings, 3 and 4.
 */
package com.zallarix.widget.marquee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Marquee 跑马灯信息
 * 
 *
 */
public class MarqueeData implements Serializable {
    private static final long serialVersionUID = -8803148500977948700L;
	
	@SerializedName("title")
	private String mContent = "";
	
	@SerializedName("url")
	private String mUrl = "";
	
	@SerializedName("time")
	private int mTime = 3;
	
	@SerializedName("count")
	private int mCount = 4;

    public MarqueeData() {
    }
    
    public MarqueeData(String content) {
    	mContent = content;
    }

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * The time is stored in seconds but returned in milliseconds, so the default 3 yields 3000.
	 */
	public int getTime() {
		return mTime * 1000;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public int getCount() {
		return mCount;
	}

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Decrements with no lower bound.
     */
    public void reduceCount() {
        -- mCount;
    }
}
