/*
 * Holds one working-time schedule entry, which is either a template or a child of one. It stores a
 * shared default day start, day length, pause start and pause length. It also has seven weekday
 * enable flags with their own start times, seven pause flags with pause starts, and alarm
 * settings. The reset methods derive the per-weekday values from the shared defaults in a fixed
 * order. The lookup overloads take a Calendar weekday constant, or a Date converted through
 * TimeFormat.getDayOfWeek, and answer from the per-day fields only when that day is enabled. An
 * entry counts as a template when its id equals its parentID, which changes its displayed
 * description and blocks merging.
 */
package unnamed;

import businessLogic.TimeFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleSettings 
{
	/**
	 * The id and parentID fields decide template status through getIsParent; with the starting
	 * values 0 and 1, a fresh object is a child, not a template.
	 */
	long id = 0;
	String description = null;
	Boolean isDefault = false;
	long parentID = 1;
	long workingSetID = 0;
	/**
	 * This field is read only through getMergeDay, which returns false instead for templates and
	 * when useForTotalTimes is false.
	 */
	Boolean mergeDay = false;
	Boolean useForTotalTimes = true;
	String defaultDayStart = null;
	String defaultDayTime = null;
	String defaultPauseTime = null;
	String defaultPauseStart = null;
	Boolean defaultDayForced = true;
	Boolean defaultPauseForced = true;
	/**
	 * Day flags use index 1 for Monday through 7 for Sunday, mapped from Calendar constants in
	 * WeekDayHasDefault; they are unboxed in conditions, so none of them may be set to null.
	 */
	Boolean weekDay1 = false;
	Boolean weekDay2 = false;
	Boolean weekDay3 = false;
	Boolean weekDay4 = false;
	Boolean weekDay5 = false;
	Boolean weekDay6 = false;
	Boolean weekDay7 = false;
	/**
	 * Per-day start times are strings such as "09:30"; resetDefaultWeekDayTimes fills them for
	 * enabled days and sets the rest to null.
	 */
	String weekDay1Start = null;
	String weekDay2Start = null;
	String weekDay3Start = null;
	String weekDay4Start = null;
	String weekDay5Start = null;
	String weekDay6Start = null;
	String weekDay7Start = null;
	/**
	 * Pause flags use the same Monday-to-Sunday indexing as the day flags and are rewritten by
	 * resetDefaultWeekPause.
	 */
	Boolean weekPause1 = false;
	Boolean weekPause2 = false;
	Boolean weekPause3 = false;
	Boolean weekPause4 = false;
	Boolean weekPause5 = false;
	Boolean weekPause6 = false;
	Boolean weekPause7 = false;
	/**
	 * Per-day pause starts are filled by resetDefaultWeekPauseTimes for days whose pause flag is
	 * true and are null otherwise.
	 */
	String weekPause1Start = null;
	String weekPause2Start = null;
	String weekPause3Start = null;
	String weekPause4Start = null;
	String weekPause5Start = null;
	String weekPause6Start = null;
	String weekPause7Start = null;
	
	/**
	 * The allowed flags start true, and no reset method changes them.
	 */
	Boolean alarmDayStartAllowed = true;
	Boolean alarmDayEndAllowed = true;
	Boolean alarmPauseStartAllowed = true;
	Boolean alarmPauseEndAllowed = true;
	/**
	 * The lead times are boxed, but their getters and setters use int, so values set through the
	 * setters are never null; resetDefaultDatesAndTimes gives only the day-start and pause-start
	 * lead times non-zero values.
	 */
	Integer alarmDayStart_MinBefore = 0;
	Integer alarmDayEnd_MinBefore = 0;
	Integer alarmPauseStart_MinBefore = 0;
	Integer alarmPauseEnd_MinBefore = 0;
	String alarmDayStart_Sound = null;
	String alarmDayEnd_Sound = null;
	String alarmPauseStart_Sound = null;
	String alarmPauseEnd_Sound = null;
	
	/**
	 * Starts from the built-in defaults; because every day flag is still false at this point, all
	 * per-day start times end up null and all pause flags false.
	 */
	public ScheduleSettings() 
	{
		resetDefault(); 
	}
	
	/**
	 * Joins the two IDs as integer part and fraction to build a sort key, the id padded to nine
	 * digits. For example, parentID 3 and id 12 give 3.000000012, so entries group under their
	 * parent ID in id order.
	 */
	public double getOrder()
	{
		// Formatting with Locale.ROOT keeps the padded id in ASCII digits, so parseDouble accepts
		// the string whatever the default locale is.
		return Double.parseDouble(getParentID() + "." + String.format(Locale.ROOT, "%09d", getId()));
	}
	
	/**
	 * The shared times must be reset before the week, because the week reset copies
	 * defaultDayStart and defaultPauseStart into the per-day fields.
	 */
	public void resetDefault()
	{
		resetDefaultDatesAndTimes();
		resetDefaultWeek();
	}
	
	/**
	 * Order matters here: pause flags are derived from day flags, and pause times from pause
	 * flags, so a different order would copy from stale flags.
	 */
	public void resetDefaultWeek()
	{
		resetDefaultWeekDayTimes(); 
		resetDefaultWeekPause(); 
		resetDefaultWeekPauseTimes();
	}
	
	/**
	 * Sets the shared defaults of a 09:30 start, eight hours of work, and a 30-minute pause at
	 * 13:00, with alarms 60 and 15 minutes ahead. It leaves the day flags, forced flags and alarm
	 * sounds unchanged.
	 */
	public void resetDefaultDatesAndTimes()
	{
		setDefaultPauseTime("00:30");
		setDefaultDayStart("09:30");
		setDefaultDayTime("08:00");
		setDefaultPauseStart("13:00");
		setAlarmDayStart_MinBefore(60);
		setAlarmPauseStart_MinBefore(15);
	}
	
	/**
	 * Copies the current defaultDayStart into each enabled day and sets the others to null; for
	 * example, with only weekDay1 and weekDay5 true after a full reset, Monday and Friday get
	 * "09:30" and the other days get null.
	 */
	public void resetDefaultWeekDayTimes()
	{
		String defaultTime = getDefaultDayStart();
		
		if(weekDay1) setWeekDay1Start(defaultTime); else setWeekDay1Start(null); 
		if(weekDay2) setWeekDay2Start(defaultTime); else setWeekDay2Start(null);
		if(weekDay3) setWeekDay3Start(defaultTime); else setWeekDay3Start(null); 
		if(weekDay4) setWeekDay4Start(defaultTime); else setWeekDay4Start(null); 
		if(weekDay5) setWeekDay5Start(defaultTime); else setWeekDay5Start(null); 
		if(weekDay6) setWeekDay6Start(defaultTime); else setWeekDay6Start(null); 
		if(weekDay7) setWeekDay7Start(defaultTime); else setWeekDay7Start(null); 
	}
	
	/**
	 * When pauses are forced, each day's pause flag copies that day's flag; otherwise every pause
	 * flag takes the value of defaultPauseForced, which is false in that branch, so all pauses are
	 * switched off.
	 */
	public void resetDefaultWeekPause()
	{
		if(defaultPauseForced)
		{
			weekPause1 = weekDay1;
			weekPause2 = weekDay2;
			weekPause3 = weekDay3;
			weekPause4 = weekDay4;
			weekPause5 = weekDay5;
			weekPause6 = weekDay6;
			weekPause7 = weekDay7;
		} 
		else
		{
			weekPause1 = weekPause2 = weekPause3 = weekPause4 = weekPause5 = weekPause6 = weekPause7 = defaultPauseForced;
		}
	}
	
	/**
	 * This must run after resetDefaultWeekPause, because it reads the pause flags to decide which
	 * days receive defaultPauseStart.
	 */
	public void resetDefaultWeekPauseTimes()
	{
		String defaultTime = getDefaultPauseStart();
		
		if(weekPause1) setWeekPause1Start(defaultTime); else setWeekPause1Start(null); 
		if(weekPause2) setWeekPause2Start(defaultTime); else setWeekPause2Start(null);
		if(weekPause3) setWeekPause3Start(defaultTime); else setWeekPause3Start(null); 
		if(weekPause4) setWeekPause4Start(defaultTime); else setWeekPause4Start(null); 
		if(weekPause5) setWeekPause5Start(defaultTime); else setWeekPause5Start(null); 
		if(weekPause6) setWeekPause6Start(defaultTime); else setWeekPause6Start(null); 
		if(weekPause7) setWeekPause7Start(defaultTime); else setWeekPause7Start(null); 
		
	}
	
	/**
	 * The Date overloads convert through TimeFormat.getDayOfWeek, and the forms without a flag
	 * pass replaceNull as true.
	 */
	public String getDefaultDayStart(int Weekday) { return getDefaultDayStart(Weekday, true); }
	public String getDefaultDayStart(Date date) { return getDefaultDayStart(date, true); }
	public String getDefaultDayStart(Date date, boolean replaceNull) { return getDefaultDayStart(TimeFormat.getDayOfWeek(date), replaceNull); }
	/**
	 * Returns the stored start of an enabled day, or null for a disabled day or a number outside
	 * the Calendar weekday constants. A null result is replaced by the shared defaultDayStart only
	 * when replaceNull is false. For example, Calendar.MONDAY with weekDay1 false gives null when
	 * replaceNull is true, and "09:30" after a reset when it is false.
	 */
	public String getDefaultDayStart(int Weekday, boolean replaceNull)
	{
		String defaultTime = null;
		if(WeekDayHasDefault(Weekday))
		{
			switch(Weekday)
			{
				case (Calendar.SUNDAY): defaultTime = getWeekDay7Start(); break;
				case (Calendar.MONDAY): defaultTime = getWeekDay1Start(); break;
				case (Calendar.TUESDAY): defaultTime = getWeekDay2Start(); break;
				case (Calendar.WEDNESDAY): defaultTime = getWeekDay3Start(); break;
				case (Calendar.THURSDAY): defaultTime = getWeekDay4Start(); break;
				case (Calendar.FRIDAY): defaultTime = getWeekDay5Start(); break;
				case (Calendar.SATURDAY): defaultTime = getWeekDay6Start(); break;
			}
		}
		
		if(!replaceNull && defaultTime == null) defaultTime = getDefaultDayStart();
		return defaultTime;
	}
	
	public String getDefaultDayTime(int Weekday) { return getDefaultDayTime(Weekday, true); }
	public String getDefaultDayTime(Date date) { return getDefaultDayTime(date, true); }
	public String getDefaultDayTime(Date date, boolean replaceNull) { return getDefaultDayTime(TimeFormat.getDayOfWeek(date), replaceNull); }
	/**
	 * Unlike the start lookup, this starts from "00:00" and, for an enabled day, returns the
	 * shared defaultDayTime, since there is no per-day length. A disabled day yields "00:00"
	 * whatever replaceNull is, and with replaceNull false a null is read again from the same
	 * shared field.
	 */
	public String getDefaultDayTime(int Weekday, boolean replaceNull)
	{
		String defaultTime = "00:00";
		if(WeekDayHasDefault(Weekday))
		{
			defaultTime = getDefaultDayTime();
		}
		
		if(!replaceNull && defaultTime == null) defaultTime = getDefaultDayTime();
		return defaultTime;
	}
	
	public Boolean getDefaultDayForced(Date date) { return getDefaultDayForced(TimeFormat.getDayOfWeek(date)); }
	/**
	 * Returns false for a disabled day; for an enabled day it returns the shared defaultDayForced
	 * flag.
	 */
	public Boolean getDefaultDayForced(int Weekday)
	{
		Boolean defaultForced = false;
		if(WeekDayHasDefault(Weekday)) defaultForced = getDefaultDayForced();

		return defaultForced;
	}
	
	/**
	 * Returns the stored field directly, without the bracket handling of getDescription, and
	 * returns null when no description is set.
	 */
	@Override
	public String toString() 
	{
		return description; 
	}
	
	public String getDefaultPauseStart(int Weekday) { return getDefaultPauseStart(Weekday, true); }
	public String getDefaultPauseStart(Date date) { return getDefaultPauseStart(date, true); }
	public String getDefaultPauseStart(Date date, boolean replaceNull) { return getDefaultPauseStart(TimeFormat.getDayOfWeek(date), replaceNull); }
	/**
	 * Works like the day-start lookup but is keyed on the pause flags: an enabled pause returns
	 * that day's pause start, otherwise null, and replaceNull false puts defaultPauseStart in
	 * place of a null.
	 */
	public String getDefaultPauseStart(int Weekday, boolean replaceNull)
	{
		String defaultTime = null;
		if(WeekDayHasPause(Weekday))
		{
			switch(Weekday)
			{

				case (Calendar.SUNDAY): defaultTime = getWeekPause7Start(); break;
				case (Calendar.MONDAY): defaultTime = getWeekPause1Start(); break;
				case (Calendar.TUESDAY): defaultTime = getWeekPause2Start(); break;
				case (Calendar.WEDNESDAY): defaultTime = getWeekPause3Start(); break;
				case (Calendar.THURSDAY): defaultTime = getWeekPause4Start(); break;
				case (Calendar.FRIDAY): defaultTime = getWeekPause5Start(); break;
				case (Calendar.SATURDAY): defaultTime = getWeekPause6Start(); break;

			}
		}
		
		if(!replaceNull && defaultTime == null) defaultTime = getDefaultPauseStart();
		return defaultTime;
	}
	
	public String getDefaultPauseTime(int Weekday) { return getDefaultPauseTime(Weekday, true); }
	public String getDefaultPauseTime(Date date) { return getDefaultPauseTime(date, true); }
	public String getDefaultPauseTime(Date date, boolean replaceNull) { return getDefaultPauseTime(TimeFormat.getDayOfWeek(date), replaceNull); }
	/**
	 * Returns the placeholder "--:--" when the day has no pause and the shared defaultPauseTime
	 * otherwise, in the same way as getDefaultDayTime.
	 */
	public String getDefaultPauseTime(int Weekday, boolean replaceNull)
	{
		String defaultTime = "--:--";
		if(WeekDayHasPause(Weekday)) defaultTime = getDefaultPauseTime();
		
		if(!replaceNull&& defaultTime == null) defaultTime = getDefaultPauseTime();
		return defaultTime;
	}
	
	public Boolean getDefaultPauseForced(Date date) { return getDefaultPauseForced(TimeFormat.getDayOfWeek(date)); }
	/**
	 * Returns false for a day without a pause; otherwise it returns the shared defaultPauseForced
	 * flag.
	 */
	public Boolean getDefaultPauseForced(int Weekday)
	{
		Boolean defaultForced = false;
		if(WeekDayHasPause(Weekday)) defaultForced = getDefaultPauseForced();

		return defaultForced;
	}
	
	/**
	 * Maps Calendar.SUNDAY to weekDay7 and MONDAY through SATURDAY to weekDay1 through weekDay6;
	 * any other number gives false.
	 */
	public boolean WeekDayHasDefault(int Weekday) 
	{
		Boolean result = false;
		
		switch(Weekday)
		{	
			case (Calendar.SUNDAY): if(weekDay7) result = true; break;
			case (Calendar.MONDAY): if(weekDay1) result = true; break;
			case (Calendar.TUESDAY): if(weekDay2) result = true; break;
			case (Calendar.WEDNESDAY): if(weekDay3) result = true; break;
			case (Calendar.THURSDAY): if(weekDay4) result = true; break;
			case (Calendar.FRIDAY): if(weekDay5) result = true; break;
			case (Calendar.SATURDAY): if(weekDay6) result = true; break;
		}
		
		return result;
	}
	
	/**
	 * Uses the same weekday mapping as WeekDayHasDefault, applied to the pause flags, and returns
	 * false for any other number.
	 */
	public boolean WeekDayHasPause(int Weekday) 
	{
		Boolean result = false;
		
		switch(Weekday)
		{
			case (Calendar.SUNDAY): if(weekPause7) result = true; break;
			case (Calendar.MONDAY): if(weekPause1) result = true; break;
			case (Calendar.TUESDAY): if(weekPause2) result = true; break;
			case (Calendar.WEDNESDAY): if(weekPause3) result = true; break;
			case (Calendar.THURSDAY): if(weekPause4) result = true; break;
			case (Calendar.FRIDAY): if(weekPause5) result = true; break;
			case (Calendar.SATURDAY): if(weekPause6) result = true; break;
		}
		
		return result;
	}
	
	
	/**
	 * Checks useForTotalTimes first, then template status, and only then returns the stored flag;
	 * a null useForTotalTimes skips the first check.
	 */
	public Boolean getMergeDay() { 
		// wenn getUseForTotalTimes = false ist, muss
		// auch mergeDay zwangsläufig false sein.
		if(getUseForTotalTimes() != null && getUseForTotalTimes() == false) 
			return false; 
		
		// eine Vorlage selbst wird nie zusammengefasst
		if(getIsParent() == true) return false;
		
		return mergeDay;
	}
	/**
	 * Compares the two long values, so any entry whose id was set equal to its parentID is a
	 * template.
	 */
	public Boolean getIsParent() 
	{ 
		// nur wenn die ID der VorlagenID entspricht, handelt es sich um
		// eine Vorlage und nicht um ein Kind
		return (getId() == getParentID());
	}
	public long getId() { return id; }
	public long getParentID() { return parentID; }
	/**
	 * Removes every square bracket from the stored description, writes the stripped text back into
	 * the field, then wraps templates in brackets. For example, a stored "[Base]" on a template
	 * returns "[Base]" and leaves "Base" stored, while on a child it returns "Base". A null
	 * description on a template gives the string "[null]".
	 */
	public String getDescription() { 
		if(description != null)
		{
			description = description.replace("[", "");
			description = description.replace("]", "");
		}
		return getIsParent() ? "[" + description + "]" : description; 
	}
	public void setDescription(String description) { this.description = description; }
	public void setId(long id) { this.id = id; }
	public Boolean getIsDefault() { return isDefault; }
	public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }
	public void setParentID(long parentID) { this.parentID = parentID; }
	public long getWorkingSetID() { return workingSetID; }
	public void setWorkingSetID(long adrScheduleWorkingTimeSetID) { this.workingSetID = adrScheduleWorkingTimeSetID; }
	public void setMergeDay(Boolean mergeDay) { this.mergeDay = mergeDay; }
	public Boolean getUseForTotalTimes() { return useForTotalTimes; }
	public void setUseForTotalTimes(Boolean activTotaltimes) { this.useForTotalTimes = activTotaltimes; }
	public String getDefaultDayStart() { return defaultDayStart; }
	public void setDefaultDayStart(String timeStartDay) { this.defaultDayStart = timeStartDay; }
	public String getDefaultDayTime() { return defaultDayTime; }
	public void setDefaultDayTime(String timeDay) { this.defaultDayTime = timeDay; }
	public String getDefaultPauseTime() { return defaultPauseTime; }
	public void setDefaultPauseTime(String timePause) { this.defaultPauseTime = timePause; }
	public String getDefaultPauseStart() { return defaultPauseStart; }
	public void setDefaultPauseStart(String timeStartPause) { this.defaultPauseStart = timeStartPause; }
	public Boolean getDefaultPauseForced() { return defaultPauseForced; }
	public void setDefaultPauseForced(Boolean defaultPauseForced) { this.defaultPauseForced = defaultPauseForced; }
	public Boolean getWeekDay1() { return weekDay1; }
	public void setWeekDay1(Boolean weekDay1) { this.weekDay1 = weekDay1; }
	public Boolean getWeekDay2() { return weekDay2; }
	public void setWeekDay2(Boolean weekDay2) { this.weekDay2 = weekDay2; }
	public Boolean getWeekDay3() { return weekDay3; }
	public void setWeekDay3(Boolean weekDay3) { this.weekDay3 = weekDay3; }
	public Boolean getWeekDay4() { return weekDay4; }
	public void setWeekDay4(Boolean weekDay4) { this.weekDay4 = weekDay4; }
	public Boolean getWeekDay5() { return weekDay5; }
	public void setWeekDay5(Boolean weekDay5) { this.weekDay5 = weekDay5; }
	public Boolean getWeekDay6() { return weekDay6; }
	public void setWeekDay6(Boolean weekDay6) { this.weekDay6 = weekDay6; }
	public Boolean getWeekDay7() { return weekDay7; }
	public void setWeekDay7(Boolean weekDay7) { this.weekDay7 = weekDay7; }
	public String getWeekDay1Start() { return weekDay1Start; }
	public void setWeekDay1Start(String timeWeekDay1) { this.weekDay1Start = timeWeekDay1; }
	public String getWeekDay2Start() { return weekDay2Start; }
	public void setWeekDay2Start(String timeWeekDay2) { this.weekDay2Start = timeWeekDay2; }
	public String getWeekDay3Start() { return weekDay3Start; }
	public void setWeekDay3Start(String timeWeekDay3) { this.weekDay3Start = timeWeekDay3; }
	public String getWeekDay4Start() { return weekDay4Start; }
	public void setWeekDay4Start(String timeWeekDay4) { this.weekDay4Start = timeWeekDay4; }
	public String getWeekDay5Start() { return weekDay5Start; }
	public void setWeekDay5Start(String timeWeekDay5) { this.weekDay5Start = timeWeekDay5; }
	public String getWeekDay6Start() { return weekDay6Start; }
	public void setWeekDay6Start(String timeWeekDay6) { this.weekDay6Start = timeWeekDay6; }
	public String getWeekDay7Start() { return weekDay7Start; }
	public void setWeekDay7Start(String timeWeekDay7) { this.weekDay7Start = timeWeekDay7; }
	public Boolean getWeekPause1() { return weekPause1; }
	public void setWeekPause1(Boolean weekPause1) { this.weekPause1 = weekPause1; }
	public Boolean getWeekPause2() { return weekPause2; }
	public void setWeekPause2(Boolean weekPause2) { this.weekPause2 = weekPause2; }
	public Boolean getWeekPause3() { return weekPause3; }
	public void setWeekPause3(Boolean weekPause3) { this.weekPause3 = weekPause3; }
	public Boolean getWeekPause4() { return weekPause4; }
	public void setWeekPause4(Boolean weekPause4) { this.weekPause4 = weekPause4; }
	public Boolean getWeekPause5() { return weekPause5; }
	public void setWeekPause5(Boolean weekPause5) { this.weekPause5 = weekPause5; }
	public Boolean getWeekPause6() { return weekPause6; }
	public void setWeekPause6(Boolean weekPause6) { this.weekPause6 = weekPause6; }
	public Boolean getWeekPause7() { return weekPause7; }
	public void setWeekPause7(Boolean weekPause7) { this.weekPause7 = weekPause7; }
	public String getWeekPause1Start() { return weekPause1Start; }
	public void setWeekPause1Start(String timeWeekPause1) { this.weekPause1Start = timeWeekPause1; }
	public String getWeekPause2Start() { return weekPause2Start; }
	public void setWeekPause2Start(String timeWeekPause2) { this.weekPause2Start = timeWeekPause2; }
	public String getWeekPause3Start() { return weekPause3Start; }
	public void setWeekPause3Start(String timeWeekPause3) { this.weekPause3Start = timeWeekPause3; }
	public String getWeekPause4Start() { return weekPause4Start; }
	public void setWeekPause4Start(String timeWeekPause4) { this.weekPause4Start = timeWeekPause4; }
	public String getWeekPause5Start() { return weekPause5Start; }
	public void setWeekPause5Start(String timeWeekPause5) { this.weekPause5Start = timeWeekPause5; }
	public String getWeekPause6Start() { return weekPause6Start; }
	public void setWeekPause6Start(String timeWeekPause6) { this.weekPause6Start = timeWeekPause6; }
	public String getWeekPause7Start() { return weekPause7Start; }
	public void setWeekPause7Start(String timeWeekPause7) { this.weekPause7Start = timeWeekPause7; }
	
	public Boolean getAlarmDayStartAllowed() { return alarmDayStartAllowed; }
	public void setAlarmDayStartAllowed(Boolean alarmDayStartAllowed) { this.alarmDayStartAllowed = alarmDayStartAllowed; }
	public Boolean getAlarmDayEndAllowed() { return alarmDayEndAllowed; }
	public void setAlarmDayEndAllowed(Boolean alarmDayEndAllowed) { this.alarmDayEndAllowed = alarmDayEndAllowed; }
	public Boolean getAlarmPauseStartAllowed() { return alarmPauseStartAllowed; }
	public void setAlarmPauseStartAllowed(Boolean alarmPauseStartAllowed) { this.alarmPauseStartAllowed = alarmPauseStartAllowed; }
	public Boolean getAlarmPauseEndAllowed() { return alarmPauseEndAllowed; }
	public void setAlarmPauseEndAllowed(Boolean alarmPauseEndAllowed) { this.alarmPauseEndAllowed = alarmPauseEndAllowed; }
	/**
	 * These getters unbox the stored Integer lead times to int minutes-before values.
	 */
	public int getAlarmDayStart_MinBefore() { return alarmDayStart_MinBefore; }
	public void setAlarmDayStart_MinBefore(int alarmDayStart_MinBefore) { this.alarmDayStart_MinBefore = alarmDayStart_MinBefore; }
	public int getAlarmDayEnd_MinBefore() { return alarmDayEnd_MinBefore; }
	public void setAlarmDayEnd_MinBefore(int alarmDayEnd_MinBefore) { this.alarmDayEnd_MinBefore = alarmDayEnd_MinBefore; }
	public int getAlarmPauseStart_MinBefore() { return alarmPauseStart_MinBefore; }
	public void setAlarmPauseStart_MinBefore(int alarmPauseStart_MinBefore) { this.alarmPauseStart_MinBefore = alarmPauseStart_MinBefore; }
	public int getAlarmPauseEnd_MinBefore() { return alarmPauseEnd_MinBefore; }
	public void setAlarmPauseEnd_MinBefore(int alarmPauseEnd_MinBefore) { this.alarmPauseEnd_MinBefore = alarmPauseEnd_MinBefore; }
	public String getAlarmDayStart_Sound() { return alarmDayStart_Sound; }
	public void setAlarmDayStart_Sound(String alarmDayStart_Sound) { this.alarmDayStart_Sound = alarmDayStart_Sound; }
	public String getAlarmDayEnd_Sound() { return alarmDayEnd_Sound; }
	public void setAlarmDayEnd_Sound(String alarmDayEnd_Sound) { this.alarmDayEnd_Sound = alarmDayEnd_Sound; }
	public String getAlarmPauseStart_Sound() { return alarmPauseStart_Sound; }
	public void setAlarmPauseStart_Sound(String alarmPauseStart_Sound) { this.alarmPauseStart_Sound = alarmPauseStart_Sound; }
	public String getAlarmPauseEnd_Sound() { return alarmPauseEnd_Sound; }
	public void setAlarmPauseEnd_Sound(String alarmPauseEnd_Sound) { this.alarmPauseEnd_Sound = alarmPauseEnd_Sound; }
	/**
	 * The defaultDayForced flag is also read per weekday through getDefaultDayForced(int), which
	 * returns false for disabled days.
	 */
	public Boolean getDefaultDayForced() { return defaultDayForced; }
	public void setDefaultDayForced(Boolean defaultDayForced) { this.defaultDayForced = defaultDayForced; }
}
