package businessLogic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dordevex.timeplanner.R;

import unnamed.ListQuery;
import unnamed.ReportSummary;
import unnamed.ScheduleSettings;
import unnamed.TimeSheet;

/**
 * An array adapter that shows the reports of a reference day
 */
public class ReportAdapter extends ArrayAdapter
{
	/**
	 * Rows for the reports of a single reference day; getItem returns the TimeSheet at that
	 * position.
	 */
	private final List<ScheduleSettings> types;
	private final ReportSummary referenceDay;

	@Override
	public Object getItem(int position)
	{
		return getReport(position);
	}

	public ReportAdapter(Context context, int textViewResourceId, TimeSheet[] objects, List<ScheduleSettings> types, ReportSummary referenceDay)
	{
		super(context, textViewResourceId, objects);
		this.types = types;
		this.referenceDay = referenceDay;
	}

	public TimeSheet getReport(int position)
	{
		return (TimeSheet) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		Context context = getContext();

		// Inflate the row
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final TimeSheet myReport = getReport(position);
		long typeId = myReport.getTypeId();
		// Category found by type id; with no match the row is returned as inflated or recycled,
		// its texts unchanged.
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
			tvSheet.setText(TimeFormat.format(context, myReport.getSheetStarted()) + " -> " + TimeFormat.format(context, myReport.getSheetFinished()));
			tvPause.setText(TimeFormat.format(context, myReport.getPauseStarted()) + " -> " + TimeFormat.format(context, myReport.getPauseFinished()));

			// Retrieve the reference day total with the right format
			String dayTotalText = TimeFormat.formatDelay(context, myReport.getReferenceDayTotal());

			boolean foundDelay = false;
			// Check if this category is merged into the day total
			boolean isMergedCategory = type.getMergeDay();

			// If it's merged search for not merged categories with delay
			if (isMergedCategory && referenceDay != null)
			{
				List<TimeSheet> reports = referenceDay.getReports();
				if (reports != null)
				{
					for (TimeSheet report : reports)
					{
						// Verify if the report is for a category that take part to the day total
						ScheduleSettings reportCategory = ListQuery.of(types).where("getId", ListQuery.of(report.getTypeId())).first();
						// A report whose category is no longer in types is passed over.
						if (reportCategory != null && reportCategory.getMergeDay() == false && report.getReferenceDayTotal() != null && report.getReferenceDayTotal() < 0)
						{
							foundDelay = true;
							break;
						}
					}
				}
				if (foundDelay == true)
				{
					dayTotalText = TimeFormat.formatDelay(context, myReport.getSheetTotal());
					dayTotalText = dayTotalText.replace("(", "{").replace(")", "}");
				}
			}

			// Total text is the sheet total, then the asterisk, then the delay text.
			String sheetTotalText = TimeFormat.format(context, myReport.getSheetTotal()) + dayRealText + dayTotalText;

			dayRealText = TimeFormat.format(context, myReport.getReferenceDayReal());
			// Update text
			tvTotal.setText(sheetTotalText);

			// For a forced default day with zero real time and a non-zero total, the real time is
			// taken from the total text. The cut ends before " (" and drops the asterisk, if one
			// was added above: "A* (B)" and "A (B)" give "A". Text in braces has no " (" and is
			// kept whole.
			if (type.getDefaultDayForced() == true && TimeFormat.isZero(context, dayRealText) == true
					&& TimeFormat.isZero(context, sheetTotalText) == false)
			{
				if (sheetTotalText.contains(" ("))
					dayRealText = sheetTotalText.substring(0, sheetTotalText.indexOf(" (")).replace("*", "");
				else
					dayRealText = sheetTotalText;
			}
			else
			{
				dayRealText = TimeFormat.format(context, myReport.getReferenceDayReal());
			}

			tvSheetTotal.setText(dayRealText);
			tvPauseTotal.setText(TimeFormat.format(context, myReport.getPauseTotal()));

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
}
