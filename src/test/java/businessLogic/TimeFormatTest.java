/*
 * Checks TimeFormat's text conversions: clock times and minute counts as "HH:mm", signed delays,
 * the empty-time placeholder, parsing back to hours and minutes, date arithmetic across midnight,
 * and messages shown as toasts. Dates come from at(), which builds times in March 2024 in the
 * default time zone.
 */
package businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Calendar.clear zeroes the milliseconds and other fields first, so two calls with the same
	 * arguments give equal Dates.
	 */
	private static Date at(int day, int hour, int minute, int second)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, day, hour, minute, second);
		return c.getTime();
	}

	@Test
	public void formatsTimesDurationsAndEmptyTime()
	{
		assertEquals("08:05", TimeFormat.formatTime(context, at(4, 8, 5, 0)));
		assertEquals("01:30", TimeFormat.format(90));
		// Hours do not wrap at 24: 1500 minutes is 25 h 0 min, shown as "25:00".
		assertEquals("25:00", TimeFormat.formatMinutes(1500));
		// A negative count puts the sign in front: -20 minutes is "-00:20".
		assertEquals("-00:20", TimeFormat.formatMinutes(-20));
		String empty = TimeFormat.getEmptyTime(context);
		// A null time and a null minute count both give the same placeholder that getEmptyTime
		// returns.
		assertEquals(empty, TimeFormat.formatTime(context, (Date) null));
		assertEquals(empty, TimeFormat.formatMinutes(context, null));
	}

	@Test
	public void delaysAreSignedInParentheses()
	{
		// A delay carries an explicit sign even when positive, in " (" and ")". -65 minutes is 1 h
		// 5 min, so it shows as " (-01:05)".
		assertEquals(" (+00:20)", TimeFormat.formatDelay(context, 20));
		assertEquals(" (-01:05)", TimeFormat.formatDelay(context, -65));
		// A null delay gives an empty string, not the empty-time placeholder.
		assertEquals("", TimeFormat.formatDelay(context, null));
		assertEquals("+00:20", TimeFormat.formatDelta(context, 20, true));
		// With the sign flag set, 20 gets "+", but zero shows no sign.
		assertEquals("00:00", TimeFormat.format(context, 0, true));
		assertEquals("00:20", TimeFormat.formatTimeSigned(context, 20, false));
	}

	@Test
	public void emptyAndZeroTimes()
	{
		String empty = TimeFormat.getEmptyTime(context);
		assertTrue(TimeFormat.isEmptyTime(context, empty));
		assertTrue(TimeFormat.isEmptyTime(context, null));
		// Blank text counts as empty, while "00:00" is a real time and does not.
		assertTrue(TimeFormat.isEmptyTime(context, " "));
		assertFalse(TimeFormat.isEmptyTime(context, "00:00"));
		assertTrue(TimeFormat.isZero(context, empty));
		// Only the leading time decides: "00:00* (-08:00)" is zero, whatever its delay suffix
		// holds.
		assertTrue(TimeFormat.isZero(context, "00:00* (-08:00)"));
		assertFalse(TimeFormat.isZero(context, "08:00* (+00:00)"));
	}

	@Test
	public void parsesTimesAndEmptyTimeGivesZero()
	{
		// 8 × 60 + 30 = 510.
		assertEquals(510, TimeFormat.toMinutes("08:30"));
		assertEquals(13, TimeFormat.parseHour("13:45"));
		assertEquals(45, TimeFormat.parseMinute("13:45"));
		// stored categories hold the empty time in unused fields; a save parses them
		String empty = TimeFormat.getEmptyTime(context);
		assertEquals(0, TimeFormat.toMinutes(empty));
		assertEquals(0, TimeFormat.getHours(empty));
		assertEquals(0, TimeFormat.getMinutes(empty));
	}

	@Test
	public void addsAndDiffsAcrossMidnight()
	{
		// 22:30 on the 4th plus 8 h gives 06:30 on the 5th.
		Date end = TimeFormat.addTime(at(4, 22, 30, 0), "08:00");
		assertEquals(at(5, 6, 30, 0), end);
		assertEquals(480, TimeFormat.diffMinutes(at(4, 22, 30, 0).getTime(), end.getTime()));
		// Swapping start and end gives a negative count of the same size.
		assertEquals(-480, TimeFormat.diffMinutes(end.getTime(), at(4, 22, 30, 0).getTime()));
		// counted on minute marks, as the times are shown
		assertEquals(1, TimeFormat.diffMinutes(at(4, 8, 0, 50).getTime(), at(4, 8, 1, 10).getTime()));
		// 23:50 on the 3rd plus 20 minutes rolls over to 00:10 on the 4th.
		assertEquals(at(4, 0, 10, 0).getTime(), TimeFormat.addMinutes(at(3, 23, 50, 0).getTime(), 20));
		// 4 March 2024 fell on a Monday.
		assertEquals(Calendar.MONDAY, TimeFormat.getDayOfWeek(at(4, 0, 0, 0)));
	}

	@Test
	public void showsMessagesAsToasts()
	{
		// Each call raises a toast, and ShadowToast returns the text of the latest one.
		TimeFormat.showError(context, "Save failed");
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		TimeFormat.showSuccess(context, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
