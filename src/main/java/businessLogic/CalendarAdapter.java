/*
 * Lays out one month as grid cells in weeks that start on Monday. buildDays fills dayLabels with
 * blank strings for the cells before the 1st, then with "1" to "N". getView draws each cell: it
 * finds the day's ReportSummary through getItem, uses the red layout when the delay total is
 * negative, the highlighted layout for today, and the plain layout otherwise. showDelay picks
 * whether a cell shows its delay or its report total. buildDays takes the calendar's weekday to be
 * the weekday of the 1st, so update expects a calendar that is already set to day 1.
 */
package businessLogic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dordevex.timeplanner.R;

import unnamed.DateValue;
import unnamed.ListQuery;
import unnamed.ReportSummary;

// This class allow to create an adapter to show and manage a calendar
public class CalendarAdapter extends BaseAdapter
{
	public Calendar month;
	/**
	 * Captured once at construction; the today highlight does not move if the adapter outlives
	 * midnight.
	 */
	private final Calendar today;
	public String[] dayLabels;
	private ArrayList<String> dayList;
	private final Context context;
	public boolean showDelay = false;
	private List<ReportSummary> referenceDays;

	// Constructor, update days list
	public CalendarAdapter(Context context, Calendar calendar, List<ReportSummary> referenceDays)
	{
		month = calendar;
		today = Calendar.getInstance();
		this.context = context;
		this.referenceDays = referenceDays;
		// This sets the caller's own calendar object to day 1, since month is not a copy.
		this.month.set(Calendar.DAY_OF_MONTH, 1);
		dayList = new ArrayList<String>();
		buildDays();
	}

	// Update the date calendar and the referenceDays
	public void update(Calendar calendar, List<ReportSummary> referenceDays)
	{
		month = calendar;
		this.referenceDays = referenceDays;
		buildDays();
	}

	@Override
	public int getCount()
	{
		// Blank leading cells count too, so this is more than the month length whenever the 1st is
		// not a Monday.
		return dayLabels.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Stays null for blank cells or when there are no reference days.
		ReportSummary item = null;
		String dayLabel = dayLabels[position];
		if (referenceDays != null && !TextUtils.isEmpty(dayLabel))
		{
			// A clone, so setting the day does not move month itself.
			Calendar dayReferenceDay = (Calendar) month.clone();
			dayReferenceDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayLabel));
			DateValue value = DateValue.fromCalendar(dayReferenceDay);
			// Matches summaries on their getReferenceDay value against the cell's date.
			item = ListQuery.of(referenceDays).where("getReferenceDay", ListQuery.of(value.toDate())).first();
		}
		return item;
	}

	@Override
	public long getItemId(int position)
	{
		// Every cell reports id 0.
		return 0;
	}

	// Create a day view
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		String dayLabel = dayLabels[position];

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (TextUtils.isEmpty(dayLabel))
		{
			row = inflater.inflate(R.layout.calendar_item_nobackground, null);
			((TextView) row.findViewById(R.id.date)).setText("");
			((TextView) row.findViewById(R.id.tvReferenceDayTotal)).setText("");
			((TextView) row.findViewById(R.id.tvReferenceDayUsed)).setText("");
		}
		else
		{
			ReportSummary item = (ReportSummary) getItem(position);
			// A negative delay wins over the today highlight; today is recognised by year, month
			// and day label.
			if (item != null && item.getDelayTotal() != null && item.getDelayTotal() < 0)
				row = inflater.inflate(R.layout.calendar_item_selected_red, null);
			else if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& dayLabel.equals("" + today.get(Calendar.DAY_OF_MONTH)))
				row = inflater.inflate(R.layout.calendar_item_selected, null);
			else
				row = inflater.inflate(R.layout.calendar_item, null);

			// Set day label
			((TextView) row.findViewById(R.id.date)).setText(dayLabel.length() == 1 ? "0" + dayLabel : dayLabel);

			TextView tvReferenceDayTotal = (TextView) row.findViewById(R.id.tvReferenceDayTotal);
			tvReferenceDayTotal.setText("");
			TextView tvReferenceDayUsed = (TextView) row.findViewById(R.id.tvReferenceDayUsed);
			tvReferenceDayUsed.setText("");
			if (item != null)
			{
				if (item.getUsedForTotalDays() != null && item.getUsedForTotalDays() == true)
					tvReferenceDayUsed.setText("*");
				if (showDelay)
					tvReferenceDayTotal.setText(TimeFormat.formatDelay(context, item.getDelayTotal()).replace("(", "").replace(")", ""));
				else
					tvReferenceDayTotal.setText(TimeFormat.format(context, item.getReportTotal()));
			}
		}
		return row;
	}

	// Build days array
	public void buildDays()
	{
		dayList.clear();
		// Between 28 and 31 depending on month and year.
		int monthLastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int startWeekDay = month.get(Calendar.DAY_OF_WEEK);

		// Calendar.SUNDAY is 1, so a month starting on Sunday needs six blank cells (Monday to
		// Saturday).
		if (startWeekDay == Calendar.SUNDAY)
		{
			dayLabels = new String[monthLastDay + 6];
		}
		else
		{
			// Example: a 31-day month starting on Wednesday (DAY_OF_WEEK 4) gives 31 + 4 - 2 = 33
			// cells.
			dayLabels = new String[monthLastDay + startWeekDay - 2];
		}

		if (startWeekDay > Calendar.SUNDAY)
		{
			// This loop fills one cell more than offset; the day loop below overwrites that cell.
			// For a Wednesday start it blanks 0..2, and index 2 then becomes "1".
			for (int x = 0; x < startWeekDay - 1; x++)
			{
				dayLabels[x] = "";
			}
		}
		else
		{
			for (int x = 0; x < 6; x++)
			{
				dayLabels[x] = "";
			}
		}

		// The week starts on Monday: the first day of month follows the empty cells
		int offset = startWeekDay > Calendar.SUNDAY ? startWeekDay - 2 : 6;
		int dayNumber = 1;
		// set all day of month to list
		for (int i = offset; i < dayLabels.length; i++)
		{
			// For the Wednesday example, index 2 holds "1" and index 32 holds "31".
			dayLabels[i] = "" + dayNumber;
			dayNumber++;
		}
	}
}
