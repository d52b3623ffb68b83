/*
 * Models a typed link attached to a trends post and converts lists of links to and from JSON text.
 * toLinkList parses a JSON array string, picks a class for each element by its "type" value, and
 * lets that object's init read the element. toJsonArray goes the other way through each link's
 * toJsonObject. The base class carries only type and text, and returns the text as content, an
 * empty title and no picture.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLink implements Serializable {
    public static final int TYPE_GAME = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_STRATEGY = 2;
    public static final int TYPE_ARTICAL = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_YX_CIRCLE = 5;
    static final String F_TYPE = "type";
    static final String F_TEXT = "text";
    static final String F_DATA = "data";
    private static final long serialVersionUID = -1129581427578841518L;
    @SerializedName("type")
    private int mType;
    @SerializedName("text")
    private String mText;

    public TrendsLink() {

    }

    public TrendsLink(String link) {
    }

    public void init(JSONObject object) {
        setType(object.optInt(F_TYPE));
        setText(object.optString(F_TEXT));

    }

    /**
     * A malformed string makes the JSONArray constructor throw; the exception is logged and an
     * empty list is returned instead. Otherwise links are added in array order.
     */
    public static ArrayList<TrendsLink> toLinkList(String links) {
        ArrayList<TrendsLink> link_list;
        link_list = new ArrayList<TrendsLink>();
        TrendsLink link;
        try {
            JSONArray jsonArray = new JSONArray(links);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonLink;
                jsonLink = jsonArray.optJSONObject(i);
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("toLinkList", "link type= " + jsonLink.optInt(F_TYPE));
                }
                link = createTrendsLinkByType(jsonLink.optInt(F_TYPE));
                link.init(jsonLink);
                link_list.add(link);
            }
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("HomeActivity", e);
        }
        return link_list;
    }

    /**
     * Chooses the class from the type value: 0 gives a game link and 1 a post link. Types 2
     * through 5 fall through to share the YX circle class. Any other value, such as 7 or -1, gets
     * a plain TrendsLink.
     */
    private static TrendsLink createTrendsLinkByType(int type) {
        TrendsLink link = null;
        switch (type) {
            case TYPE_GAME:
                link = new TrendsLinkGame();
                break;

            case TYPE_POST:
                link = new TrendsLinkPost();
                break;

            case TYPE_STRATEGY:

            case TYPE_ARTICAL:

            case TYPE_VIDEO:

            case TYPE_YX_CIRCLE:

                link = new TrendsLinkYXCircle();
                break;

            default:
                link = new TrendsLink();
                break;
        }
        return link;

    }

    /**
     * Writes only type and text. A JSONException is logged and the partly built object is
     * returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object;
        object = new JSONObject();
        try {
            object.put(F_TYPE, getType());
            object.put(F_TEXT, getText());

        } catch (JSONException e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("HomeActivity", e);
        }

        return object;
    }

    /**
     * Keeps list order; an empty list gives an empty array.
     */
    public static JSONArray toJsonArray(ArrayList<TrendsLink> links) {
        JSONArray array;
        array = new JSONArray();
        for (TrendsLink link : links) {
            array.put(link.toJsonObject());
        }
        return array;
    }

    public String getContent() {
        return getText();
    }

    public String getTitle() {
        return "";
    }

    public PicUrl getPicUrl() {
        return null;

    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
