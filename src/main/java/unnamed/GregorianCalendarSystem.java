/*
 * Implements the fields and time units of a CalendarSystem on top of java.util.GregorianCalendar
 * objects configured by calendar(). While the constructor runs, each field is created as an inner
 * Field that registers itself by name in a map. The public accessors, partial validation and
 * partial writing all look fields up in that map. A Field builds a fresh GregorianCalendar at the
 * instant for every read or write, so no calendar object is shared between calls. Units come from
 * DateUnit.getField as DurationUnits bound to this zone, and the zone is the only state kept
 * across serialization.
 */
package unnamed;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

/**
 * The Gregorian calendar, also before 1582, in one time zone, worked out by
 * java.util.GregorianCalendar. Month of year counts 1 to 12, day of week follows
 * java.util.Calendar (1 = Sunday), a year of 0 or less is a year before Christ (0 = 1 BC). Week of
 * weekyear is the ISO week (weeks start on Monday, week 1 holds 4 January); week of year is the
 * week of the default locale. The offset fields give the zone's offset from UTC, which only the
 * zone can change.
 */
public final class GregorianCalendarSystem extends CalendarSystem implements Serializable {

    /**
     * The only state that survives serialization; Fields read it at call time through at().
     */
    private final TimeZoneInfo zone;
    /**
     * Filled by the Field constructor; being transient, it is not restored on deserialization,
     * which readResolve deals with.
     */
    private final transient Map<String, Field> fields = new HashMap<>();

    public static GregorianCalendarSystem getInstance() {
        return new GregorianCalendarSystem(TimeZoneInfo.getDefault());
    }

    public static GregorianCalendarSystem getInstance(TimeZoneInfo zone) {
        // A null zone falls back to the default zone; each call builds a new instance with its own
        // field map.
        return zone != null ? new GregorianCalendarSystem(zone) : getInstance();
    }

    private GregorianCalendarSystem(TimeZoneInfo zone) {
        this.zone = zone;
        // Fields are found by name, so registration order does not matter; era values are the
        // Calendar's own, 0 for BC and 1 for AD.
        direct("era", Calendar.ERA, 0, DateUnit.ERAS, null, false);
        // Worked out from Calendar.YEAR within the era: year 2024 gives 20, and setting 19 on 2024
        // gives 1924, since the setter keeps the year within the century.
        new Field("centuryOfEra", DateUnit.CENTURIES, DateUnit.ERAS, 0, 2922789,
                c -> c.get(Calendar.YEAR) / 100, (c, v) -> c.set(Calendar.YEAR, v * 100 + c.get(Calendar.YEAR) % 100));
        // Year 2024 reads 24, and setting 5 gives 2005, keeping the century.
        new Field("yearOfCentury", DateUnit.YEARS, DateUnit.CENTURIES, 0, 99,
                c -> c.get(Calendar.YEAR) % 100, (c, v) -> c.set(Calendar.YEAR, c.get(Calendar.YEAR) / 100 * 100 + v));
        direct("yearOfEra", Calendar.YEAR, 0, DateUnit.YEARS, DateUnit.ERAS, false);
        // Counts years without a gap at zero: 1 AD is 1, 1 BC is 0 and 2 BC is -1; the setter maps
        // back, so 0 becomes era BC, year 1.
        new Field("year", DateUnit.YEARS, null, -292269053, 292278994,
                c -> c.get(Calendar.ERA) == GregorianCalendar.AD ? c.get(Calendar.YEAR) : 1 - c.get(Calendar.YEAR),
                (c, v) -> {
                    c.set(Calendar.ERA, v > 0 ? GregorianCalendar.AD : GregorianCalendar.BC);
                    c.set(Calendar.YEAR, v > 0 ? v : 1 - v);
                });
        // Shift 1 turns Calendar's 0-based months into 1 to 12, so March reads 3 and writing 3
        // sets Calendar.MONTH to 2.
        direct("monthOfYear", Calendar.MONTH, 1, DateUnit.MONTHS, DateUnit.YEARS, false);
        // The iso flag makes at() build calendars with Monday weeks and a minimum of four days in
        // week 1, while weekOfYear, on the same Calendar field, keeps the locale's week rules.
        direct("weekOfWeekyear", Calendar.WEEK_OF_YEAR, 0, DateUnit.WEEKS, DateUnit.WEEKYEARS, true);
        direct("weekOfYear", Calendar.WEEK_OF_YEAR, 0, DateUnit.WEEKS, DateUnit.YEARS, false);
        direct("dayOfYear", Calendar.DAY_OF_YEAR, 0, DateUnit.DAYS, DateUnit.YEARS, false);
        direct("dayOfMonth", Calendar.DAY_OF_MONTH, 0, DateUnit.DAYS, DateUnit.MONTHS, false);
        direct("dayOfWeek", Calendar.DAY_OF_WEEK, 0, DateUnit.DAYS, DateUnit.WEEKS, false);
        direct("halfdayOfDay", Calendar.AM_PM, 0, DateUnit.HALFDAYS, DateUnit.DAYS, false);
        direct("hourOfHalfday", Calendar.HOUR, 0, DateUnit.HOURS, DateUnit.HALFDAYS, false);
        direct("hourOfDay", Calendar.HOUR_OF_DAY, 0, DateUnit.HOURS, DateUnit.DAYS, false);
        direct("minuteOfHour", Calendar.MINUTE, 0, DateUnit.MINUTES, DateUnit.HOURS, false);
        // Worked-out fields have no Calendar field, so their maximum stays fixed and names() gives
        // no names for them.
        ofDay("minuteOfDay", DateUnit.MINUTES);
        direct("secondOfMinute", Calendar.SECOND, 0, DateUnit.SECONDS, DateUnit.MINUTES, false);
        ofDay("secondOfDay", DateUnit.SECONDS);
        direct("millisOfSecond", Calendar.MILLISECOND, 0, DateUnit.MILLIS, DateUnit.SECONDS, false);
        ofDay("millisOfDay", DateUnit.MILLIS);
        // Three views of one zone offset in different units; their setters only accept the value
        // already in force.
        offset("offset", DateUnit.MINUTES);
        offset("offsetSeconds", DateUnit.SECONDS);
        offset("offsetMillis", DateUnit.MILLIS);
    }

