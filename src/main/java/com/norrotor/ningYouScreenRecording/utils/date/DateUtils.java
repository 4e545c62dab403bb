/*
 * Static date and time formatting helpers with no shared state; each call builds its own
 * SimpleDateFormat or Calendar. Most use the device's default time zone, while
 * dateFormatFromMilliSecond forces GMT so a millisecond count formats as elapsed time. The two
 * relative-time formatters compare year and day-of-year between the value and now.
 * dateFormat(Date) relies on isThisYear, and intToTime relies on unitFormat for zero padding.
 */
package com.norrotor.ningYouScreenRecording.utils.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 将日期转化为:1000-01-01
     *
     * @param birthday
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getBirthdayString(Long birthday) {
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
        // directly without building a Date.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf1.format(birthday);
    }

    /**
     * 根据日期获取星座
     *
     * @param birthDate
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getConstellation(long birthDate) {
        // "Mdd" gives an unpadded month and a two-digit day, so the parsed number is
        // month*100+day. For example, January 25 becomes "125" and falls in the 121–219 range.
        SimpleDateFormat sdf = new SimpleDateFormat("Mdd");

        String format = sdf.format(new Date(birthDate));

        int date = Integer.parseInt(format);
        if (date >= 121 && date <= 219) {
            return "水瓶座";
        }
        if (date >= 220 && date <= 320) {
            return "双鱼座";
        }
        if (date >= 321 && date <= 420) {
            return "白羊座";
        }
        if (date >= 421 && date <= 521) {
            return "金牛座";
        }
        if (date >= 522 && date <= 621) {
            return "双子座";
        }
        if (date >= 622 && date <= 722) {
            return "巨蟹座";
        }
        if (date >= 723 && date <= 823) {
            return "狮子座";
        }
        if (date >= 824 && date <= 923) {
            return "处女座";
        }
        if (date >= 924 && date <= 1023) {
            return "天秤座";
        }
        if (date >= 1024 && date <= 1122) {
            return "天蝎座";
        }
        if (date >= 1123 && date <= 1221) {
            return "射手座";
        }
        // Values from 1222 to 1231 and from 101 to 120 match no range above and end here.
        return "魔蝎座";
    }

    /**
     * 根据出生日期获得年龄
     *
     * @param birthday 生日
     * @return 年龄
     */
    @SuppressLint("SimpleDateFormat")
    public static int getAgeByBirth(Date birthday) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();// 当前时间

            now.setTime(new Date());// 设置为当前系统时间

            Calendar birth = Calendar.getInstance();

            birth.setTime(birthday);
            // A birth moment later than now returns 0 instead of a negative age.
            if (birth.after(now)) {// 如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // Year difference, reduced by one when this year's birthday has not yet come. For
                // example, a person born in August, checked in March with a year difference of 24,
                // gets 23.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // 今年还没过生日，减一岁
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
                    age -= 1;
                }
            }
            return age;
        } catch (Exception e) {// 兼容性更强,异常后返回数据
            // Any exception, for example a null birthday failing in setTime, yields 0.
            return 0;
        }
    }


    /**
     * 将传过来的时间戳 与 当前时间戳 进行比较 变成字符串返回
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Long time) throws ParseException {
        //将传过来的时间戳转为date
        Date date = new Date(time);

        int yearTime = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        // "D" is day of year, so together with the year this locates the timestamp without month
        // arithmetic.
        int dayTime = Integer.parseInt(new SimpleDateFormat("D").format(date));

        //当前时间戳转为date
        Date date_now = new Date(System.currentTimeMillis());

        int yearNow = Integer.parseInt(new SimpleDateFormat("yyyy").format(date_now));
        int dayNow = Integer.parseInt(new SimpleDateFormat("D").format(date_now));
        // bx is the year difference and dayBx the day-of-year difference. For example, days 99 and
        // 100 in the same year give dayBx 1 and the "昨日 HH:mm" branch.
        int bx = yearNow - yearTime;

        int dayBx = dayNow - dayTime;
        String time_text;
        //年和日相同，即同一天 返回“HH:mm”
        if (bx == 0 && dayBx == 0) {
            SimpleDateFormat Df = new SimpleDateFormat("HH:mm");
            time_text = Df.format(date);
            return time_text;
        }
        //若为昨天 0
        else if (bx == 0 && dayBx == 1) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            //通过格式化输出，每天的时间    date通过df进行格式化，获取“时分”
            time_text = "昨日 " + df.format(date);
            //返回：昨日+“时分”
            return time_text;
        }
        //再往前 0
        else {
            // Reached by any other same-year day difference, including a negative one for a future
            // time, or by any year difference. The previous day across a new year has bx 1 and
            // gets the full form.
            SimpleDateFormat df;
            //若是同一年  返回"MM-dd HH:mm"
            if (bx == 0) {
                df = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                //不是同一年 返回"yyyy-MM-dd HH:mm"
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            time_text = df.format(date);
            return time_text;
        }
    }

    /**
     * 将日期格式化为相对于当前时间的描述
     */
    public static String format(Date date) {
        //得到当前时间
        Calendar calendar = Calendar.getInstance();
        // The current fields are read before setTime below reuses the same Calendar for the given
        // date.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);


        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
/**
 * 规则:
 * 1.对比年份,不同返回->年月日
 * 2.对比天数,相差7天:返回->月日
 * 3.小于7天 则返回多天前
 * 5.相差1天 返回昨天
 * 6.今天:->比较小时,
 * 如果时间相差小于60分钟,比较分钟返回.例如:30分钟前,1分钟前,刚刚
 * 否则返回多少小时前
 */

        //年,大于一个一个返回
        if (currentYear != year) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
        }
        // 天,大于7天返回
        int currentDays = currentDay - day;
        // For example, today as day 50 against day 40 gives 10, so the result is month and day. A
        // gap of exactly 7 falls through to "7天前".
        if (currentDays > 7) {
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
        }

        //大于一天,小于七天

        if (currentDays > 0) {
            //相差1天返回昨天
            if (currentDays == 1) {
                return "昨天";
            }
            //小于7天返回 n天之前
            return currentDays + "天前";
        }

        //小时
        int currentHourS = currentHour - hour;
        // For example, a time of 10:50 checked at 11:10 gives currentHourS 1 with 10 < 50, so the
        // result is 60-50+10 = "20分钟前". A time of 9:50 at 11:10 gives currentHourS 2, so the
        // result is "1小时前".
        int currenMinuteS = currentMinute - minute;
        if (currentHourS > 0) {
            //分钟不相等 23:5
            if (currentMinute < minute) {
                //小时相差一小时返回 分钟
                if (currentHourS == 1) {
                    return (60 - minute + currentMinute) + "分钟前";
                }
                // 23:59  -> 即将在 0:0分前
                return (currentHourS - 1) + "小时前";
            }
            return (currentHourS) + "小时前";
        }

        // Same borrowing with seconds: 10:00:50 checked at 10:01:10 gives currenMinuteS 1 with 10
        // < 50, so the result is "刚刚".
        if (currenMinuteS > 0) {
            if (currentSecond < second) {
                //分钟相差一分钟返回 刚刚
                if (currenMinuteS == 1) {
                    return "刚刚";
                }
                return (currenMinuteS - 1) + "分钟前";
            }
            return (currenMinuteS) + "分钟前";
        }
        // Reached within the same minute, or when the date is later in the day than now.
        return "刚刚";

    }

    /**
     * 时间格式化: 毫秒 ---> HH:mm:ss
     *
     * @param ms 毫秒
     */
    public static String dateFormatFromMilliSecond(long ms) {
        // 格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // 设置时区
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // With GMT, the count formats as an elapsed duration: 3,723,000 ms gives "01:02:03". HH
        // wraps at 24 hours.
        return formatter.format(ms);
    }

    /**
     * 格式化日期
     *
     * @param date
     * @return
     */
    public static String dateFormat(Date date) {
        //判断是否今年
        if (!isThisYear(date)) {//如果不是今年
            //格式化时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

            // isThisYear compares in the default Calendar, so the year cut-off follows the device
            // time zone.
            return df.format(date);
        } else {
            //格式化时间
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

            return df.format(date);
        }
    }

    /**
     * 格式化日期
     *
     * @param time
     * @return
     */
    public static String dateFormat(long time) {
        //格式化时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

        // Every field is joined with hyphens, leaving no spaces or colons in the result.
        return df.format(new Date(time));

    }

    /**
     * 日期是否今年
     *
     * @param date
     * @return
     */
    public static boolean isThisYear(Date date) {
        // One Calendar is reused: its current year is read first, then it is moved to the given
        // date.
        Calendar now = Calendar.getInstance();

        int currentYear = now.get(Calendar.YEAR);
        //根据日期得到年份
        now.setTime(date);
        int dateYear = now.get(Calendar.YEAR);

        return currentYear == dateYear;
    }

    /**
     * 将时长日期 格式化
     * 414秒  ---》 6：54
     * @param duration
     * @return
     */
    public static String intToTime(int duration) {
        // Zero or negative durations, in seconds, give "00:00".
        if (duration <= 0) {
            return "00:00";
        }

        StringBuilder durationTv = new StringBuilder();

        // For example, 414 gives minute 6 and second 54, so the result is "06:54". An input of
        // 3725 gives minute 62, which takes the hour branch: hour 1, minute 2, second 5, so the
        // result is "01:02:05".
        int minute = duration / 60;
        if (minute < 60) {
            int second = duration % 60;
            durationTv.append(unitFormat(minute)).append(":").append(unitFormat(second));
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            int second = duration - hour * 3600 - minute * 60;
            durationTv.append(unitFormat(hour)).append(":").append(unitFormat(minute)).append(":").append(unitFormat(second));
        }

        return durationTv.toString();
    }

    /**
     * 小于10的数据前方补0
     *
     * @param i
     * @return
     */
    private static String unitFormat(int i) {
        // Pads only 0–9; a negative value or one of 10 or more, such as an hour count past 99, is
        // returned unchanged.
        return i >= 0 && i < 10 ? "0" + i : "" + i;
    }
}
