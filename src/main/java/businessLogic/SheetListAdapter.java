package businessLogic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.dordevex.timeplanner.R;

import unnamed.ListQuery;
import unnamed.ReportSummary;
import unnamed.ScheduleSettings;
import unnamed.TimeSheet;

/**
 * Expandable list with one group per day summary and one child per report of that day.
 */
public class SheetListAdapter extends BaseExpandableListAdapter
{
	private final Activity activity;
	private List<ReportSummary> days;
	private final List<ScheduleSettings> types;

	public SheetListAdapter(Activity activity, List<ReportSummary> days, List<ScheduleSettings> types)
	{
		super();
		this.activity = activity;
		this.days = days;
		this.types = types;
	}

	/**
	 * Does not notify observers; the caller must refresh the list after replacing the days.
	 */
	public void setDays(List<ReportSummary> days)
	{
		this.days = days;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Each day's getReports must be non-null, here and in getChildrenCount.
		return days.get(groupPosition).getReports().get(childPosition);
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are positions, which is why hasStableIds returns false.
		return childPosition;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View row = convertView;

		// Inflate the row
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.timereport_rowcategory, null);
		}

		TextView tvReferenceDayLabel = (TextView) row.findViewById(R.id.tvReferenceDayLabel);
		TextView tvTotal = (TextView) row.findViewById(R.id.tvTotal);
		TextView tvSheet = (TextView) row.findViewById(R.id.tvSheet);
		TextView tvSheetTotal = (TextView) row.findViewById(R.id.tvSheetTotal);
		TextView tvPause = (TextView) row.findViewById(R.id.tvPause);
		TextView tvPauseTotal = (TextView) row.findViewById(R.id.tvPauseTotal);
		TextView tvNote = (TextView) row.findViewById(R.id.tvNote);
		RelativeLayout rlNoteLayout = (RelativeLayout) row.findViewById(R.id.rlNoteLayout);

		// Retrieve the report and its category
		final TimeSheet myReport = (TimeSheet) getChild(groupPosition, childPosition);
		long typeId = myReport.getTypeId();
		// With no matching category the recycled row keeps its previous texts.
		ScheduleSettings type = ListQuery.of(types).where("getId", ListQuery.of(typeId)).first();
		if (type != null)
		{
			String dayRealText = "";
			boolean isPrimaryCategory = type.getUseForTotalTimes();
			// The asterisk appears only for a category counted in totals whose report has a sheet
			// total.
			if (!isPrimaryCategory || myReport.getSheetTotal() == null)
				dayRealText = "";
			else
				dayRealText = "*";

			tvReferenceDayLabel.setText(type.getDescription());
			tvSheet.setText(TimeFormat.format(activity, myReport.getSheetStarted()) + " -> "
					+ TimeFormat.format(activity, myReport.getSheetFinished()));
			tvPause.setText(TimeFormat.format(activity, myReport.getPauseStarted()) + " -> "
					+ TimeFormat.format(activity, myReport.getPauseFinished()));

			// Retrieve the reference day total with the right format
			String dayTotalText = TimeFormat.formatDelay(activity, myReport.getReferenceDayTotal());

			boolean foundDelay = false;
			// Check if this category is merged into the day total
			boolean isMergedCategory = type.getMergeDay();

			// If it's merged search for not merged categories with delay
			if (isMergedCategory)
			{
				ReportSummary referenceDay = (ReportSummary) getGroup(groupPosition);
				if (referenceDay != null)
				{
					List<TimeSheet> reports = referenceDay.getReports();
					if (reports != null)
					{
						for (TimeSheet report : reports)
						{
							// Verify if the report is for a category that takes part to the day total
							ScheduleSettings reportCategory = ListQuery.of(types).where("getId", ListQuery.of(report.getTypeId())).first();
							// A report whose category is no longer in types is passed over.
							if (reportCategory != null && reportCategory.getMergeDay() == false && report.getReferenceDayTotal() != null
									&& report.getReferenceDayTotal() < 0)
							{
								foundDelay = true;
								break;
							}
						}
					}
					if (foundDelay == true)
					{
						dayTotalText = TimeFormat.formatDelay(activity, myReport.getSheetTotal());
						dayTotalText = dayTotalText.replace("(", "{").replace(")", "}");
					}
				}
			}

			// Total text is the sheet total, then the asterisk, then the delay text.
			String sheetTotalText = TimeFormat.format(activity, myReport.getSheetTotal()) + dayRealText + dayTotalText;

			dayRealText = TimeFormat.format(activity, myReport.getReferenceDayReal());
			// Update text
			tvTotal.setText(sheetTotalText);

			// For a forced default day with zero real time and a non-zero total, the real time
			// comes from the total text. The cut ends before " (" and drops the asterisk, if any:
			// "A* (B)" and "A (B)" give "A". Text in braces has no " (" and is kept whole.
			if (type.getDefaultDayForced() == true && TimeFormat.isZero(activity, dayRealText) == true
					&& TimeFormat.isZero(activity, sheetTotalText) == false)
			{
				if (sheetTotalText.contains(" ("))
					dayRealText = sheetTotalText.substring(0, sheetTotalText.indexOf(" (")).replace("*", "");
				else
					dayRealText = sheetTotalText;
			}
			else
			{
				dayRealText = TimeFormat.format(activity, myReport.getReferenceDayReal());
			}

			tvSheetTotal.setText(dayRealText);
			tvPauseTotal.setText(TimeFormat.format(activity, myReport.getPauseTotal()));

			String note = myReport.getNote();
			if (!TextUtils.isEmpty(note))
			{
				rlNoteLayout.setVisibility(View.VISIBLE);
				tvNote.setText("\t\t\t" + note);
			}
			else
			{
				// Hidden explicitly so a recycled row does not keep the previous note.
				rlNoteLayout.setVisibility(View.GONE);
			}
		}

		return row;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		return days.get(groupPosition).getReports().size();
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public Object getGroup(int groupPosition)
	{
		return days.get(groupPosition);
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount()
	{
		return days.size();
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		View row = convertView;

		// Inflate the row
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.timereport_rowday, null);
		}
		// Retrieve the day summary
		ReportSummary myReportSummary = (ReportSummary) getGroup(groupPosition);

		TextView tvReferenceDay = (TextView) row.findViewById(R.id.tvReferenceDay);
		Date referenceDay = myReportSummary.getReferenceDay();

		// The date pattern comes from a string resource, so it can differ per language; lint's
		// default-locale warning is suppressed for this.
		SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.Format_ReferenceDayEasy));
		String dayLabelText = format.format(referenceDay);

		tvReferenceDay.setText(dayLabelText);

		String dayRealText = "";
		// Null and false both leave out the asterisk; only true adds it.
		if (myReportSummary.getUsedForTotalDays() == null)
			dayRealText = "";
		else if (myReportSummary.getUsedForTotalDays() == true)
			dayRealText = "*";
		else if (myReportSummary.getUsedForTotalDays() == false)
			dayRealText = "";

		TextView tvReferenceDayTotal = (TextView) row.findViewById(R.id.tvReferenceDayTotal);
		// Day total, optional asterisk, then the day's delay.
		tvReferenceDayTotal.setText(TimeFormat.format(activity, myReportSummary.getReportTotal()) + dayRealText
				+ TimeFormat.formatDelay(activity, myReportSummary.getDelayTotal()));

		return row;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}
}