    private void direct(String name, int calendarField, int shift, DateUnit unit, DateUnit range, boolean iso) {
        // Used only to read the Calendar field's overall bounds, so its zone does not matter.
        GregorianCalendar c = new GregorianCalendar();
        // A week is moved to, not set, so it stays in its week-based year (30 December can be in week 1).
        ObjIntConsumer<Calendar> setter = calendarField == Calendar.WEEK_OF_YEAR
                ? (cal, v) -> cal.add(calendarField, v - cal.get(calendarField))
                : (cal, v) -> cal.set(calendarField, v - shift);
        // Bounds are the Calendar's over all dates plus shift, e.g. 1 to 31 for day of month;
        // getMaximumValueAt narrows the upper bound for a given instant.
        Field f = new Field(name, unit, range, c.getMinimum(calendarField) + shift, c.getMaximum(calendarField) + shift,
                cal -> cal.get(calendarField) + shift, setter);
        // Marks the field as direct: a calendarField of 0 or more makes getMaximumValueAt, names
        // and getMaxDurationField use the Calendar field, and shift maps name indexes to values.
        f.calendarField = calendarField;
        f.shift = shift;
        f.iso = iso;
    }

    private void ofDay(String name, DateUnit unit) {
        // Range runs from 0 to the units per day minus one, e.g. 1439 for minuteOfDay; the value
        // is read from wall-clock fields, so it is the local time of day even on a day with a
        // clock change.
        new Field(name, unit, DateUnit.DAYS, 0, (int) (DateUnit.DAYS.millis / unit.millis) - 1,
                c -> (int) (millisOfDay(c) / unit.millis),
                (c, v) -> {
                    // The parts below the unit stay.
                    long millis = v * unit.millis + millisOfDay(c) % unit.millis;
                    // Example: setting minuteOfDay to 510 at 10:15:30.250 keeps 30250 below the
                    // minute, so millis is 30630250 and the time becomes 08:30:30.250.
                    c.set(Calendar.HOUR_OF_DAY, (int) (millis / 3600000));
                    c.set(Calendar.MINUTE, (int) (millis / 60000 % 60));
                    c.set(Calendar.SECOND, (int) (millis / 1000 % 60));
                    c.set(Calendar.MILLISECOND, (int) (millis % 1000));
                });
    }

