/*
 * Parses a tip message's JSON into plain text plus a list of clickable ranges, then builds a
 * styled, clickable CharSequence from them. With serial 0 the "msg" array mixes plain strings and
 * action objects; strings are appended as they are, and each object becomes an Act whose start and
 * end mark where its val lands in the text. Any other serial takes the text from "content" with no
 * actions. getHandledTipMessage builds the span once and caches it, so later changes to tips or
 * acts do not show in what it returns.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsonUtil;
import com.zallarix.widget.ClickableTextSpan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提示类型的message
 */
public class TipsMessage {
    /**
     * Concatenated display text; if parsing throws it keeps its previous value, which is "" for a
     * new instance.
     */
    public String tips = "";
    public ArrayList<Act> acts = new ArrayList<>();

    public static final int USER_DETAIL = 1;
    public static final int GROUP_DETAIL = 2;
    public static final int ENTER_GROUP_CHAT = 3;
    public static final int REQUEST_VERTIFY = 4;
    public static final int OPEN_URL = 6;
    public static final int TIEBA_DETAIL = 8;
    public static final int CIRCLE_DETAIL = 9;

    /**
     * One clickable piece of the text, covering start (inclusive) to end (exclusive) in tips.
     */
    public class Act {
        public String val;
        public int act;
        public int id;
        public String url;    // act = OPEN_URL时，网址
        public int start;
        public int end;

        public Act(int start) {
            this.start = start;
        }

        /**
         * The id is read from a key chosen by the action code: uid for 1 and 4, gid for 2 and 3,
         * tid for 8, cid for 9; code 6 reads url instead, and any other code leaves id at 0 and
         * url null.
         */
        public void init(JSONObject obj) {
            if (obj != null) {
                val = obj.optString("val");
                act = obj.optInt("act");
                switch (act) {
                    case USER_DETAIL:
                    case REQUEST_VERTIFY:
                        id = obj.optInt("uid");
                        break;
                    case GROUP_DETAIL:
                    case ENTER_GROUP_CHAT:
                        id = obj.optInt("gid");
                        break;
                    case OPEN_URL:
                        url = obj.optString("url");
                        break;
                    case TIEBA_DETAIL:
                        id = obj.optInt("tid");
                        break;
                    case CIRCLE_DETAIL:
                        id = obj.optInt("cid");
                        break;
                }
                // For example, start 3 with val "Tom" gives end 6; optString yields "" for a
                // missing val, so val is never null here.
                end = start + val.length();
            }
        }
    }

    public int serial = 0;

    public TipsMessage(String json) {
        init(json);
    }

    public void init(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            serial = obj.optInt("serial");
            StringBuilder valBuilder = new StringBuilder();
            if (serial == 0) {
                JSONArray msgArr = obj.optJSONArray("msg");
                // A missing "msg" array is treated as empty, which leaves tips as "".
                if (msgArr == null) {
                    msgArr = new JSONArray();
                }
                for (int i = 0; i < msgArr.length(); i++) {
                    // Entries that JsonUtil reports as an error type are kept as literal text, and
                    // entries it reports as objects become actions; entries of any other type are
                    // dropped from both.
                    if (JsonUtil.parseJsonType(msgArr.optString(i)) == JsonUtil.JSON_TYPE.JSON_TYPE_ERROR) {
                        valBuilder.append(msgArr.optString(i));
                    } else if (JsonUtil.parseJsonType(msgArr.optString(i)) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
                        // Start is the text length before val is appended, so the range lines up:
                        // "Hi " followed by {"val":"Tom"} gives tips "Hi Tom" with the range 3 to
                        // 6.
                        Act act = new Act(valBuilder.length());
                        act.init(msgArr.getJSONObject(i));
                        acts.add(act);
                        valBuilder.append(act.val);
                    }
                }
            } else {
                valBuilder.append(obj.optString("content"));
            }
            tips = valBuilder.toString();
        } catch (Exception e) {
            // Clearing acts on failure means no span is built over text that was never stored in
            // tips.
            acts.clear();
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    private CharSequence handledTipMessage;

    public CharSequence getHandledTipMessage() {
        if (handledTipMessage == null) {
            // The cache is assigned first and then filled with spans; it is the same builder
            // object either way.
            SpannableStringBuilder span = new SpannableStringBuilder(tips);
            handledTipMessage = span;
            int actCount = acts.size();
            for (int i = 0; i < actCount; i++) {
                final Act act = acts.get(i);
                // Exclusive-exclusive bounds keep text inserted at either edge of a range outside
                // the clickable span.
                span.setSpan(
                        new ClickableTextSpan(i, false) {
                            @Override
                            public void onClick(View widget) {
                                // Only OPEN_URL, TIEBA_DETAIL and CIRCLE_DETAIL open a screen;
                                // ranges with other codes are still coloured but do nothing when
                                // clicked.
                                if (act.act == OPEN_URL) {
                                    WebActivity.open(widget.getContext(), act.url);
                                } else if (act.act == TIEBA_DETAIL) {
                                    WebSubjectArticleActivity.startToMe(widget.getContext(),
                                            act.id, 0, 0, 0);
                                } else if (act.act == CIRCLE_DETAIL) {
                                    TrendsDetailActivity.startIfLoggedIn(widget.getContext(), act.id);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Every action link gets the same colour, with no underline.
                                ds.setColor(0xff0199f1);
                                ds.setUnderlineText(false);
                            }
                        }, act.start, act.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return handledTipMessage;
    }

}
