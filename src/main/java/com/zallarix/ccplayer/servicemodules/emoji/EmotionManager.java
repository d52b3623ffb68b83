package com.zallarix.ccplayer.servicemodules.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.widget.emotionkbd.EmotionPageSet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The emotion sets of the app. Small emotions are written "[code]" in a text and drawn from
 * assets/emotion/&lt;group&gt;/&lt;code&gt;.png; big emotions (the "wanxiong" set of package
 * com.dy.bear) are GIF drawables named wanxiong_&lt;code&gt; and are sent as messages of their own.
 */
public class EmotionManager {

    public static final String BIG_PACKAGE = "com.dy.bear";
    static final String DELETE_DRAWABLE = "list_icon_del";
    static final float DEFAULT_SIZE_DP = 18f;

    /** Group name, then the codes of its emotions. The big set is the last one. */
    private static final String[][] SETS = {
            {"emotion", "smile", "laugh", "cry", "angry"},
            {"baozi", "smile", "laugh", "cry", "angry"},
            {"wanxiong", "hello", "bye"},
    };

    private static final Map<String, EmotionGroup> groups = new HashMap<String, EmotionGroup>();
    /** Small emotions by their text. */
    private static final Map<String, Emotion> byText = new HashMap<String, Emotion>();
    private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * Runs once per process: a non-empty group map means the work is done. The maps are only
     * filled here.
     */
    public static synchronized void init() {
        if (!groups.isEmpty()) {
            return;
        }
        for (String[] set : SETS) {
            boolean big = set[0].equals("wanxiong");
            // Big sets are 2 by 4 with no delete key. Small sets are 3 by 7 ending with a delete
            // key, which leaves 20 emotions a page.
            EmotionGroup group = big ? new EmotionGroup(set[0], 2, 4, false) : new EmotionGroup(set[0], 3, 7, true);
            for (int i = 1; i < set.length; i++) {
                Emotion emotion;
                if (big) {
                    // The big text is "[code]" without the group, e.g. "[hello]", and is never put
                    // in byText, so buildSpannableSized never draws a big emotion. Its image name
                    // is e.g. "wanxiong_hello".
                    emotion = new Emotion(2, set[0], set[i], "[" + set[i] + "]", set[0] + "_" + set[i]);
                    emotion.setPackageName(BIG_PACKAGE);
                } else {
                    emotion = new Emotion(0, set[0], set[i], "[" + set[0] + "_" + set[i] + "]",
                            "assets://emotion/" + set[0] + "/" + set[i] + ".png");
                    // A second emotion with the same text would replace the first. The group
                    // prefix keeps the texts of the sets apart.
                    byText.put(emotion.getText(), emotion);
                }
                group.emotions.add(emotion);
            }
            groups.put(set[0], group);
        }
    }

    /** A keyboard with the named sets, in the given order. */
    public static EmotionPageSet.Builder createKeyboard(String[] names) {
        init();
        ArrayList<EmotionGroup> list = new ArrayList<EmotionGroup>();
        for (String name : names) {
            // Unknown names are skipped, and the given order is kept. No known names give a
            // keyboard with no groups.
            EmotionGroup group = groups.get(name);
            if (group != null) {
                list.add(group);
            }
        }
        return new EmotionPageSet.Builder().setGroups(list);
    }

    /** The chat keyboard: every set. */
    public static EmotionPageSet.Builder createDefaultKeyboard() {
        String[] names = new String[SETS.length];
        for (int i = 0; i < SETS.length; i++) {
            names[i] = SETS[i][0];
        }
        return createKeyboard(names);
    }

    /** The delete key that ends each page of a small set. */
    public static Emotion createDeleteEmotion() {
        // A new instance each call. Its empty text adds nothing to a message.
        return new Emotion(1, "delete", "delete", "", DELETE_DRAWABLE);
    }

    /** The drawable of the big emotion whose id (pkg_code) the url holds, as Whisper.createBigEmotion wrote it, or 0. */
    public static int findDrawableRes(String pkg, String url) {
        init();
        EmotionGroup group = groups.get("wanxiong");
        // A null url or any other package gives 0 without searching.
        if (url == null || !BIG_PACKAGE.equals(pkg)) {
            return 0;
        }
        for (Emotion emotion : group.emotions) {
            // Example: for url "x/com.dy.bear_hello.gif", at points to "com.dy.bear_hello" and end
            // to the '.', which is not a letter or digit, so it matches. "com.dy.bear_helloworld"
            // does not match hello. Only the first occurrence of each id is checked.
            int at = url.indexOf(pkg + "_" + emotion.getCode());
            int end = at + pkg.length() + 1 + emotion.getCode().length();
            if (at >= 0 && (end == url.length() || !Character.isLetterOrDigit(url.charAt(end)))) {
                Context context = AppContext.getInstance();
                // getIdentifier gives 0 when no such drawable exists.
                return context.getResources().getIdentifier(emotion.getImageName(), "drawable", context.getPackageName());
            }
        }
        return 0;
    }

    public static SpannableStringBuilder buildSpannableDefault(CharSequence text, boolean plus) {
        return buildSpannableSized(text, DEFAULT_SIZE_DP, plus);
    }

    /**
     * The text with each "[group_code]" of a small emotion shown as its image, size dp square.
     * plus is taken as the callers give it; no caller shows what it changes, so it changes nothing.
     */
    public static SpannableStringBuilder buildSpannableSized(CharSequence text, float size, boolean plus) {
        // A null text gives an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        init();
        String plain = builder.toString();
        Context context = AppContext.getInstance();
        // Example: 18 dp at density 2.0 is 36 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics()));
        // The scan runs on a plain copy. Spans do not change the text, so its indices match the
        // builder's.
        int start = plain.indexOf('[');
        while (start >= 0) {
            int end = plain.indexOf(']', start);
            if (end < 0) {
                break;
            }
            // The lookup includes the brackets, e.g. "[emotion_smile]".
            Emotion emotion = byText.get(plain.substring(start, end + 1));
            Bitmap bitmap = emotion == null ? null : loadBitmap(context, emotion);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, px, px);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // After a match the scan goes on past the ']'. Otherwise it restarts at the next
                // '[', so "[[emotion_smile]" still finds the inner text.
                start = plain.indexOf('[', end + 1);
            } else {
                start = plain.indexOf('[', start + 1);
            }
        }
        return builder;
    }

    /**
     * Bitmaps are cached by key for the life of the process. A failed load is not cached and is
     * tried again next time.
     */
    private static synchronized Bitmap loadBitmap(Context context, Emotion emotion) {
        Bitmap bitmap = bitmaps.get(emotion.getKey());
        if (bitmap == null) {
            String path = emotion.getImageName().substring("assets://".length());
            try {
                InputStream in = context.getAssets().open(path);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any open or decode failure gives null, and the text is left as it was.
                return null;
            }
            if (bitmap != null) {
                bitmaps.put(emotion.getKey(), bitmap);
            }
        }
        return bitmap;
    }
}
