/*
 * Supplies the seven short weekday names as centred text cells for the calendar grid's header row,
 * Monday first and Sunday last. The adapter has a fixed count of seven and keeps no state besides
 * the activity it needs to create views.
 */
package businessLogic;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The seven weekday headings over the calendar grid, Monday first as CalendarAdapter builds it.
 */
public class WeekDayAdapter extends BaseAdapter
{
	/**
	 * getShortWeekdays is indexed by the Calendar day constants, so this table maps a column to
	 * its name: column 0 reads the entry at Calendar.MONDAY (2), and column 6 reads
	 * Calendar.SUNDAY (1).
	 */
	private static final int[] WEEK = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
	private final Activity activity;
	private final String[] names = DateFormatSymbols.getInstance().getShortWeekdays();

	public WeekDayAdapter(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return WEEK.length;
	}

	@Override
	public Object getItem(int position)
	{
		return names[WEEK[position]];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses a recycled TextView when the grid hands one in, else makes one; gravity and text
		// are set on every call because a recycled cell may still show another column's name.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setText((String) getItem(position));
		return view;
	}
}
