/*
 * Decides whether the current user is still banned and, if so, shows a message dialog about it.
 * applyBanDialog reads the stored ban flag and ban info, and clears both once the ban period has
 * passed. Otherwise it hands createBanDialog the remaining milliseconds, or -1 for a permanent
 * ban. buildDialog turns that value into a title and, for timed bans, starts a one-second
 * BanCountdownTimer that formats the time left for a BanTextListener. Dismissing the dialog
 * cancels the timer, and when the timer runs out it clears the stored ban itself.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.home.models.BanInfo;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.dialog.MessageDialog;
import com.jiajiu.yxdm.R;

public class BanChecker {

    /**
     * 用于检测封禁的时间是否结束，被封禁时设置封禁对话框
     *
     * @return 是否被封禁 true : 被封禁
     */
    public static boolean applyBanDialog(Context context, BanDialogCallback callback) {
        // A stored ban flag of 0 means no ban, so no ban info is read and no dialog is built.
        if (null == context || UserSettings.getCurrUserBan() == 0) {
            return false;
        }

        // BanInfo is built before the blank check, so its parsing has to cope with an empty
        // string.
        String banInfo = UserSettings.getCurrUserBanInfo();
        BanInfo info = new BanInfo(banInfo);

        if (ImageUtils.isBlank(banInfo)) {
            return false;
        }

        // A ban time of -1 marks a permanent ban, so no time arithmetic or countdown is done.
        if (info.mBanTime == -1) {
            callback.setDialog(createBanDialog(context, info.mBanTime));
        } else {
            long curTime = TimeUtils.getCurrentTimeMillis();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("禁言时间查", "curTime=" + curTime);
            }

            // Still banned while elapsed time is below the ban length; e.g. a 600000 ms ban
            // created 100000 ms ago leaves countDownTime 500000, which the timer first shows as
            // 0天00小时08分20秒.
            if (curTime - info.mCreateTime < info.mBanTime) {
                long countDownTime = info.mBanTime - (curTime - info.mCreateTime);
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("禁言时间查", info.mBanTime + "   " + curTime + "   " + info.mCreateTime);
                    AppLogger.debug("禁言时间查", countDownTime);
                }
                // When the ban has already run out the stored ban is cleared and false is returned
                // below.
                callback.setDialog(createBanDialog(context, countDownTime));
            } else {
                // Both the flag and the info are reset, so later calls return false at the first
                // check without parsing anything.
                UserSettings.setCurrUserBan(0);
                UserSettings.setCurrUserBanInfo("");
                return false;
            }
        }

        // True means a dialog was requested, but setDialog may have received null if buildDialog
        // refused a missing or finishing context.
        return true;
    }

    /**
     * 创建封禁对话框
     */
    public static Dialog createBanDialog(Context context, long banTime) {
        // The ban time travels as the message string, and buildDialog reads "-1" from it as
        // permanent and any other value as milliseconds left. The complain button opens the
        // feedback screen, and the confirm button has no listener of its own.
        return buildDialog(context, null, String.valueOf(banTime), AppInfoUtil.getString2(R.string.complain),
                new FeedbackClickListener(context), AppInfoUtil.getString2(R.string.confirm), null);
    }

    private static Dialog buildDialog(Context context, String title, String msg, String nagetiveText,
                                      View.OnClickListener nagetiveListener, String positiveText,
                                      View.OnClickListener positiveListener) {
        // Returns null instead of showing a dialog on an Activity that is finishing, so callers
        // must accept a null dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }

        MessageDialog messageDialog = new MessageDialog(context);

        // Without a title, the title comes from the message: for "-1" it is the permanent-ban
        // title, otherwise the current-ban title.
        String banTitle = TextUtils.isEmpty(title)
                ? TextUtils.equals(msg, String.valueOf(-1)) ? "你已被永久禁言" : "你当前处于禁言状态" : title;

        // A permanent ban shows no body text, and the null message also skips the countdown below.
        msg = TextUtils.equals(msg, String.valueOf(-1)) ? null : msg;

        messageDialog.setContent(banTitle, msg, nagetiveText, positiveText,
                nagetiveListener,
                positiveListener);

        if (msg != null && !TextUtils.equals(msg, String.valueOf(-1))) {
            // msg must parse as a long here, which holds for values from createBanDialog; the
            // timer ticks every 1000 ms and feeds an InputResultHandler bound to this dialog.
            final BanCountdownTimer countdownTimer = new BanCountdownTimer(Long.valueOf(msg), 1000, new InputResultHandler(messageDialog));
            // Cancelling on dismiss stops ticks from updating a dialog that is gone; the timer is
            // still created and started before show().
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    countdownTimer.cancel();
                }
            });
            countdownTimer.start();
        }
        messageDialog.show();
        return messageDialog;
    }


    public interface BanDialogCallback {
        void setDialog(Dialog dialog);
    }

    /**
     * Formats the remaining time as days, hours, minutes and seconds on each tick and clears the
     * stored ban when it finishes. Despite their names, the long fields are scratch values reused
     * by each branch of onTick, e.g. largeUnits holds minutes, hours or days depending on the
     * range.
     */
    private static class BanCountdownTimer extends CountDownTimer {

        private BanTextListener tickListener;

        private long minutesOfHour;
        private long hoursCount;
        private long largeUnits;
        private long minutesRemainder;
        private long secondsOfHour;
        private long secondsRemainder;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        BanCountdownTimer(long millisInFuture, long countDownInterval, BanTextListener listener) {
            super(millisInFuture, countDownInterval);
            this.tickListener = listener;
            secondsRemainder = 0;
            minutesRemainder = 0;
            secondsOfHour = 0;
            largeUnits = 0;
            hoursCount = 0;
            minutesOfHour = 0;
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops leftover milliseconds, so 59999 ms shows as 59 seconds.
            long second = millisUntilFinished / 1000;
            String countTime = "";
            // Below one minute only the seconds vary; values under 10 get a leading zero, e.g. 5
            // becomes 05.
            if (second < 60) {//小于一分钟
                countTime = "0天00小时00分" + (second < 10 ? "0" + second : second) + "秒";
            } else if (second < 1 * 60 * 60) {//小于一小时
                secondsRemainder = second % 60;
                largeUnits = second / 60;
                if (secondsRemainder == 0) {
                    countTime = "0天00小时" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "分00秒";
                } else {
                    countTime = "0天00小时" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "分" + (secondsRemainder < 10 ? "0" + secondsRemainder : secondsRemainder) + "秒";
                }

            } else if (second < 24 * 60 * 60) {//小于一天

                secondsRemainder = second % (1 * 60 * 60);
                largeUnits = (second / (1 * 60 * 60));

                if (secondsRemainder == 0) {
                    countTime = "0天" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "小时00分00秒";
                } else if (secondsRemainder < 60) {
                    countTime = "0天" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "小时00分" + (secondsRemainder < 10 ? "0" + secondsRemainder : secondsRemainder) + "秒";
                } else {

                    minutesRemainder = secondsRemainder % 60;
                    hoursCount = (secondsRemainder / 60);

                    if (minutesRemainder == 0) {
                        countTime = "0天" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "小时" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "分00秒";
                    } else {
                        countTime = "0天" + (largeUnits < 10 ? "0" + largeUnits : largeUnits) + "小时" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "分" + (minutesRemainder < 10 ? "0" + minutesRemainder : minutesRemainder) + "秒";
                    }
                }

            } else {//大于一天

                // Beyond a day largeUnits counts whole days and is not zero-padded. E.g. 90061 s
                // leaves 3661 s, which splits into 1 hour and 61 s, then 1 minute 1 second, giving
                // 1天01小时01分01秒.
                secondsRemainder = second % (24 * 60 * 60);
                largeUnits = (second / (24 * 60 * 60));

                if (secondsRemainder == 0) {
                    countTime = second / (24 * 60 * 60) + "天00小时00分00秒";
                } else if (secondsRemainder < 60) {
                    countTime = largeUnits + "天00小时00分" + (secondsRemainder < 10 ? "0" + secondsRemainder : secondsRemainder) + "秒";
                } else if (secondsRemainder < 60 * 60) {

                    minutesRemainder = secondsRemainder % (60);
                    hoursCount = (secondsRemainder / (60));

                    if (minutesRemainder == 0) {
                        countTime = largeUnits + "天00小时" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "分00秒";
                    } else {
                        countTime = largeUnits + "天00小时" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "分" + (minutesRemainder < 10 ? "0" + minutesRemainder : minutesRemainder) + "秒";
                    }

                } else if (secondsRemainder < 24 * 60 * 60) {

                    minutesRemainder = secondsRemainder % (60 * 60);
                    hoursCount = (secondsRemainder / (60 * 60));

                    if (minutesRemainder == 0) {
                        countTime = largeUnits + "天" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "小时00分00秒";
                    } else if (minutesRemainder < 60) {
                        countTime = largeUnits + "天" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "小时00分" + (minutesRemainder < 10 ? "0" + minutesRemainder : minutesRemainder) + "秒";
                    } else {

                        secondsOfHour = minutesRemainder % 60;
                        minutesOfHour = (minutesRemainder / 60);

                        if (secondsOfHour == 0) {
                            countTime = largeUnits + "天" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "小时" + (minutesOfHour < 10 ? "0" + minutesOfHour : minutesOfHour) + "分00秒";
                        } else {
                            countTime = largeUnits + "天" + (hoursCount < 10 ? "0" + hoursCount : hoursCount) + "小时" + (minutesOfHour < 10 ? "0" + minutesOfHour : minutesOfHour) + "分" + (secondsOfHour < 10 ? "0" + secondsOfHour : secondsOfHour) + "秒";
                        }
                    }
                }

            }

            // Each label gets the same prefix and a line break before it goes to the listener.
            countTime = String.format("距离禁言结束还有\n%s", countTime);
            if (tickListener != null) {
                tickListener.onTextUpdate(countTime);
            }
        }

        @Override
        public void onFinish() {
            // The stored ban is cleared even if the dialog is still open, and null tells the
            // listener the countdown is over.
            UserSettings.setCurrUserBan(0);
            UserSettings.setCurrUserBanInfo("");
            if (tickListener != null) {
                tickListener.onTextUpdate(null);
            }
        }
    }

    /**
     * Receives each formatted countdown text, or null once the timer finishes.
     */
    interface BanTextListener {
        void onTextUpdate(String text);
    }

}