    private static long millisOfDay(Calendar c) {
        return ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000
                + c.get(Calendar.MILLISECOND);
    }

    private void offset(String name, DateUnit unit) {
        // 18 hours in the field's unit, e.g. 1080 for minutes, bounding the offset both ways.
        int limit = (int) (18 * DateUnit.HOURS.millis / unit.millis);
        // Adds the standard and daylight saving offsets at the calendar's instant, so a zone two
        // hours ahead in summer reads 120 minutes.
        ToIntFunction<Calendar> getter = c -> (int) ((c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / unit.millis);
        new Field(name, unit, null, -limit, limit, getter, (c, v) -> {
            // Lets a partial carry an offset: writing the value already in force changes nothing,
            // and any other value throws.
            if (v != getter.applyAsInt(c)) {
                throw new IllegalArgumentException("The time zone sets the offset, " + name + " " + v + " is not its offset");
            }
        });
    }

    /**
     * Package-level so DurationUnit adds and counts units on calendars set up in the same way.
     */
    static GregorianCalendar calendar(TimeZoneInfo zone, long instant, boolean iso) {
        GregorianCalendar c = new GregorianCalendar(zone.toTimeZone());
        // A Gregorian change at the earliest Date makes the calendar purely Gregorian, so dates
        // before 1582 do not switch to Julian rules.
        c.setGregorianChange(new Date(Long.MIN_VALUE));
        if (iso) {
            // ISO week rules: weeks start on Monday, and week 1 is the first week with at least
            // four days in the new year.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setMinimalDaysInFirstWeek(4);
        }
        c.setTimeInMillis(instant);
        return c;
    }

    /** This system's field of the same name as the given one, which may come from another zone. */
    private Field fieldFor(DateTimeField field) {
        // Lookup goes by name, so a field from a system in another zone maps to this system's
        // field of that name; an unknown name throws.
        Field own = fields.get(field.getName());
        if (own == null) {
            throw new IllegalArgumentException("No field " + field.getName());
        }
        return own;
    }

    /**
     * Deserialization skips the constructor and leaves the transient map unset, so the object read
     * is replaced by a new one built from its zone.
     */
    private Object readResolve() {
        return new GregorianCalendarSystem(zone);
    }

    /**
     * Field accessors fetch the registered field by name; the duration accessors build a new
     * DurationUnit in this zone on each call.
     */
    @Override public DateTimeField eraField() { return fields.get("era"); }
    @Override public DurationUnit eraDuration() { return DateUnit.ERAS.getField(this); }
    @Override public DateTimeField centuryOfEraField() { return fields.get("centuryOfEra"); }
    @Override public DurationUnit centuryDuration() { return DateUnit.CENTURIES.getField(this); }
    @Override public DateTimeField yearOfCenturyField() { return fields.get("yearOfCentury"); }
    @Override public DateTimeField yearOfEraField() { return fields.get("yearOfEra"); }
    @Override public DateTimeField yearField() { return fields.get("year"); }
    @Override public DurationUnit yearDuration() { return DateUnit.YEARS.getField(this); }
    @Override public DateTimeField monthOfYearField() { return fields.get("monthOfYear"); }
    @Override public DurationUnit monthDuration() { return DateUnit.MONTHS.getField(this); }
    @Override public DateTimeField weekOfWeekyearField() { return fields.get("weekOfWeekyear"); }
    @Override public DurationUnit weekyearDuration() { return DateUnit.WEEKYEARS.getField(this); }
    @Override public DateTimeField weekOfYearField() { return fields.get("weekOfYear"); }
    @Override public DateTimeField dayOfYearField() { return fields.get("dayOfYear"); }
    @Override public DateTimeField dayOfMonthField() { return fields.get("dayOfMonth"); }
    @Override public DurationUnit dayDuration() { return DateUnit.DAYS.getField(this); }
    @Override public DateTimeField dayOfWeekField() { return fields.get("dayOfWeek"); }
    @Override public DateTimeField halfdayOfDayField() { return fields.get("halfdayOfDay"); }
    @Override public DurationUnit halfdayDuration() { return DateUnit.HALFDAYS.getField(this); }
    @Override public DateTimeField hourOfHalfdayField() { return fields.get("hourOfHalfday"); }
    @Override public DateTimeField hourOfDayField() { return fields.get("hourOfDay"); }
    @Override public DurationUnit hourDuration() { return DateUnit.HOURS.getField(this); }
    @Override public DateTimeField minuteOfHourField() { return fields.get("minuteOfHour"); }
    @Override public DateTimeField minuteOfDayField() { return fields.get("minuteOfDay"); }
    @Override public DurationUnit minuteDuration() { return DateUnit.MINUTES.getField(this); }
    @Override public DateTimeField secondOfMinuteField() { return fields.get("secondOfMinute"); }
    @Override public DateTimeField secondOfDayField() { return fields.get("secondOfDay"); }
    @Override public DateTimeField millisOfSecondField() { return fields.get("millisOfSecond"); }
    @Override public DurationUnit millisDuration() { return DateUnit.MILLIS.getField(this); }
    @Override public DateTimeField millisOfDayField() { return fields.get("millisOfDay"); }
    @Override public DateTimeField offsetField() { return fields.get("offset"); }
    @Override public DateTimeField offsetSecondsField() { return fields.get("offsetSeconds"); }
    /** The unit of offsetField: minutes. */
    @Override public DurationUnit offsetDuration() { return DateUnit.MINUTES.getField(this); }
    @Override public DateTimeField offsetMillisField() { return fields.get("offsetMillis"); }
    @Override public DurationUnit offsetMillisDuration() { return DateUnit.MILLIS.getField(this); }

    @Override
    public long getMillisFromDate(int year, int month, int day, int millisOfDay) {
        // Accepts 0 to 86399999, one day of milliseconds; e.g. 30630250 splits below into 8 hours,
        // 30 minutes, 30 seconds and 250 milliseconds.
        if (millisOfDay < 0 || millisOfDay >= DateUnit.DAYS.millis) {
            throw new IllegalArgumentException("Milliseconds of day out of range: " + millisOfDay);
        }
        return getMillisFromDateTime(year, month, day, millisOfDay / 3600000, millisOfDay / 60000 % 60,
                millisOfDay / 1000 % 60, millisOfDay % 1000);
    }

    /**
     * Throws IllegalArgumentException for a value out of its field's range or a local time that a
     * clock change skips.
     */
    @Override
    public long getMillisFromDateTime(int year, int month, int day, int hourOfDay, int minuteOfHour, int secondOfMinute,
                                      int milliseconds) {
        // Starts from a calendar in this zone with the Gregorian rules of calendar(), then clears
        // its fields so only the values set below count.
        GregorianCalendar c = calendar(zone, 0L, false);
        c.clear();
        // Non-lenient, so getTimeInMillis throws IllegalArgumentException for 31 April, hour 24 or
        // a skipped local time instead of rolling over.
        c.setLenient(false);
        // Year 0 and below go to era BC, with 0 as 1 BC and -1 as 2 BC; the month is moved to
        // Calendar's 0-based count.
        c.set(Calendar.ERA, year > 0 ? GregorianCalendar.AD : GregorianCalendar.BC);
        c.set(year > 0 ? year : 1 - year, month - 1, day, hourOfDay, minuteOfHour, secondOfMinute);
        c.set(Calendar.MILLISECOND, milliseconds);
        return c.getTimeInMillis();
    }

    @Override
    public CalendarSystem withZone(TimeZoneInfo zone) {
        // A zone with the same ID returns this instance, so no new field map is built.
        return zone.getID().equals(this.zone.getID()) ? this : new GregorianCalendarSystem(zone);
    }

    @Override
    public TimeZoneInfo getZone() {
        return zone;
    }

    @Override
    public CalendarSystem withUTC() {
        return withZone(TimeZoneInfo.UTC);
    }

    /**
     * Throws IllegalArgumentException when a value is outside its field's range, the maximum
     * taken from the partial's larger fields (30 February is refused).
     */
    @Override
    public void validateFields(PartialDateTime partial, int[] values) {
        // The minimum checked is the field's fixed one; only the maximum depends on the other
        // values of the partial.
        for (int i = 0; i < partial.size(); i++) {
            Field f = fieldFor(partial.getField(i));
            if (values[i] < f.getMinimumValue() || values[i] > f.getMaximumPartialValue(partial, values)) {
                throw new IllegalArgumentException(f.getName() + " " + values[i] + " is out of range");
            }
        }
    }

    /** The values the partial's fields have at the instant. */
    @Override
    public int[] getFieldValues(PartialDateTime partial, long instant) {
        int[] values = new int[partial.size()];
        for (int i = 0; i < values.length; i++) {
            // Each field builds its own calendar at the instant, so the fields are read
            // independently of each other.
            values[i] = fieldFor(partial.getField(i)).getValue(instant);
        }
        return values;
    }

    /**
     * Tells the duration, counted from the epoch, in the period's units: each unit takes the
     * whole units that fit and leaves the rest to the next.
     */
    @Override
    public int[] getPartialFieldValues(TimePeriod period, long duration) {
        // Example with hours then minutes and a duration of 9000000: hours counts 2 from 0, done
        // becomes 7200000, and minutes counts the remaining 30. Units of a day or longer are
        // counted on this zone's wall clock, starting at the epoch instant.
        int[] values = new int[period.size()];
        long done = 0L;
        for (int i = 0; i < values.length; i++) {
            DurationUnit unit = period.getUnit(i).getField(this);
            // toIntExact throws ArithmeticException when a count does not fit an int.
            values[i] = Math.toIntExact(unit.getDifferenceAsLong(duration, done));
            done = unit.add(done, values[i]);
        }
        return values;
    }

    /**
     * Writes the partial's values into millis, largest unit first so a day is set within its
     * month, and returns the result.
     */
    @Override
    public long addToMillis(PartialDateTime partial, long millis) {
        // Ranks run from eras down to millis. For a partial of day 31 and month 3 on an instant in
        // February, the month is written first, so day 31 then fits; in the other order, day 31
        // would be out of range and setValue would throw. Fields of the same rank are written in
        // the partial's order.
        for (int rank = DateUnit.ERAS.rank; rank >= DateUnit.MILLIS.rank; rank--) {
            for (int i = 0; i < partial.size(); i++) {
                Field f = fieldFor(partial.getField(i));
                if (f.unit.rank == rank) {
                    millis = f.setValue(millis, partial.getValue(i));
                }
            }
        }
        return millis;
    }

    @Override
    public String toString() {
        return "GregorianCalendarSystem[" + zone.getID() + "]";
    }

    private final class Field extends DateTimeField {
        private final String name;
        /**
         * The unit that one step of this field is worth; its rank decides the write order in
         * addToMillis and getMaximumPartialValue and how far floor clears.
         */
        private final DateUnit unit;
        /**
         * The unit that holds this field, e.g. months for day of month; null for era, year and the
         * offsets.
         */
        private final DateUnit range;
        /**
         * Bounds over all dates; for direct fields, getMaximumValueAt narrows the upper bound for
         * each instant.
         */
        private final int min;
        private final int max;
        private final ToIntFunction<Calendar> getter;
        private final ObjIntConsumer<Calendar> setter;
        /** The java.util.Calendar field read directly, or -1 for a worked-out field. */
        private int calendarField = -1;
        /** This field's value minus the Calendar field's value (1 for months). */
        private int shift;
        /** Whether weeks are ISO weeks. */
        private boolean iso;

        Field(String name, DateUnit unit, DateUnit range, int min, int max, ToIntFunction<Calendar> getter,
              ObjIntConsumer<Calendar> setter) {
            this.name = name;
            this.unit = unit;
            this.range = range;
            this.min = min;
            this.max = max;
            this.getter = getter;
            this.setter = setter;
            // Registers the field in the outer system's map, so creating a Field is enough to make
            // it reachable by name; a second field with the same name would replace the first.
            fields.put(name, this);
        }

        private GregorianCalendar at(long instant) {
            // A new calendar on each call, with ISO week rules only for weekOfWeekyear.
            return calendar(zone, instant, iso);
        }

        private int getMaximumValueAt(long instant) {
            // Direct fields take the actual maximum at the instant, e.g. 28 for day of month in
            // February 2023, or 52 or 53 for ISO weeks; worked-out fields keep their fixed max.
            return calendarField < 0 ? max : at(instant).getActualMaximum(calendarField) + shift;
        }

        /** Names of the values for a field told in words (era, month, weekday, AM/PM), else null. */
        private String[] names(Locale locale, boolean shortNames) {
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
            // Only direct fields can match a case, since worked-out fields keep calendarField at
            // -1.
            switch (calendarField) {
                case Calendar.ERA: return symbols.getEras();
                case Calendar.MONTH: return shortNames ? symbols.getShortMonths() : symbols.getMonths();
                case Calendar.DAY_OF_WEEK: return shortNames ? symbols.getShortWeekdays() : symbols.getWeekdays();
                case Calendar.AM_PM: return symbols.getAmPmStrings();
                default: return null;
            }
        }

        private String text(int value, Locale locale, boolean shortNames) {
            String[] names = names(locale, shortNames);
            // Names are indexed by the Calendar value, so shift is taken off: month 3 reads index
            // 2. The DateFormatSymbols weekday arrays leave index 0 empty, so day of week 1 reads
            // index 1, Sunday.
            return names == null ? Integer.toString(value) : names[value - shift];
        }

        private boolean isLeapField() {
            // Only these fields have a leap value and a leap unit of days.
            return name.equals("year") || name.equals("yearOfEra") || name.equals("monthOfYear");
        }

        private DurationUnit unitField() {
            return unit.getField(GregorianCalendarSystem.this);
        }

        /** Start of the unit of this field that holds the instant. */
        private long floor(long instant) {
            // Clears the parts smaller than the unit from the smallest up, each step only when the
            // unit is at least that large.
            GregorianCalendar c = at(instant);
            int rank = unit.rank;
            if (rank >= DateUnit.SECONDS.rank) c.set(Calendar.MILLISECOND, 0);
            if (rank >= DateUnit.MINUTES.rank) c.set(Calendar.SECOND, 0);
            if (rank >= DateUnit.HOURS.rank) c.set(Calendar.MINUTE, 0);
            if (rank == DateUnit.HALFDAYS.rank) c.set(Calendar.HOUR, 0);
            if (rank >= DateUnit.DAYS.rank) c.set(Calendar.HOUR_OF_DAY, 0);
            // Weeks start on the calendar's first day of week: Monday for ISO weeks, the locale's
            // first day otherwise.
            if (rank == DateUnit.WEEKS.rank) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (rank == DateUnit.MONTHS.rank) c.set(Calendar.DAY_OF_MONTH, 1);
            if (rank >= DateUnit.YEARS.rank) c.set(Calendar.DAY_OF_YEAR, 1);
            // Centuries start at a multiple of 100 within the era, but not below year 1, since an
            // era has no year 0: 2024 floors to 2000 and year 50 to year 1.
            if (rank == DateUnit.CENTURIES.rank) c.set(Calendar.YEAR, Math.max(1, c.get(Calendar.YEAR) / 100 * 100));
            if (rank == DateUnit.ERAS.rank) {
                // An AD instant goes to year 1; a BC instant goes to the largest BC year, which is
                // the earliest in time.
                c.set(Calendar.YEAR, c.get(Calendar.ERA) == GregorianCalendar.AD ? 1 : c.getActualMaximum(Calendar.YEAR));
            }
            return c.getTimeInMillis();
        }

        @Override
        public int getValue(long instant) {
            return getter.applyAsInt(at(instant));
        }

        @Override
        public int getMaximumTextLength(Locale locale) {
            String[] names = names(locale, false);
            if (names == null) {
                // Numbers are measured with their sign, so year allows 10 characters for
                // -292269053.
                return Math.max(Integer.toString(min).length(), Integer.toString(max).length());
            }
            int length = 0;
            for (String n : names) {
                length = Math.max(length, n.length());
            }
            return length;
        }

        @Override
        public int getValueOf(PartialDateTime partial) {
            return getPartialValue(partial, partial.getValues());
        }

        @Override
        public int getPartialValue(PartialDateTime partial, int[] values) {
            // The field is located in the partial and its value is read from values at that
            // position; a partial without the field throws.
            int index = partial.indexOf(this);
            if (index < 0) {
                throw new IllegalArgumentException("The partial has no " + name);
            }
            return values[index];
        }

        /**
         * Throws IllegalArgumentException for a value out of range at the instant. Setting a
         * month or longer unit keeps the day of month where it exists, else takes the last day.
         */
        @Override
        public long setValue(long instant, int value) {
            // Checked against the maximum at the instant, so day 30 is refused on a February
            // instant although the fixed max is 31.
            if (value < min || value > getMaximumValueAt(instant)) {
                throw new IllegalArgumentException(name + " " + value + " is out of range");
            }
            GregorianCalendar c = at(instant);
            int day = c.get(Calendar.DAY_OF_MONTH);
            boolean keepDay = unit.rank >= DateUnit.MONTHS.rank;
            // Day 1 first, so changing the month or year cannot roll over: 31 January set to month
            // 2 of 2023 goes through 1 February and ends on 28 February, where setting the month
            // directly would give 3 March.
            if (keepDay) c.set(Calendar.DAY_OF_MONTH, 1);
            setter.accept(c, value);
            if (keepDay) c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return c.getTimeInMillis();
        }

        @Override
        public long addDuration(long instant, long duration) {
            // Adds through the DurationUnit of this field's unit in this zone, so days and longer
            // units keep the wall time.
            return unitField().addValue(instant, duration);
        }

        /** Takes a name (long or short, any case) or a number. */
        @Override
        public long setText(long instant, String text, Locale locale) {
            // Tries long names before short ones, comparing the trimmed text case-insensitively;
            // empty entries, such as index 0 of the weekday arrays, never match. A name at index i
            // gives the value i + shift, so "mar" gives month 3.
            for (boolean shortNames : new boolean[] {false, true}) {
                String[] names = names(locale, shortNames);
                for (int i = 0; names != null && i < names.length; i++) {
                    if (!names[i].isEmpty() && names[i].equalsIgnoreCase(text.trim())) {
                        return setValue(instant, i + shift);
                    }
                }
            }
            // Text that matches no name is read as a number; only a parse failure is turned into
            // the message below, while an out-of-range number keeps setValue's exception.
            try {
                return setValue(instant, Integer.parseInt(text.trim()));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Not a value of " + name + ": " + text);
            }
        }

        @Override
        public String getTextOf(int value, Locale locale) {
            return text(value, locale, false);
        }

        @Override
        public String getTextAt(long instant, Locale locale) {
            return text(getValue(instant), locale, false);
        }

        @Override
        public String getTextOfPartial(PartialDateTime partial, Locale locale) {
            return text(getValueOf(partial), locale, false);
        }

        @Override
        public DateUnit getDurationField() {
            return unit;
        }

        @Override
        public int getDifference(long minuendInstant, long subtrahendInstant) {
            // Throws ArithmeticException when the count does not fit an int.
            return Math.toIntExact(getDifferenceAsLong(minuendInstant, subtrahendInstant));
        }

        @Override
        public int getMaximumValueOf(PartialDateTime partial) {
            return getMaximumPartialValue(partial, partial.getValues());
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getShortTextOf(int value, Locale locale) {
            return text(value, locale, true);
        }

        @Override
        public String getShortTextOfPartial(PartialDateTime partial, Locale locale) {
            return text(getValueOf(partial), locale, true);
        }

        /**
         * The largest value this field can take with the partial's larger fields set to values,
         * e.g. 29 for the day of month of February 2024.
         */
        @Override
        public int getMaximumPartialValue(PartialDateTime partial, int[] values) {
            // Worked-out fields report their fixed maximum.
            if (calendarField < 0) {
                return max;
            }
            // 2004 is a leap year with 53 weeks, so no maximum is cut short before the partial's
            // own larger fields are written.
            long millis = getMillisFromDate(2004, 1, 1, 0);
            // Writes only the partial's fields larger than this one into the base date, largest
            // first; a February partial with no year stays in 2004 and so gives 29 days.
            for (int rank = DateUnit.ERAS.rank; rank > unit.rank; rank--) {
                for (int i = 0; i < partial.size(); i++) {
                    Field f = fieldFor(partial.getField(i));
                    if (f.unit.rank == rank) {
                        millis = f.setValue(millis, values[i]);
                    }
                }
            }
            return getMaximumValueAt(millis);
        }

        @Override
        public boolean isLeap(long instant) {
            // A year is leap when it has more than 365 days; the month field is leap only in
            // February of such a year, and fields other than the three leap fields never are.
            GregorianCalendar c = at(instant);
            boolean leapYear = c.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
            return isLeapField() && leapYear && (!name.equals("monthOfYear") || c.get(Calendar.MONTH) == Calendar.FEBRUARY);
        }

        @Override
        public String getShortTextAt(long instant, Locale locale) {
            return text(getValue(instant), locale, true);
        }

        @Override
        public long add(long instant, int amount) {
            return unitField().add(instant, amount);
        }

        @Override
        public long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
            return unitField().getDifferenceAsLong(minuendInstant, subtrahendInstant);
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public int getLeapAmount(long instant) {
            return isLeap(instant) ? 1 : 0;
        }

        @Override
        public DurationUnit getRangeDurationField() {
            // This field's range unit in this system, or null where range is null.
            return range == null ? null : range.getField(GregorianCalendarSystem.this);
        }

        @Override
        public long roundFloor(long instant) {
            return floor(instant);
        }

        @Override
        public DurationUnit getLeapDurationField() {
            // Leap fields gain a day, so their leap unit is days.
            return isLeapField() ? dayDuration() : null;
        }

        @Override
        public long roundCeiling(long instant) {
            long floor = floor(instant);
            // An instant already at the start of a unit stays; any other goes to the next unit
            // start, one unit after the floor: for hourOfDay, 10:15 rounds up to 11:00.
            return floor == instant ? instant : unitField().add(floor, 1);
        }

        /** The unit over which the maximum changes (months for day of month), or null if it is fixed. */
        @Override
        public DurationUnit getMaxDurationField() {
            GregorianCalendar c = new GregorianCalendar();
            // Compares the Calendar field's least and greatest maximum: day of month has 28 and
            // 31, so it varies; minute has 59 for both, so the result is null. Worked-out fields
            // also give null.
            return calendarField >= 0 && c.getLeastMaximum(calendarField) != c.getMaximum(calendarField)
                    ? getRangeDurationField() : null;
        }

        @Override
        public long roundHalfFloor(long instant) {
            long floor = floor(instant), ceiling = roundCeiling(instant);
            // Ties go to the floor: for hourOfDay, 10:30 rounds to 10:00.
            return instant - floor <= ceiling - instant ? floor : ceiling;
        }

        @Override
        public int getMinimumValue() {
            return min;
        }

        @Override
        public long roundHalfCeiling(long instant) {
            long floor = floor(instant), ceiling = roundCeiling(instant);
            // Ties go to the ceiling: for hourOfDay, 10:30 rounds to 11:00.
            return ceiling - instant <= instant - floor ? ceiling : floor;
        }

        @Override
        public int getMaximumValue() {
            return max;
        }

        @Override
        public long remainder(long instant) {
            // Time past the start of the unit: 30250 for minuteOfHour at 10:15:30.250.
            return instant - floor(instant);
        }

        /** Halfway goes to the even value. */
        @Override
        public long roundHalfEven(long instant) {
            long floor = floor(instant), ceiling = roundCeiling(instant);
            if (instant - floor != ceiling - instant) {
                return roundHalfFloor(instant);
            }
            // On a tie, the floor's value decides: for hourOfDay, 10:30 goes to 10:00 because 10
            // is even, and 11:30 goes to 12:00.
            return getValue(floor) % 2 == 0 ? floor : ceiling;
        }

        /** Keeps the value within the field's range: the minute after 59 is 0 of the same hour. */
        @Override
        public long addWrapped(long instant, int amount) {
            // The span uses the actual maximum at the instant, so day 28 plus 1 in February 2023
            // wraps to 1; floorMod keeps negative sums in range, so minute 0 minus 1 gives 59.
            int span = getMaximumValueAt(instant) - min + 1;
            return setValue(instant, Math.floorMod(getValue(instant) - min + amount, span) + min);
        }
    }
}
