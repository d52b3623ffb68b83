/*
 * Turns URLs in text into clickable spans and routes a clicked URL to an in-app screen. linkify
 * finds the URLs in a string and attaches a LinkClickableSpan to each one. The span colours itself
 * from a resource and, when clicked, passes its URL to handleLink. handleLink goes through
 * handleLinkWithPosition to handleLinkWithOptions, which classifies the URL with getLinkType and
 * opens the matching activity. When no branch claims the URL, onClick shows a bottom dialog whose
 * taps are handled by LinkDialogItemClickListener. The span holds its context only through a
 * WeakReference, so each use checks it for null first.
 */
package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.allheroes.view.HeroesActivity;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicDetailActivity;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.activities.CommunityActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.EditorRecommendActivity;
import com.zallarix.ccplayer.servicemodules.informationspecial.views.InformationSpecialActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryCoverDetailActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.CircleJoinHelper;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A ClickableSpan bound to one URL; url is package-visible so LinkDialogItemClickListener can read
 * it.
 */
public class LinkClickableSpan extends ClickableSpan {
    String url;
    /**
     * Weak so a span kept by a TextView does not keep the Activity alive; get() returns null once
     * it has been collected.
     */
    private WeakReference<Context> contextRef;

    public LinkClickableSpan(Context context, String url) {
        this.contextRef = new WeakReference(context);
        this.url = url;
    }

    /**
     * Draws link text without an underline, in the url_color resource; with no context the paint
     * is left unchanged, since the superclass method is not called.
     */
    public void updateDrawState(TextPaint paint) {
        if(this.contextRef.get() != null) {
            paint.setUnderlineText(false);
            paint.setColor(ContextCompat.getColor(this.contextRef.get(), R.color.url_color));
        }
    }

    public void onClick(View widget) {
        Context context = this.contextRef.get();
        // The cast assumes the span was built with an Activity; a finishing activity is skipped so
        // no screen or dialog opens over it.
        if(context != null && !((Activity)context).isFinishing()) {
            // handleLink passes onlyWeb as false, so an unrecognised URL is not opened in
            // WebActivity and instead falls through to the menu.
            if(!handleLink(context, this.url)) {
                // LinkDialogItemClickListener maps item 0 to opening in WebActivity and item 1 to
                // copying, so the order of R.array.items_link must match.
                String[] urlMenus = context.getResources().getStringArray(R.array.items_link);
                ((BaseActivity)context).showBottomDialog(urlMenus, new LinkDialogItemClickListener(this, context));
            }

        }
    }

    /**
     * Returns -1 for unrecognised URLs, 0 for the short-link host and 1 to 11 for app-host paths.
     * Checks run in order and the first substring hit wins, so an app-host URL containing both
     * "tiezi" and "video" is type 1, and ".../web/aggregate#x" is type 8.
     */
    public static int getLinkType(String url) {
        byte type = -1;
        // The short-link check runs before isAppHost, so it applies whatever the host is.
        if(url.contains("shortlink.example")) {
            type = 0;
        } else if(isAppHost(url)) {
            if(url.contains("tiezi")) {
                type = 1;
            } else if(url.contains("/circle")) {
                type = 2;
            } else if(url.contains("article")) {
                type = 3;
            } else if(url.contains("video")) {
                type = 4;
            } else if(url.contains("news.html#mid=")) {
                type = 5;
            } else if(url.contains("app/module/hero")) {
                type = 6;
            } else if(url.contains("web/tieba?gid")) {
                type = 7;
            } else if(url.contains("/web/aggregate")) {
                type = 8;
            } else if(Pattern.compile("/web/user[#|?]id=\\d+").matcher(url).find()) {
                type = 9;
            } else if(url.contains("/web/chat")) {
                type = 10;
            } else if(url.contains("/web/story")) {
                type = 11;
            }
        }

        return type;
    }

    /**
     * Matches (app|apptest|m|web|service).(host|site).example or any dotted run of four 1-3 digit
     * groups; find() searches the whole string, so a match inside a query string also counts.
     */
    public static boolean isAppHost(String url) {
        return Pattern.compile("(app|apptest|m|web|service)[\\.](host|site)[\\.]example|\\d{1,3}(\\.\\d{1,3}){3}").matcher(url).find();
    }

    /**
     * Used by onClick: position 0, not a hot comment, and no web fallback.
     */
    public static boolean handleLink(Context context, String url) {
        return handleLinkWithPosition(context, url, 0, false);
    }

    public static boolean handleLinkWithPosition(Context context, String url, int position, boolean isHotComment) {
        return handleLinkWithOptions(context, url, position, isHotComment, false);
    }


