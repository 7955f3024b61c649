/*
 * Turns the current clock and past Date values into display strings. nowString and nowDate format
 * the current time with a second-precision pattern. The three relative-time methods share the
 * millisecond constants below and measure how long ago a date was against the current clock. Each
 * picks minute, hour or day wording through strict greater-than comparisons, with its own
 * cut-offs.
 */
package com.obtavex.australianheadlines.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
     /**
       * 获取当前时间的年月日时分秒的字符串表示
       * @return String:年月日时分秒的字符串表示
       */
      public static String nowString()
      {
          Date now = new Date();
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //可以方便地修改日期格式
          return dateFormat.format( now );
      }

      /**
       * 获取当前时间的年月日时分秒的Date表示
       * @return Date:年月日时分秒的Date表示
       */
      public static Date nowDate()
      {
          Date now = new Date();
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          // Formatting and then parsing back through the same pattern drops the milliseconds, so
          // 12:00:00.789 comes back as 12:00:00.000.
          String nowTimeString = dateFormat.format( now );
          ParsePosition pos = new ParsePosition(0);
          return dateFormat.parse(nowTimeString, pos);
      }
      private static final long MINUTE_MS = 1 * 60 * 1000;
      private static final long HOUR_MS = 60 * 60 * 1000;
      private static final long DAY_MS = HOUR_MS * 24;
      /**
       * A month is taken as 31 days, and a year as 12 such months, 372 days in all.
       */
      private static final long MONTH_MS = DAY_MS * 31;
      private static final long YEAR_MS = DAY_MS * 31 * 12;

      public static String toRelativeTime(Date date) {
          if (date == null) {
              return null;
          }
          Date dateNow = new Date();
          // This is positive for past dates. A future date gives a negative difference, which
          // fails every comparison below and ends as the just-now wording.
          long dff = dateNow.getTime() - date.getTime();
          String msg = null;
          // Anything older than a day, and anything over twelve hours, yields a single space
          // instead of a count.
          if (dff > YEAR_MS) {
              msg = " ";
          } else if (dff > MONTH_MS) {
              msg = " ";
          } else {
              AppLog.logDebug("aaaaaaaaaaaaaaaaaa"+dff+"");
              if (dff > DAY_MS) {
                  msg = " ";
              } else if (dff > HOUR_MS) {
                  // Integer division truncates: 90 minutes (5,400,000 ms) gives num 1 and the
                  // one-hour wording.
                  long num = dff / HOUR_MS;
                  if (num > 12) {
                      msg = " ";
                  } else {
                      msg = "" + num + "个小时前";
                  }
              } else {
                  // The comparison is strict, so exactly 60,000 ms is still reported as just now.
                  if (dff > MINUTE_MS) {
                      long min = dff / MINUTE_MS;
                      msg = "" + min + "分钟前";
                  } else {
                      msg = "刚刚";
                  }
              }
          }
          return msg;
      }

    public static String toShortRelativeTime(Date date) {
        if (date == null) {
            return null;
        }
        Date dateNow = new Date();
        long dff = dateNow.getTime() - date.getTime();
        String msg = null;
        if (dff > YEAR_MS) {
            msg = " ";
        } else if (dff > MONTH_MS) {
            msg = " ";
        } else {
            AppLog.logDebug("aaaaaaaaaaaaaaaaaa" + dff + "");
            if (dff > DAY_MS) {
                // Only the span from one to two days reaches a day count, so num is 1 here; two or
                // more days give a space.
                long num = dff / DAY_MS;
                if (num < 2) {
                    msg = "" + num + "天前";
                } else {
                    msg = " ";
                }
            } else if (dff > HOUR_MS) {
                // Only differences up to DAY_MS get here, so the count runs from 1 to 24; exactly
                // one day gives 24 hours.
                long num = dff / HOUR_MS;
                msg = "" + num + "个小时前";
            } else {
                if (dff > MINUTE_MS) {
                    long min = dff / MINUTE_MS;
                    msg = "" + min + "分钟前";
                } else {
                    msg = "刚刚";
                }
            }
        }
        return msg;
    }

    public static String toWeekRelativeTime(Date date) {
        if (date == null) {
            return null;
        }
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        String dminTime = dateFormat.format(date);
        Date dateNow = new Date();
        long dff = dateNow.getTime() - date.getTime();
        // older dates fall back to the formatted date
        String msg = dminTime;
        if (dff > YEAR_MS) {
        } else if (dff > MONTH_MS) {
        } else {
            AppLog.logDebug("aaaaaaaaaaaaaaaaaa" + dff + "");
            if (dff > DAY_MS) {
                long num = dff / DAY_MS;
                // Days one to six get a count: 3.5 days ago gives 3. Ten days keeps the yyyy-MM-dd
                // string.
                if (num < 7) {
                    msg = "" + num + "天前";
                }
            } else if (dff > HOUR_MS) {
                long num = dff / HOUR_MS;
                msg = "" + num + "个小时前";
            } else {
                if (dff > MINUTE_MS) {
                    long min = dff / MINUTE_MS;
                    msg = "" + min + "分钟前";
                } else {
                    msg = "刚刚";
                }
            }
        }
        return msg;
    }
}
