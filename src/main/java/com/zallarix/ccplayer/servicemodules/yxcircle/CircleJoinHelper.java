/*
 * Opens a circle by its id. joinCircle shows a progress dialog, asks the server for the circle's
 * info and starts a 3000 timeout task. Whichever of JoinResponseCallback or JoinTimeoutListener
 * calls tryBeginJoin first gets to navigate. The static joining flag is the state they share:
 * joinCircle clears it before the request, and the first tryBeginJoin call sets it. openJoinLink
 * pulls a numeric gid out of a link to call joinCircle, or else opens the link in WebActivity.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import android.content.Context;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;

/**
 * 查询圈子加入状态并跳转到对应页面
 */
public class CircleJoinHelper {
    public static boolean joining = false;

    // 超时和请求结果只处理先到达的一个，已处理过时返回 true
    public static synchronized boolean tryBeginJoin() {
        // Synchronized so the timeout and the response cannot both see false. For example, if the
        // response arrives first it gets false and sets the flag, so the later timeout gets true
        // and does nothing.
        if (joining) {
            return true;
        }
        else {
            joining = true;
            return false;
        }
    }

    public static void joinCircle(Context context, int gid, Game game, int fromWhere) {
        // Keyed by the request name and gid; 3000 is the timeout length handed to
        // KeyedTimeoutTask, and the listener set as payload runs when it expires.
        KeyedTimeoutTask timeoutTask = new KeyedTimeoutTask("getUserIsJoinCircle", gid, 3000);
        timeoutTask.setPayload(new JoinTimeoutListener(context, gid, game, fromWhere));
        // Cleared before the request goes out, so the flag left by an earlier join does not block
        // this one.
        joining = false;

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProcessingDialog();
        }
        ApiRequests.getCircleInfo(context, gid,
                new JoinResponseCallback(context, gid, game, fromWhere));

        timeoutTask.start();
    }

    public static String buildInviteText(Game game) {
        if (game == null) {
            // A null game gives an empty string instead of invite text.
            return "";
        }
        return game.getMasterName() + "邀您加入圈子【" + game.getPreGName() + "】";
    }

    public static void openJoinLink(Context context, String url, int fromWhere) {
        if (!TextUtils.isEmpty(url)) {
            int pos = url.indexOf("gid=");
            int len = url.length();
            // If the link has no "gid=" or nothing follows it, it is opened as a plain web page.
            if (pos == -1 || pos + 4 >= len) {
                WebActivity.openPlain(context, url, false, fromWhere);
            }
            else {
                pos += 4;

                int gid = 0;
                // Reads the digits right after "gid=" and stops at the first non-digit, so
                // "...gid=123&x=1" gives 123.
                for (int i = pos; i < len; i++) {
                    char c = url.charAt(i);
                    if ('0' <= c && c <= '9') {
                        gid = gid * 10 + (c - '0');
                    }
                    else {
                        break;
                    }
                }

                // No leading digits, as in "gid=abc", leaves gid at 0, and the link is then opened
                // as a web page.
                if (gid > 0) {
                    joinCircle(context, gid, null, fromWhere);
                }
                else {
                    WebActivity.openPlain(context, url, false, fromWhere);
                }
            }
        }
    }
}
