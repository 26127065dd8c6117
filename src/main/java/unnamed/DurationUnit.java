package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A time unit of one calendar system: adds whole units to an instant and counts the units between
 * two instants. Units up to hours have a fixed length; days and longer follow the wall clock of
 * the zone, so a day across a daylight saving change keeps the time of day.
 */
public class DurationUnit {

    private final DateUnit type;
    private final TimeZoneInfo zone;

    DurationUnit(DateUnit type, TimeZoneInfo zone) {
        this.type = type;
        this.zone = zone;
    }

    public DateUnit getType() {
        return type;
    }

    public long add(long instant, int value) {
        return addValue(instant, value);
    }

    public long addValue(long instant, long value) {
        if (type.rank <= DateUnit.HOURS.rank) {
            return instant + value * type.millis;
        }
        GregorianCalendar c = GregorianCalendarSystem.calendar(zone, instant, type == DateUnit.WEEKYEARS);
        if (type == DateUnit.WEEKYEARS) {
            // Same week and weekday in the target week-based year; week 53 becomes 52 where the
            // target has no week 53.
            int week = c.get(Calendar.WEEK_OF_YEAR);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            int weekYear = Math.toIntExact(c.getWeekYear() + value);
            c.setWeekDate(weekYear, 1, dayOfWeek);
            c.setWeekDate(weekYear, Math.min(week, c.getWeeksInWeekYear()), dayOfWeek);
        } else {
            int era = c.get(Calendar.ERA);
            c.add(type.calendarField, Math.toIntExact(type == DateUnit.CENTURIES ? value * 100 : value));
            if (type == DateUnit.ERAS && c.get(Calendar.ERA) != era + value) {
                // Calendar stops at the first and last era instead of passing them.
                throw new IllegalArgumentException("There is no era " + value + " away from era " + era);
            }
        }
        return c.getTimeInMillis();
    }

    /**
     * Whole units from subtrahendInstant to minuendInstant, negative when the minuend is earlier.
     */
    public long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
        if (type.rank <= DateUnit.HOURS.rank) {
            return (minuendInstant - subtrahendInstant) / type.millis;
        }
        if (type == DateUnit.ERAS) {
            return GregorianCalendarSystem.calendar(zone, minuendInstant, false).get(Calendar.ERA)
                    - GregorianCalendarSystem.calendar(zone, subtrahendInstant, false).get(Calendar.ERA);
        }
        // Start from the average length, then step to the last count that does not pass the minuend.
        long n = (minuendInstant - subtrahendInstant) / type.millis;
        if (minuendInstant >= subtrahendInstant) {
            while (addValue(subtrahendInstant, n) > minuendInstant) n--;
            while (addValue(subtrahendInstant, n + 1) <= minuendInstant) n++;
        } else {
            while (addValue(subtrahendInstant, n) < minuendInstant) n++;
            while (addValue(subtrahendInstant, n - 1) >= minuendInstant) n--;
        }
        return n;
    }
}
