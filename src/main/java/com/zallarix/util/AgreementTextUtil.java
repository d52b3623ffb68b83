package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingAboutRightsActivity;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;

/**
 * Styled texts: the registration's agreement line (its link opens the terms of service), pinned
 * titles with a "置顶" label, titles that open more with an arrow, and user names that open the
 * user's page.
 */
public class AgreementTextUtil {

    /** "注册即表示同意《服务协议》", the name in the theme colour opening the terms of service. */
    public static CharSequence getAgreementText(final Activity activity) {
        String name = "《" + activity.getString(R.string.youxin_service_agreement) + "》";
        SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.core_agreement_prefix));
        // Taken before the name is appended, so the span covers only the bracketed name.
        int start = builder.length();
        builder.append(name);
        // A ClickableSpan receives clicks only when the TextView uses a movement method such as
        // LinkMovementMethod.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingAboutRightsActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link colour and underline.
                ds.setColor(ContextCompat.getColor(activity, R.color.custom_user_info_title_blue));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The title behind a white-on-red "置顶" label. */
    public static SpannableStringBuilder buildTopTitle(Context context, CharSequence title) {
        String label = context.getString(R.string.core_top_label);
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        // The spans are exclusive, so the label colours do not spread to text appended after the
        // label.
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.custom_user_info_title_red)),
                0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0xFFFFFFFF is opaque white.
        builder.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The space sits outside both spans, so the gap between label and title is uncoloured.
        builder.append(' ');
        // With a null title, the label and the space are returned alone.
        if (title != null) {
            builder.append(title);
        }
        return builder;
    }

    /** The text followed by an arrow, for a title that opens more on a click. */
    public static CharSequence formatText(Context context, String text) {
        // The ">" is the placeholder the arrow image replaces. A null text gives " >".
        SpannableString result = new SpannableString((text == null ? "" : text) + " >");
        Drawable arrow = ContextCompat.getDrawable(context, R.drawable.arrow_right);
        // Without the drawable, the ">" stays as plain text.
        if (arrow != null) {
            // 12 dp in pixels. At density 3 this is 36 px square.
            int size = (int) (context.getResources().getDisplayMetrics().density * 12);
            arrow.setBounds(0, 0, size, size);
            // The span covers only the last character, the ">".
            result.setSpan(new ImageSpan(arrow, ImageSpan.ALIGN_BASELINE), result.length() - 1, result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /** A user's name: a click opens the user's page. */
    public static class UserSpan extends ClickableSpan {
        /**
         * Held for as long as the span lives in a text.
         */
        private final Context context;
        private final int uid;
        private final String name;
        private final String avatar;

        public UserSpan(Context context, int uid, String name, String avatar) {
            this.context = context;
            this.uid = uid;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public void onClick(View widget) {
            // The id, name and avatar given at construction are passed on unchanged.
            VisitUserDetailActivity.startWithProfile(context, uid, name, avatar);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.custom_user_info_title_blue));
            ds.setUnderlineText(false);
        }
    }
}
