/*
 * Builds a translucent full-window dialog from a vertical, centred layout of three white labels
 * filled from a Badge, and can hide the system bars over a dialog. createDialog only builds the
 * dialog; the caller shows it and handles its dismissal.
 */
package com.zallarix.ccplayer.servicemodules.badge;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * The dialog that shows one badge: its name, what it is for and how many of it the user holds.
 * Tapping anywhere closes it.
 */
public class BadgeDetailDialog {

    private BadgeDetailDialog() {
    }

    /**
     * Builds, but does not show, the dialog for badge over parentView's window.
     */
    public static Dialog createDialog(Context context, View parentView, Badge badge) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // ARGB black with alpha 0xCC, about 80% opaque, so the screen behind shows through dimmed.
        content.setBackgroundColor(0xCC000000);
        // 24 dp converted to pixels, used on all four sides.
        int padding = ScreenUtil.dipToPx(24);
        content.setPadding(padding, padding, padding, padding);

        TextView nameView = addText(content, badge.getName(), 20);
        nameView.setId(R.id.badgeNameTv);
        addText(content, badge.getDesc(), 14);
        // The third label shows 已获得, the count and 枚 when the count is above 0 (a count of 3 gives
        // 已获得3枚), and 尚未获得 at 0 or below.
        addText(content, badge.getCurrentCount() > 0 ? "已获得" + badge.getCurrentCount() + "枚" : "尚未获得", 14)
                .setId(R.id.badgeCountTv);

        // A tap on the layout dismisses the dialog, and setCanceledOnTouchOutside below lets
        // outside taps cancel it, which dismisses it too.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Adds a centred white label of the given size in sp to parent and returns it, so the caller
     * can give it an id.
     */
    private static TextView addText(LinearLayout parent, String text, int sizeSp) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(AppInfoUtil.getColor(R.color.pure_white));
        view.setGravity(Gravity.CENTER);
        parent.addView(view);
        return view;
    }

    /**
     * Hides the system bars over a dialog that is already shown; does nothing for a null dialog.
     */
    public static void applyImmersiveMode(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The sticky immersive flag only exists from KitKat on, so older versions get just the
        // other hide flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
