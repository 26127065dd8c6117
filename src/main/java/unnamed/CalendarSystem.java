/*
 * Declares the contract a calendar implementation fills: field accessors paired with duration
 * units from era down to millis and offset, conversions from date and time components to a millis
 * instant, handling of PartialDateTime values, and zone switching through withZone, withUTC and
 * getZone.
 */
package unnamed;

/**
 * Supplies the fields and duration units of one calendar. MutableDateTime's plus methods use
 * dayDuration, halfdayDuration and hourDuration from it. Every member is abstract, so a
 * subclass must implement all of them.
 */
public abstract class CalendarSystem {
    
	public abstract DateTimeField eraField();
	public abstract DurationUnit eraDuration();
	public abstract DateTimeField centuryOfEraField();
	public abstract DurationUnit centuryDuration();
	public abstract DateTimeField yearOfCenturyField();
	public abstract DateTimeField yearOfEraField();
	public abstract DateTimeField yearField();
	public abstract DurationUnit yearDuration();
	public abstract DateTimeField monthOfYearField();
	public abstract DurationUnit monthDuration();
	public abstract DateTimeField weekOfWeekyearField();
	/**
	 * Takes the time of day as one millisOfDay value, whereas getMillisFromDateTime below takes
	 * hour, minute, second and millisecond separately.
	 */
	public abstract long getMillisFromDate(int year, int month, int day, int millisOfDay);
	public abstract long getMillisFromDateTime(int year, int month, int day, int hourOfDay, int minuteOfHour, int secondOfMinute,
			int milliseconds);
	/**
	 * withZone and withUTC both return a CalendarSystem, so a caller keeps the returned value
	 * rather than relying on this one to change.
	 */
	public abstract CalendarSystem withZone(TimeZoneInfo zone);
	public abstract TimeZoneInfo getZone();
	public abstract void validateFields(PartialDateTime partial, int[] values);
	public abstract int[] getFieldValues(PartialDateTime partial, long instant);
	public abstract int[] getPartialFieldValues(TimePeriod period, long duration);
	public abstract long addToMillis(PartialDateTime partial, long millis);
	public abstract CalendarSystem withUTC();
	public abstract DurationUnit weekyearDuration();
	public abstract DateTimeField dayOfYearField();
	public abstract DateTimeField dayOfMonthField();
	public abstract DurationUnit dayDuration();
	public abstract DateTimeField dayOfWeekField();
	public abstract DateTimeField halfdayOfDayField();
	public abstract DurationUnit halfdayDuration();
	public abstract DateTimeField hourOfHalfdayField();
	public abstract DateTimeField hourOfDayField();
	public abstract DurationUnit hourDuration();
	public abstract DateTimeField minuteOfHourField();
	public abstract DateTimeField minuteOfDayField();
	public abstract DurationUnit minuteDuration();
	public abstract DateTimeField secondOfMinuteField();
	public abstract DateTimeField secondOfDayField();
	public abstract DateTimeField millisOfSecondField();
	public abstract DurationUnit millisDuration();
	public abstract DateTimeField millisOfDayField();
	/**
	 * Offset support comes as three fields (offsetField, offsetSecondsField, offsetMillisField)
	 * but only two duration units, offsetDuration and offsetMillisDuration.
	 */
	public abstract DateTimeField offsetField();
	
	public abstract DateTimeField offsetSecondsField();
	
	public abstract DurationUnit offsetDuration();
	public abstract DateTimeField offsetMillisField();
	public abstract DurationUnit offsetMillisDuration();
	/**
	 * weekOfYearField is separate from weekOfWeekyearField above, and a subclass must implement
	 * both.
	 */
	public abstract DateTimeField weekOfYearField() ;
	/**
	 * Redeclaring toString as abstract stops subclasses from inheriting Object's version, so each
	 * concrete calendar must write its own.
	 */
	@Override
	public abstract String toString();
	
}
