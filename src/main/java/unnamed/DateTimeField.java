/*
 * Declares one date-time field that reads, sets, adds to, rounds and formats millisecond instants
 * and PartialDateTime values, and reports its value range and its duration units. Every member
 * except addWrapped is abstract.
 */
package unnamed;

import java.util.Locale;

public abstract class DateTimeField {

	public abstract int getValue(long instant);

	public abstract int getMaximumTextLength(Locale locale);

	public abstract int getValueOf(PartialDateTime partial);

	public abstract int getPartialValue(PartialDateTime partial, int[] values);

	/**
	 * Instants are plain long values, so setValue, add, addDuration, setText and the round methods
	 * cannot change the caller's instant; the returned long is their only result.
	 */
	public abstract long setValue(long instant, int value);

	public abstract long addDuration(long instant, long duration);

	public abstract long setText(long instant, String text, Locale locale);

	public abstract String getTextOf(int value, Locale locale);

	public abstract String getTextAt(long instant, Locale locale);

	public abstract String getTextOfPartial(PartialDateTime partial, Locale locale);

	public abstract DateUnit getDurationField();

	/**
	 * getDifference returns an int and getDifferenceAsLong a long for the same pair of instants.
	 */
	public abstract int getDifference(long minuendInstant, long subtrahendInstant);

	public abstract int getMaximumValueOf(PartialDateTime partial);

	public abstract String getName();

	public abstract String getShortTextOf(int value, Locale locale);

	public abstract String getShortTextOfPartial(PartialDateTime partial, Locale locale);

	public abstract int getMaximumPartialValue(PartialDateTime partial, int[] values);

	public abstract boolean isLeap(long instant);

	public abstract String getShortTextAt(long instant, Locale locale);

	public abstract long add(long instant, int amount);

	public abstract long getDifferenceAsLong(long minuendInstant, long subtrahendInstant);

	public abstract boolean isSupported();

	public abstract int getLeapAmount(long instant);

	public abstract DurationUnit getRangeDurationField();

	public abstract long roundFloor(long instant);

	public abstract DurationUnit getLeapDurationField();

	public abstract long roundCeiling(long instant);

	public abstract DurationUnit getMaxDurationField();

	public abstract long roundHalfFloor(long instant);

	public abstract int getMinimumValue();

	public abstract long roundHalfCeiling(long instant);

	public abstract int getMaximumValue();

	public abstract long remainder(long instant);

	public abstract long roundHalfEven(long instant);

	/**
	 * Defaults to add, so unless a subclass overrides it, addWrapped(t, 5) gives exactly add(t, 5)
	 * and no wrapping is done here.
	 */
	public long addWrapped(long instant, int amount) {
        
        return add(instant, amount);
    }
	
	
}
