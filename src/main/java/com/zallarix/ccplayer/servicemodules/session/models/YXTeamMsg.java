/*
 * Turns a JSON attachment string into a team notification message made of a title, a list of
 * key/value display rows and an optional action detail. parseYXTeamMsg builds the object and fills
 * the rows from the "fields" array. It then pads their keys with alignText so they line up, and
 * reads "detail" either as an action object through Detail.parseDetail or as plain text. Views
 * read the result through getContent, getDetailText and isShowDetailTV, where an act of -1 marks a
 * detail that is display text only.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YXTeamMsg implements Serializable{

    private static final long serialVersionUID = -6008319559867024447L;

    private String title;
    /**
     * Rows shown under the title; once parsing has run, each key carries a trailing full-width
     * colon plus alignment padding.
     */
    private List<OtherDisplayText> otherDisplayTexts;
    /**
     * Action attached to the message; stays null when the attachment has no usable "detail" entry.
     */
    private Detail mDetail;
    // 消息类型
    private int msgType;

    public Detail getDetail() {
        return mDetail;
    }

    public void setDetail(Detail detail) {
        mDetail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OtherDisplayText> getOtherDisplayTexts() {
        return otherDisplayTexts;
    }

    public void setOtherDisplayTexts(List<OtherDisplayText> otherDisplayTexts) {
        this.otherDisplayTexts = otherDisplayTexts;
    }

    /**
     * Never throws: any JSON error is logged and the partly filled object is returned, so fields
     * set before the failure keep their values and later ones keep their defaults.
     */
    public static YXTeamMsg parseYXTeamMsg(String attach){
        YXTeamMsg yxTeamMsg = new YXTeamMsg();
        try {
            JSONObject jsonObject = new JSONObject(attach);
            String title = jsonObject.optString("title");
            yxTeamMsg.title = title;
            // The list is attached before "fields" is read, so if that key is missing and
            // getJSONArray throws, the message still has its title and an empty row list.
            List<OtherDisplayText> otherDisplayTexts = new ArrayList<>(3);
            yxTeamMsg.otherDisplayTexts = otherDisplayTexts;
            JSONArray otherTitleArray = jsonObject.getJSONArray("fields");
            for (int i = 0,size = otherTitleArray.length(); i < size; i++) {
                JSONArray otherTitleJsonArray = otherTitleArray.getJSONArray(i);
                // OtherDisplayText is an inner class, so each row is created through the message
                // instance and keeps a reference to it.
                OtherDisplayText otherDisplayText = yxTeamMsg.new OtherDisplayText();
                // Each field entry is a two-element array; a missing element gives an empty
                // string, so a key is never null here and is at least the colon.
                otherDisplayText.key = otherTitleJsonArray.optString(0) + "：";
                otherDisplayText.value = otherTitleJsonArray.optString(1);
                otherDisplayTexts.add(otherDisplayText);
            }

            // Padding runs only after all rows are in, because it needs the longest key across the
            // whole list.
            yxTeamMsg.alignText();

            // get throws when "detail" is absent, which ends parsing through the catch with
            // mDetail left null.
            Object detailObject = jsonObject.get("detail");
            if(detailObject instanceof JSONObject){
                Detail detail = Detail.parseDetail((JSONObject) detailObject);
                yxTeamMsg.setDetail(detail);
            }else if(detailObject  instanceof  String){
                yxTeamMsg.mDetail = new Detail();
                yxTeamMsg.mDetail.val = (String) detailObject;
                yxTeamMsg.mDetail.act = -1;
            }
        } catch (Exception e) {
            if(AppLogger.isLogEnabled()){
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return yxTeamMsg;
    }

    /**
     * Pads every shorter key so all keys match the longest in character count, adding four spaces
     * per missing character; for keys "Name：" (5 chars) and "Id：" (3 chars) the maximum is 5, so
     * "Id：" gets 2 × 4 = 8 spaces.
     */
    private void alignText() {
        int maxWidth = 0;
        for(int i = 0,size = otherDisplayTexts.size(); i <size; i++){
            OtherDisplayText otherDisplayText = otherDisplayTexts.get(i);
            String key = otherDisplayText.key;
            if(key!=null){
                int len = key.length();
                if(len > maxWidth){
                    maxWidth = len;
                }
            }
        }
        // The second pass reuses maxWidth from the first; the key that set the maximum is written
        // back unchanged.
        for(int i = 0,size = otherDisplayTexts.size(); i <size; i++){
            OtherDisplayText otherDisplayText = otherDisplayTexts.get(i);
            String key = otherDisplayText.key;
            if(key!=null){
                int len = key.length();
                if(len < maxWidth){
                    int right = maxWidth - len;
                    for(int j = 0; j < right; j++){
                        key+="    ";
                    }
                }
                otherDisplayText.key = key;
            }
        }
    }

    /**
     * Action carried by a message: act selects what tapping the detail does, val is its label and
     * targetContent is the id or URL that the act needs.
     */
    public static class Detail implements Serializable{
        private static final long serialVersionUID = -4992042356019594223L;

        private static final int USER_DETAIL = 1; // 查看详情
        private static final int GROUP_DETAIL = 2; // 查看群资料
        private static final int ENTER_GROUP_CHAT = 3; // 进入群聊
        private static final int	 REQUEST_VERTIFY = 4; // 请求验证
		private static final int	 ADD_FRIEND = 5; // 添加好友
        private static final int  OPEN_URL = 6; // 打开链接
        private static final int ENTER_FEEDBACK = 7; // 进入系统反馈
        private static final int TIEBA_DETAIL = 8; // 切到帖子
        private static final int CIRCLE_DETAIL = 9; // 切到圈子
        public int act; // 1//uid, 2//gid, 3//gid, 4//uid
        public String val;
        /**
         * Stays "-1" only for a detail built from a plain string; parseDetail always overwrites
         * it, with an empty string when act matches no case.
         */
        public String targetContent = "-1";  // uid / gid / url / tid / cid
        
        public static Detail parseDetail(JSONObject json) {
            Detail detail = new Detail();
            // optInt gives 0 when "act" is missing, which matches no case below and still counts
            // as showable in isShowDetailTV, since 0 > -1.
            int act = json.optInt("act");
            detail.act = act;
            detail.val = json.optString("val");

            // ENTER_FEEDBACK and unknown acts fall through the switch and leave this empty; a
            // missing numeric id yields "0" and a missing url yields "".
            String id = "";
            switch (act) {
                case ADD_FRIEND:
                case REQUEST_VERTIFY:
				case USER_DETAIL:
					int uid = json.optInt("uid");
					id = String.valueOf(uid);
					break;
				case GROUP_DETAIL:
                case ENTER_GROUP_CHAT:
					int gid = json.optInt("gid");
					id = String.valueOf(gid);
					break;
                case OPEN_URL:
                    String url = json.optString("url");
                    id = String.valueOf(url);
                    break;
                case TIEBA_DETAIL:
                    int tid = json.optInt("tid");
                    id = String.valueOf(tid);
                    break;
                case CIRCLE_DETAIL:
                    int cid = json.optInt("cid");
                    id = String.valueOf(cid);
                    break;
			}
            detail.targetContent = id;
            return detail;
        }

        public boolean isOpenUrl() {
            return act == OPEN_URL;
        }
        public boolean isSwitchToPost() {
            return act == TIEBA_DETAIL;
        }
        public boolean isSwitchToCircle() {
            return act == CIRCLE_DETAIL;
        }
    }



    /**
     * Non-static, so serializing a row also serializes its enclosing message.
     */
    public class OtherDisplayText implements Serializable{
        private static final long serialVersionUID = -8129562504657660036L;
        public String key;
        public String value;
    }

    /**
     * True for any parsed detail, including act 0; false when there is no detail or it came from a
     * plain string.
     */
    public boolean isShowDetailTV() {
        return mDetail!=null && mDetail.act > -1;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getDetailText() {
        return mDetail!=null? mDetail.val : "";
    }

    /**
     * Joins the title and every row value with no separators and without the keys; title "A" with
     * values "x" and "y" gives "Axy".
     */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        sb.append(getTitle());

        List<YXTeamMsg.OtherDisplayText> otherDisplayTexts = getOtherDisplayTexts();
        for (int i = 0, size = otherDisplayTexts.size(); i < size; i++) {
            YXTeamMsg.OtherDisplayText otherDisplayText = otherDisplayTexts.get(i);
            sb.append(otherDisplayText.value);
        }
        return sb.toString();
    }
}
