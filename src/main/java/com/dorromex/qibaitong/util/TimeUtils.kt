/*
 * Turns a start time plus a number of hours into short Chinese labels such as "今天
 * 01:58-05:28,3.5小时". changeTime parses the start, adds the hours in milliseconds and labels both
 * ends with getGSH and getGSH2. Those compare the instant's month-day key with the keys for today,
 * tomorrow and the day after, built by getMillisNextEarlyMorning. Any other day uses "MM月dd日
 * HH:mm". changeTime2 returns only the labelled end time. Calendar and SimpleDateFormat use the
 * device's default time zone.
 */
package com.dorromex.qibaitong.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {
    /**
     * 加小时数
     * @param str 开始时间，如 "2017-05-20 01:58"
     * @param str2 小时数，如 "3.5"
     * @return 开始时间-结束时间,小时数
     */
    fun changeTime(str: String, str2: String): String {
        // If str does not match the pattern, getStringToDate returns the current time, so the
        // label starts from now.
        val date = getStringToDate(str, "yyyy-MM-dd HH:mm")
        // Fractional hours work: "3.5" gives 3.5 × 3,600,000 = 12,600,000 ms, which toLong then
        // truncates. A non-numeric str2 throws NumberFormatException.
        val hour = str2.toDouble() * (60 * 60 * 1000)
        val begin = getGSH(date)
        val end = getGSH2(date + hour.toLong(), str2)
        // 开始与结束同为今天、明天或后天时，结束时间省去这两个字
        return if (begin.substring(0, 2) == end.substring(0, 2) && begin[2] == ' ') {
            // Only the first two characters are compared, and only for those day words. For
            // example, "今天 01:58" and "今天 05:28,3.5小时" give "今天 01:58-05:28,3.5小时".
            begin + "-" + end.substring(2)
        } else {
            // Ends on different days keep both labels in full, e.g. "今天 23:00-明天 02:00,3小时".
            begin + "-" + end
        }
    }

    fun changeTime2(str: String, str2: String): String {
        val date = getStringToDate(str, "yyyy-MM-dd HH:mm")
        // Same parsing and addition as changeTime, but the result is the end label alone, with no
        // duration suffix.
        val hour = str2.toDouble() * (60 * 60 * 1000)
        return getGSH(date + hour.toLong())
    }

    /**
     * 格式化时间：今天/明天/后天 HH:mm，其余为 MM月dd日 HH:mm
     */
    private fun getGSH(date: Long): String {
        val calender = Calendar.getInstance()
        calender.timeInMillis = date
        val month = calender.get(Calendar.MONTH)!!
        val day = calender.get(Calendar.DAY_OF_MONTH)!!
        val hour = calender.get(Calendar.HOUR_OF_DAY)!!
        val minute = calender.get(Calendar.MINUTE)!!
        //今天 明天 后天
        val ms1 = getMillisNextEarlyMorning(0)
        val ms2 = getMillisNextEarlyMorning(1)
        val ms3 = getMillisNextEarlyMorning(2)
        val monthday = "$month-$day"
        // Zero-pads single digits, so 9 becomes "09".
        val hours = if (hour < 10) "0$hour" else "$hour"
        val minutes = if (minute < 10) "0$minute" else "" + minute
        val beginTime: String
        when (monthday) {
            ms1 -> {
                beginTime = "今天 $hours:$minutes"
            }
            ms2 -> {
                beginTime = "明天 $hours:$minutes"
            }
            ms3 -> {
                beginTime = "后天 $hours:$minutes"
            }
            else -> beginTime = getDateToString(date, "MM月dd日 HH:mm")
        }
        return beginTime
    }

    /**
     * 同 getGSH，末尾再加上小时数
     */
    private fun getGSH2(date: Long, str2: String): String {
        val calender = Calendar.getInstance()
        calender.timeInMillis = date
        val month = calender.get(Calendar.MONTH)!!
        val day = calender.get(Calendar.DAY_OF_MONTH)!!
        val hour = calender.get(Calendar.HOUR_OF_DAY)!!
        val minute = calender.get(Calendar.MINUTE)!!
        //今天 明天 后天
        val ms1 = getMillisNextEarlyMorning(0)
        val ms2 = getMillisNextEarlyMorning(1)
        val ms3 = getMillisNextEarlyMorning(2)
        val monthday = "$month-$day"
        val hours = if (hour < 10) "0$hour" else "$hour"
        val minutes = if (minute < 10) "0$minute" else "" + minute
        val beginTime: String
        when (monthday) {
            ms1 -> beginTime = "今天 $hours:$minutes"
            ms2 -> beginTime = "明天 $hours:$minutes"
            ms3 -> beginTime = "后天 $hours:$minutes"
            else -> beginTime = getDateToString(date, "MM月dd日 HH:mm")
        }
        // The duration string is appended exactly as passed, e.g. ",3.5小时".
        return "$beginTime,$str2" + "小时"
    }

    /**
     * date 转 string
     */
    private fun getDateToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

    /**
     * 获取今天起第 i 天的 "月-日"（月从 0 开始）
     */
    private fun getMillisNextEarlyMorning(i: Int): String {
        val cal = Calendar.getInstance()
        // Adding to DAY_OF_YEAR rolls over month and year ends, so Dec 31 plus one day gives the
        // key "0-1".
        cal.add(Calendar.DAY_OF_YEAR, i)
        val month = cal.get(Calendar.MONTH)!!
        val day = cal.get(Calendar.DAY_OF_MONTH)!!
        return "$month-$day"
    }

    /**
     * string 转 date，解析失败时返回当前时间
     */
    private fun getStringToDate(dateString: String, pattern: String): Long {
        val dateFormat = SimpleDateFormat(pattern)
        val date = Date()
        try {
            return dateFormat.parse(dateString).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date.time
    }
}
