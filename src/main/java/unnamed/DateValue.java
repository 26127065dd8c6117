package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day without a time of day, in the default time zone.
 */
public class DateValue
{
	private final int year;
	private final int month;
	private final int day;

	/**
	 * The day of the given date; null gives today.
	 */
	public DateValue(Date date)
	{
		this(calendarOf(date));
	}

	private DateValue(Calendar calendar)
	{
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static DateValue fromDate(Date date)
	{
		return new DateValue(date);
	}

	public static DateValue fromCalendar(Calendar calendar)
	{
		return new DateValue(calendar);
	}

	private static Calendar calendarOf(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.setTime(date);
		return calendar;
	}

	/**
	 * Midnight at the start of this day.
	 */
	public Date toDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	public boolean isSameDay(DateValue other)
	{
		return year == other.year && month == other.month && day == other.day;
	}

	/**
	 * The day the given number of days later (earlier when negative).
	 */
	public DateValue offset(int days)
	{
		Calendar calendar = calendarOf(toDate());
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new DateValue(calendar);
	}

	public String format(String pattern)
	{
		return new SimpleDateFormat(pattern).format(toDate());
	}
}
