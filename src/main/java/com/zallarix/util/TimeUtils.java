/*
 * Formats timestamps for display and keeps an app clock that can be set from another time source.
 * setSyncedTime stores a reference time, and advanceClock adds the wall-clock milliseconds elapsed
 * since its last call, so getCurrentTimeMillis follows that reference. Apart from
 * formatDateOrMonthDay, the relative formatters measure against this clock rather than
 * System.currentTimeMillis. The calendar-based formatters share AppContext's Calendar and set its
 * time before each read.
 */
package com.zallarix.util;

import com.zallarix.ccplayer.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
   /**
    * Both fields start at class load time, so before any setSyncedTime the app clock equals local
    * time.
    */
   private static long syncedTime = System.currentTimeMillis();
   private static long lastTickMillis = System.currentTimeMillis();

   public static String formatDate(long time) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      return dateFormat.format(time);
   }

   public static String formatDateTime(long time) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      return dateFormat.format(time);
   }

   public static String formatDateTimeForFileName(long time) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss", Locale.getDefault());
      return dateFormat.format(new Date(time));
   }

   /**
    * Rounds to the nearest second: 3,725,600 ms becomes 3726 s and prints 1:02:06, while 65,000 ms
    * prints 01:05. Zero, negative values and a day or more print 00:00.
    */
   public static String formatDuration(long duration) {
      if(duration > 0L && duration < 86400000L) {
         duration += 500L;
         duration /= 1000L;
         long s = duration % 60L;
         long m = duration / 60L % 60L;
         long h = duration / 3600L;
         StringBuilder formatBuilder = new StringBuilder();
         Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
         return h > 0L?formatter.format("%d:%02d:%02d", new Object[]{Long.valueOf(h), Long.valueOf(m), Long.valueOf(s)}).toString():formatter.format("%02d:%02d", new Object[]{Long.valueOf(m), Long.valueOf(s)}).toString();
      } else {
         return "00:00";
      }
   }

   public static String formatDateOrMonthDay(long time) {
      Calendar calendar = AppContext.getInstance().getCalendar();
      calendar.setTimeInMillis(System.currentTimeMillis());
      int currentYear = calendar.get(Calendar.YEAR);
      calendar.setTimeInMillis(time);
      if(currentYear == calendar.get(Calendar.YEAR)) {
         SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
         return dateFormat.format(time);
      } else {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
         return dateFormat.format(time);
      }
   }

   /**
    * A different year gives yyyy-MM-dd and a different month gives MM-dd. In the same month: under
    * a minute "just now", under an hour minutes ago, under 12 hours hours ago, then HH:mm if it is
    * the same day, else MM-dd. Future times clamp to a zero difference.
    */
   public static String formatRelativeTime(long time) {
      Calendar calendar = AppContext.getInstance().getCalendar();
      calendar.setTimeInMillis(getCurrentTimeMillis());
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTimeInMillis(time);
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      long diff;
      if(currentYear != year) {
         return (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(time);
      } else if(currentMonth != month) {
         return (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(time);
      } else {
         diff = Math.max(0L, getCurrentTimeMillis() - time);
         // Example: a 5,400,000 ms difference (90 minutes) prints "1小时前".
         return diff < 60000L?"刚刚":(diff < 3600000L?String.format(Locale.getDefault(), "%d分钟前", new Object[]{Long.valueOf(diff / 60000L)}):(diff < 43200000L?diff / 3600000L + "小时前":(diff < 86400000L && currentDay == day?(new SimpleDateFormat("HH:mm", Locale.getDefault())).format(time):(new SimpleDateFormat("MM-dd", Locale.getDefault())).format(time))));
      }
   }

   public static String formatTimeOrDateTime(long time) {
      Calendar calendar = AppContext.getInstance().getCalendar();
      calendar.setTimeInMillis(getCurrentTimeMillis());
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTimeInMillis(time);
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // Shows only HH:mm for the current day by the app clock, otherwise the full year, month, day
      // and time.
      SimpleDateFormat dateFormat = currentDay != day || currentMonth != month || currentYear != year?new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.getDefault()):new SimpleDateFormat("HH:mm", Locale.getDefault());
      return dateFormat.format(time);
   }

   /**
    * Also resets lastTickMillis, so time from before the sync is not added onto the new value.
    */
   public static synchronized void setSyncedTime(long syncedTime) {
      TimeUtils.syncedTime = syncedTime;
      lastTickMillis = System.currentTimeMillis();
   }

   public static synchronized int getCurrentSeconds() {
      long currentMillis = advanceClock();
      return (int)(currentMillis / 1000L);
   }

   public static synchronized long getCurrentTimeMillis() {
      return advanceClock();
   }

   /**
    * Under an hour this shows the clock time HH:mm rather than minutes ago, under a day whole
    * hours ago, and beyond that month and day, adding the year when it differs.
    */
   public static synchronized String formatTimestampAgo(int timestamp) {
      long nowMillis = getCurrentTimeMillis();
      long timestampMillis = (long)timestamp * 1000L;
      long diff = Math.max(0L, nowMillis - timestampMillis);
      if(diff < 60000L) {
         return "刚刚";
      } else if(diff < 3600000L) {
         SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
         return timeFormat.format(timestampMillis);
      } else if(diff < 86400000L) {
         return diff / 3600000L + "小时前";
      } else {
         Calendar calendar = AppContext.getInstance().getCalendar();
         calendar.setTimeInMillis(nowMillis);
         int currentYear = calendar.get(Calendar.YEAR);
         calendar.setTimeInMillis(timestampMillis);
         int pubTimeYear = calendar.get(Calendar.YEAR);
         return pubTimeYear != currentYear?(new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())).format(timestampMillis):(new SimpleDateFormat("MM月dd日", Locale.getDefault())).format(timestampMillis);
      }
   }

   /**
    * Under a minute "just now", then minutes, then hours. Under 48 hours gives yesterday, under 72
    * hours the day before, then whole days up to under 7 days, and a fixed 7 days for anything
    * older. Example: 100 hours gives 4 days.
    */
   public static synchronized String formatElapsedAgo(int timestampInSeconds) {
      long currentTimeMillis = (long)getCurrentSeconds() * 1000L;
      long diff = Math.max(0L, currentTimeMillis - (long)timestampInSeconds * 1000L);
      if(diff < 60000L) {
         return "刚刚";
      } else if(diff < 3600000L) {
         return String.format(Locale.getDefault(), "%d分钟前", new Object[]{Long.valueOf(diff / 60000L)});
      } else if(diff < 86400000L) {
         return diff / 3600000L + "小时前";
      } else if(diff < 172800000L) {
         return "昨天";
      } else if(diff < 259200000L) {
         return "前天";
      } else {
         long days = diff / 86400000L;
         return diff < 604800000L?String.format(Locale.getDefault(), "%d天前", new Object[]{Long.valueOf(days)}):"7天前";
      }
   }

   /**
    * The int cast keeps only the low 32 bits of the epoch millis, so the result wraps and can be
    * negative.
    */
   public static int getCurrentTimeMillisInt() {
      long currentMillis = advanceClock();
      return (int)currentMillis;
   }

   /**
    * Each call folds the wall-clock time since the previous call into syncedTime; if the device
    * clock is set back, elapsed is negative and the app clock moves back too.
    */
   private static long advanceClock() {
      long elapsed = System.currentTimeMillis() - lastTickMillis;
      syncedTime += elapsed;
      lastTickMillis = System.currentTimeMillis();
      return syncedTime;
   }
}
