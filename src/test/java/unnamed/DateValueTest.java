/*
 * Checks that DateValue drops the time of day: two times on one day give equal dates and count as
 * the same day, while offset moves to the next day's midnight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateValueTest
{
	@Test
	public void dayWithoutTimeMatchesAcrossTimesOfDay()
	{
		Calendar evening = Calendar.getInstance();
		evening.clear();
		evening.set(2024, Calendar.JANUARY, 31, 21, 15);
		// The clone keeps the day and changes only the hour, so any difference between the two
		// values could only come from the time part.
		Calendar morning = (Calendar) evening.clone();
		morning.set(Calendar.HOUR_OF_DAY, 6);

		assertEquals(DateValue.fromDate(morning.getTime()).toDate(), DateValue.fromCalendar(evening).toDate());
		assertTrue(new DateValue(morning.getTime()).isSameDay(DateValue.fromCalendar(evening)));
		DateValue next = DateValue.fromCalendar(evening).offset(1);
		assertFalse(next.isSameDay(DateValue.fromCalendar(evening)));
		// offset(1) from the last day of a month rolls into the next month and lands at midnight.
		assertEquals("2024-02-01 00:00", next.format("yyyy-MM-dd HH:mm"));
	}
}
