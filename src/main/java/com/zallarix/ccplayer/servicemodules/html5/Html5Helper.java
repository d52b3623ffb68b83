/*
 * Collects the app-to-page calls for the article and floor pages and the editor. Each method
 * returns one string to load into the web view. Most go through call, which quotes String
 * arguments as JSON and writes other arguments as text. A few methods paste ready-made JSON in as
 * is, with [] standing in for a missing list.
 */
package com.zallarix.ccplayer.servicemodules.html5;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the javascript: URLs by which the app calls the page: the article and floor pages' list
 * object L and the editor's object m. Text goes in as quoted JSON.
 */
public class Html5Helper {

    /**
     * For example, call("L.scrollToImage", 120, 40) gives javascript:L.scrollToImage(120,40). With
     * no arguments, it gives an empty pair of parentheses.
     */
    private static String call(String function, Object... args) {
        StringBuilder sb = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object a = args[i];
            // Strings are wrapped in quotes with their special characters escaped. Everything else
            // goes through String.valueOf, so null becomes null and a boolean becomes true or
            // false.
            sb.append(a instanceof String ? JSONObject.quote((String) a) : String.valueOf(a));
        }
        return sb.append(')').toString();
    }

    /** The answer to a page's call: runs the callback function that the page named. */
    public static String buildCallback(String method) {
        // The method name is pasted in unquoted, so it must be a name that the page defined.
        return "javascript:" + method + "()";
    }

    public static String buildPageFinishedScript() {
        return call("L.pageFinished");
    }

    /** Renders a JSON list of floors: mode 1 appends, 2 prepends, 3 replaces the list. */
    public static String renderList(String listJson, int mode) {
        // listJson is inserted unchanged, so it must already be valid JSON.
        return "javascript:L.render(" + listJson + "," + mode + ")";
    }

    public static String setBeforeRecordsState(int id, int state) {
        return call("L.setBeforeRecordsState", id, state);
    }

    public static String removeComment(int pcId) {
        return call("L.removeComment", pcId);
    }

    public static String scrollToImage(int top, int height) {
        return call("L.scrollToImage", top, height);
    }

    public static String buildImageJs(int left, int top) {
        return call("L.showImage", left, top);
    }

    public static String updateFloorFavor(int pcId, int favorNum, int favor) {
        return call("L.updateFavor", pcId, favorNum, favor);
    }

    public static String buildCandyScript(int targetId, int count, int isMy, String candyListJson) {
        // An empty or null candy list is sent as [], so the page always receives an array.
        return "javascript:L.updateCandy(" + targetId + "," + count + "," + isMy + ","
                + (candyListJson == null || candyListJson.isEmpty() ? "[]" : candyListJson) + ")";
    }

    public static String setSortMode(String sortMode) {
        return call("L.setSortMode", sortMode);
    }

    public static String updateRedPacketHistory(int rewardId, String historyJson) {
        return "javascript:L.updateRedPacketHistory(" + rewardId + ","
                + (historyJson == null || historyJson.isEmpty() ? "[]" : historyJson) + ")";
    }

    public static String insertMedia(PicUrl picUrl) {
        return "javascript:m.insertMedia(" + picUrl.toJsonObject() + ")";
    }

    /** Puts the media in place of the node with the same html key. */
    public static String replaceMedia(PicUrl picUrl) {
        return "javascript:m.replaceMedia(" + JSONObject.quote(picUrl.getHtmlKey()) + "," + picUrl.toJsonObject() + ")";
    }

    /** Removes the media node with that html key. */
    public static String replaceMedia(String htmlKey) {
        // The second argument is written as null, which the page takes as removing the node rather
        // than replacing its content.
        return call("m.replaceMedia", htmlKey, null);
    }

    public static String insertContacts(List<GoodFriend> contacts) {
        JSONArray array = new JSONArray();
        // One object with uid and name per friend, in list order. If a put fails, the exception is
        // ignored and the object is still added with whatever was set.
        for (GoodFriend friend : contacts) {
            JSONObject o = new JSONObject();
            try {
                o.put("uid", friend.getId());
                o.put("name", friend.getTitleText());
            } catch (JSONException ignored) {
            }
            array.put(o);
        }
        return "javascript:m.insertContacts(" + array + ")";
    }

    public static String insertVote(Vote vote) {
        return "javascript:m.insertVote(" + vote.toJsonObject() + ")";
    }

    public static String removeVote() {
        return call("m.removeVote");
    }

    public static String saveDraft(int id) {
        return call("m.saveDraft", id);
    }

    public static String readDraft(int id) {
        return call("m.readDraft", id);
    }

    public static String removeDraft(int id) {
        return call("m.removeDraft", id);
    }

    /** Heading level 1 to 3 for the selection. */
    public static String getHeadingScript(int level) {
        // For example, level 2 gives javascript:m.updateStyle("h2").
        return call("m.updateStyle", "h" + level);
    }

    public static String getBanRePrintScript(boolean banRePrint) {
        // The boolean is written bare, so the page receives true or false rather than a string.
        return call("m.setBanRePrint", banRePrint);
    }

    public static String getEmotionScript(String text) {
        return call("m.insertEmotion", text);
    }
}
