package businessLogic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dordevex.timeplanner.R;

/**
 * Formats and parses the times of a sheet. Times show as HH:mm, durations in minutes show as
 * HH:mm with hours beyond 24 kept, delays show signed in parentheses, and a missing time shows as
 * the empty time (R.string.Time_Default).
 */
public class TimeFormat
{
	private static final Pattern HOURS_MINUTES = Pattern.compile("(\\d+):(\\d+)");

	public static String getEmptyTime(Context context)
	{
		return context.getString(R.string.Time_Default);
	}

	/**
	 * Null, blank and the empty time count as empty; "00:00" is a time.
	 */
	public static boolean isEmptyTime(Context context, String time)
	{
		return time == null || TextUtils.isEmpty(time.trim()) || time.trim().equals(getEmptyTime(context));
	}

	/**
	 * True for an empty time and for a text that starts with a zero time ("00:00* (+00:10)").
	 */
	public static boolean isZero(Context context, String text)
	{
		return isEmptyTime(context, text) || text.trim().startsWith(formatMinutes(0));
	}

	public static String format(Context context, Date time)
	{
		return formatTime(context, time);
	}

	public static String format(Context context, Integer minutes)
	{
		return formatTime(context, minutes);
	}

	public static String format(Context context, Integer minutes, boolean plusSign)
	{
		return formatTimeSigned(context, minutes, plusSign);
	}

	public static String format(Integer minutes)
	{
		return formatMinutes(minutes);
	}

	/**
	 * The time of day as HH:mm, or the empty time for null.
	 */
	public static String formatTime(Context context, Date time)
	{
		return time == null ? getEmptyTime(context) : new SimpleDateFormat("HH:mm").format(time);
	}

	public static String formatTime(Context context, Integer minutes)
	{
		return formatMinutes(context, minutes);
	}

	public static String formatMinutes(Context context, Integer minutes)
	{
		return minutes == null ? getEmptyTime(context) : formatMinutes(minutes);
	}

	/**
	 * Minutes as HH:mm, a negative value with a leading minus: 90 gives "01:30", -20 gives
	 * "-00:20", 1500 gives "25:00".
	 */
	public static String formatMinutes(int minutes)
	{
		int abs = Math.abs(minutes);
		return (minutes < 0 ? "-" : "") + String.format("%02d:%02d", abs / 60, abs % 60);
	}

	/**
	 * Like formatMinutes, with a plus sign on positive values when plusSign is true; null gives
	 * the empty time.
	 */
	public static String formatTimeSigned(Context context, Integer minutes, boolean plusSign)
	{
		if (minutes == null)
			return getEmptyTime(context);
		return (plusSign && minutes > 0 ? "+" : "") + formatMinutes(minutes);
	}

	public static String formatDelta(Context context, int minutes, boolean plusSign)
	{
		return formatTimeSigned(context, minutes, plusSign);
	}

	/**
	 * The delay signed in parentheses after a space, " (+00:20)", appended to a total; no delay
	 * gives "".
	 */
	public static String formatDelay(Context context, Integer minutes)
	{
		return minutes == null ? "" : " (" + formatTimeSigned(context, minutes, true) + ")";
	}

	/**
	 * Minutes of a "HH:mm" text; a text without a time, such as the empty time, gives 0.
	 */
	public static int toMinutes(String time)
	{
		return getHours(time) * 60 + getMinutes(time);
	}

	public static int getHours(String time)
	{
		return timePart(time, 1);
	}

	public static int getMinutes(String time)
	{
		return timePart(time, 2);
	}

	public static int parseHour(String time)
	{
		return getHours(time);
	}

	public static int parseMinute(String time)
	{
		return getMinutes(time);
	}

	private static int timePart(String time, int group)
	{
		Matcher matcher = HOURS_MINUTES.matcher(time == null ? "" : time);
		return matcher.find() ? Integer.parseInt(matcher.group(group)) : 0;
	}

	/**
	 * Whole minutes between two instants, counted on the minute marks: 08:00:50 to 08:01:10 is
	 * one minute. Negative when to is before from.
	 */
	public static int diffMinutes(long from, long to)
	{
		return (int) (to / 60000L - from / 60000L);
	}

	public static long addMinutes(long time, int minutes)
	{
		return time + minutes * 60000L;
	}

	/**
	 * The date moved on by a "HH:mm" duration, past midnight when it gets there.
	 */
	public static Date addTime(Date date, String time)
	{
		return new Date(addMinutes(date.getTime(), toMinutes(time)));
	}

	/**
	 * Calendar.SUNDAY to Calendar.SATURDAY.
	 */
	public static int getDayOfWeek(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * The weekday's name in the default locale for a Calendar day constant.
	 */
	public static String getWeekDayName(int dayOfWeek)
	{
		return new DateFormatSymbols().getWeekdays()[dayOfWeek];
	}

	public static void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showInfo(Context context, String message)
	{
		showMessage(context, message);
	}

	public static void showSuccess(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showError(Context context, String message)
	{
		showMessage(context, message);
	}
}
