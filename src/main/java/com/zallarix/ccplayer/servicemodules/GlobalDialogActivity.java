/*
 * Turns the AppAlert passed under the intent extra "alert" into a queue of badges and shows them
 * as dialogs one at a time. Each dialog's dismissal shows the next, and once the queue is empty
 * the activity finishes.
 */
package com.zallarix.ccplayer.servicemodules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.servicemodules.badge.BadgeDetailDialog;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.community.models.AppAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an alert the server sent over whatever screen is open: a medal alert shows the medals it
 * awards one after another, and the screen closes with the last one.
 */
public class GlobalDialogActivity extends Activity {

    /**
     * Badges not yet shown; showNext takes from the front, so they appear in the list's order.
     */
    private final List<Badge> badges = new ArrayList<>();
    private FrameLayout root;

    public static void launch(Context context, AppAlert alert) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        intent.putExtra("alert", alert);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        AppAlert alert = (AppAlert) getIntent().getSerializableExtra("alert");
        // If there is no alert, no content or no badge list, the queue stays empty, so showNext
        // finishes at once.
        if (alert != null && alert.getAlertContent() != null && alert.getAlertContent().getBadgeList() != null) {
            badges.addAll(alert.getAlertContent().getBadgeList());
        }
        showNext();
    }

    private void showNext() {
        if (badges.isEmpty()) {
            finish();
            return;
        }
        // The badge leaves the queue before its dialog shows, so the dismiss callback moves on
        // instead of repeating it; with two badges: show first, dismiss, show second, dismiss,
        // finish.
        Dialog dialog = BadgeDetailDialog.createDialog(this, root, badges.remove(0));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showNext();
            }
        });
        dialog.show();
    }
}