    /**
     * Dispatches on getLinkType; each branch that opens a screen sets handled to true, and a parse
     * failure in an id-based branch is logged and leaves it false. onlyWeb only affects type -1
     * URLs, which then open in WebActivity.
     */
    public static boolean handleLinkWithOptions(Context context, String url, int position, boolean isHotComment, boolean onlyWeb) {
        boolean handled = false;
        int linkType = getLinkType(url);
        if(linkType == 8) {
            // The aggregate target is the text after the first '#', or after the first '?' when
            // there is no '#'. If neither is present, an empty string is passed. Example:
            // ".../web/aggregate?type=2" gives "type=2".
            int separatorIndex = url.indexOf("#");
            if(separatorIndex < 0) {
                separatorIndex = url.indexOf("?");
            }

            String subUrl = "";
            if(separatorIndex >= 0) {
                subUrl = url.substring(separatorIndex + 1);
            }

            EditorRecommendActivity.startToMe(context, subUrl);
            handled = true;
        } else if(linkType == 0) {
            PostBarControlUtil.doShortUrl(context, url, position);
            handled = true;
        } else if(linkType == 1) {
            PostBarControlUtil.doLongUrl(context, url, position, isHotComment);
            handled = true;
        } else if(linkType == 2) {
            CircleJoinHelper.openJoinLink(context, url, position);
            handled = true;
        } else if(linkType == 3) {
            try {
                // The id is the text between the last '/' and the last '.', so
                // ".../article/123.html" gives 123. A non-numeric or out-of-order slice throws, is
                // caught below, and leaves handled false.
                int id = Integer.valueOf(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
                // Supported platforms open the comic detail screen; others open the recommend
                // detail screen with the test-server flag.
                if(AppConstants.isSupportedPlatform()) {
                    Comic comic = new Comic();
                    comic.setId(id);
                    comic.setYouxinUrl(url);
                    ComicDetailActivity.start(context, comic, false);
                } else {
                    RecommendDetailActivity.startToMe(context, id, "", "", url, 0, AppConstants.isTestServer(), position, isHotComment);
                }

                handled = true;
            } catch (Exception ex) {
                if(AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", ex);
                }
            }
        } else if(linkType == 4) {
            try {
                int videoId = Integer.valueOf(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
                boolean isClips = false;
                // Only the one character after "isclips=" is read, so "isclips=10" also counts as
                // clips. If nothing follows "isclips=", substring throws and the link stays
                // unhandled.
                if(url.contains("isclips=")) {
                    int valueIndex = url.indexOf("isclips=") + "isclips=".length();
                    isClips = "1".equals(url.substring(valueIndex, valueIndex + 1));
                }

                if(isClips) {
                    // Clips play in InTurnPlayActivity as a one-item list built from the id alone,
                    // with the current game id taken from GlobalGame.
                    ArrayList<VideoItemData> videoList = new ArrayList<>();
                    VideoItemData singleVideo = new VideoItemData();
                    singleVideo.setId(videoId);
                    videoList.add(singleVideo);
                    InTurnPlayActivity.start(context, videoList, GlobalGame.getInstance().getCurrentSelectedGId(), videoId, true);
                } else {
                    VideoNavigator.open(context, VideoItemData.makeToVideoItemData("", videoId, "", "", url, 0, "", false), 2);
                }

                handled = true;
            } catch (Exception ex) {
                if(AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", ex);
                }
            }
        } else if(linkType == 5) {
            try {
                // Splits on '#' and parses each fragment that contains "mid="; the value runs to
                // the next '&' or to the fragment's end, and a later fragment overwrites an
                // earlier one. Example: "news.html#mid=42&x=1" gives 42. The "&isApp=1" added in
                // debug builds is cut off by that same '&' rule.
                String[] segments = (AppLogger.isDebugEnabled()?url + "&isApp=1":url).split("#");
                int mid = 0;
                int count = segments.length;

                for(int index = 0; index < count; ++index) {
                    String segment = segments[index];
                    if(segment.contains("mid=")) {
                        int nextidx = segment.indexOf("&");
                        if(nextidx < 0) {
                            nextidx = segment.length();
                        }

                        mid = Integer.valueOf(segment.substring("mid=".length(), nextidx)).intValue();
                    }
                }

                // A zero or negative id leaves the link unhandled.
                if(mid > 0) {
                    InformationSpecialActivity.start(context, mid, "", 0, "", position);
                    handled = true;
                }
            } catch (Exception ex) {
                if(AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", ex);
                }
            }
        } else if(linkType == 6) {
            HeroesActivity.start2(context);
            handled = true;
        } else if(linkType == 7) {
            // Reads from the last "gid=" and requires every remaining character to be a digit.
            // "tieba?gid=15" gives 15, while "gid=15&x" returns false at the '&'. The same
            // variable is reset to 0 and reused for the value.
            int gid = url.lastIndexOf("gid=");
            if(gid != -1) {
                gid += "gid=".length();
                int idx = gid;
                int len = url.length();

                for(gid = 0; idx < len; ++idx) {
                    char ch = url.charAt(idx);
                    if(!Character.isDigit(ch)) {
                        // anything but digits after "gid=" leaves the link unhandled
                        return handled;
                    }

                    // Subtracting 48, the char code of '0', turns the digit character into its
                    // numeric value.
                    gid = gid * 10 + ch - 48;
                }

                if(gid > 0) {
                    CommunityActivity.startToMe(context, new BaseGame(gid, "", ""));
                    handled = true;
                }
            }
        } else if(linkType == 9) {
            // Uses the same pattern as getLinkType; the first digit run inside the match is taken
            // as the user id.
            Pattern userPattern = Pattern.compile("/web/user[#|?]id=\\d+");
            Matcher userMatcher = userPattern.matcher(url);
            int userId;
            if(userMatcher.find()) {
                Pattern digitsPattern = Pattern.compile("\\d+");
                Matcher digitsMatcher = digitsPattern.matcher(userMatcher.group());
                if(digitsMatcher.find()) {
                    userId = Integer.valueOf(digitsMatcher.group()).intValue();
                } else {
                    userId = 0;
                }
            } else {
                userId = 0;
            }

            if(userId > 0) {
                VisitUserDetailActivity.start(context, userId);
                handled = true;
            }
        } else if(linkType == 10) {
            int uid = 0;
            String uName = "";

            try {
                // The uid is the text after "uid=" up to the next '&'. On a parse failure uid
                // stays 0, and this branch still opens a chat and reports the link as handled.
                int uidStart = url.indexOf("uid=") + "uid=".length();
                if(uidStart > -1) {
                    String parms = url.substring(uidStart);
                    uid = Integer.valueOf(parms.split("&")[0]).intValue();
                }
            } catch (Exception ex) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("", ex);
                }
            }

            // The display name comes from the user cached in CommonDataManager, when there is one;
            // otherwise it stays empty.
            User user = CommonDataManager.getInstance().getUser(uid);
            if(user != null) {
                uName = user.getUserName();
            }

            if(uid == 10003) {
                BaseWhisperActivity.startSessionWithUnread(context, PersonalWhisperActivity.class, uid, uName, 0, -1, 0);
            } else {
                BaseWhisperActivity.startSessionWithUnread(context, PersonalWhisperActivity.class, uid, uName, 0, -1, 0);
            }

            handled = true;
        } else if(linkType == 11) {
            int storyId = 0;

            Integer parsedId;
            try {
                // getQueryParam returns "" when there is no id, which makes valueOf throw; that,
                // or a non-numeric id, keeps storyId at 0 and the link stays unhandled.
                parsedId = Integer.valueOf(getQueryParam(url, "id"));
                storyId = parsedId.intValue();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            if(storyId > 0) {
                StoryCoverDetailActivity.start(context, storyId, url);
                handled = true;
            }
        } else if(onlyWeb) {
            WebActivity.open(context, url);
            handled = true;
        }

        return handled;
    }

    /**
     * Uses spannable as the target when one is given, otherwise wraps source. Offsets are taken
     * from source, so a spannable passed in must hold the same text.
     */
    public static SpannableString linkify(Activity context, String source, SpannableString spannable) {
        int start = 0;
        SpannableString result;
        if(spannable != null) {
            result = spannable;
        } else {
            result = new SpannableString(source);
        }

        // Searches from the previous match's end, so repeated URLs map to successive occurrences.
        // It skips ranges that already carry a ClickableSpan.
        ArrayList urls = ImageUtils.findUrls(source);
        int size = urls.size();

        for(int i = 0; i < size; ++i) {
            String url = (String)urls.get(i);
            int startPos = source.indexOf(url, start);
            int endPos = startPos + url.length();
            start = endPos;
            // A newly built SpannableString has no spans, so the check is only made when a
            // spannable was passed in.
            if(spannable == null || spannable.getSpans(startPos, endPos, ClickableSpan.class).length <= 0) {
                // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the link but not text
                // added at its end.
                result.setSpan(new LinkClickableSpan(context, url), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

    /**
     * Finds key= preceded by a non-word character and captures the word characters after it.
     * "?id=12&x" gives "12", while "?myid=12" does not match "id". Returns "" when the key is
     * absent.
     */
    public static String getQueryParam(String url, String key) {
        String regex = "\\W" + key + "=(\\w+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.find()?matcher.group(1):"";
    }
}
