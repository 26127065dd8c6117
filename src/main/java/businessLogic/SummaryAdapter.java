/*
 * Shows one TimeSummary as an expandable list with exactly one group and one child. The group row
 * shows completed over total reports, the total time with an asterisk, and the delay. The child
 * row shows real, pause, excess and deficiency totals. getGroup and getChild both return the same
 * summary object, and setSummary replaces it. While it is null, rows are returned without being
 * filled, so a recycled row keeps the text it had before.
 */
package businessLogic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.dordevex.timeplanner.R;

import unnamed.ScheduleSettings;
import unnamed.TimeSummary;

public class SummaryAdapter extends BaseExpandableListAdapter
{
	private final Activity activity;
	/**
	 * Replaced by setSummary; the list shows the new values only once it redraws.
	 */
	private TimeSummary summary;
	private final List<ScheduleSettings> types;

	public SummaryAdapter(Activity activity, TimeSummary summary, List<ScheduleSettings> types)
	{
		super();
		this.activity = activity;
		this.summary = summary;
		this.types = types;
	}

	public void setSummary(TimeSummary summary)
	{
		this.summary = summary;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Every child position returns the same summary, since there is a single child.
		return summary;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Always 0 in practice, because getChildrenCount returns 1.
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
			// Inflated without a parent, so the layout's root parameters are not applied from a
			// container.
			row = inflater.inflate(R.layout.timereport_summaryrowdetail, null);
		}
		// With a null summary, a recycled row keeps its earlier texts and a new row keeps the
		// layout's defaults.
		if (summary != null)
		{
			TextView tvSummaryTotalReal = (TextView) row.findViewById(R.id.tvSummaryTotalReal);
			TextView tvSummaryTotalPause = (TextView) row.findViewById(R.id.tvSummaryTotalPause);
			TextView tvSummaryTotalExcess = (TextView) row.findViewById(R.id.tvSummaryTotalExcess);
			TextView tvSummaryTotalDeficiencies = (TextView) row.findViewById(R.id.tvSummaryTotalDeficiencies);

			tvSummaryTotalReal.setText(TimeFormat.format(summary.TimeTotalReal));
			tvSummaryTotalPause.setText(TimeFormat.format(summary.TimeTotalPause));
			tvSummaryTotalExcess.setText(TimeFormat.format(summary.TimeTotalExcess));
			// Every "-" is removed from the formatted deficiency, so it shows without a sign.
			tvSummaryTotalDeficiencies.setText(TimeFormat.format(summary.TimeTotalDeficiencies).replace("-", ""));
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
		// Exactly one child under the single group.
		return 1;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public Object getGroup(int groupPosition)
	{
		return summary;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount()
	{
		// A single group, whatever groupPosition is passed elsewhere.
		return 1;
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
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		View row = convertView;

		// Inflate the row
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.timereport_summaryrow, null);
			// Padding is in pixels and is applied only on fresh inflation; recycled rows already
			// carry it.
			row.setPadding(5, 5, 5, 5);
		}

		if (summary != null)
		{
			TextView tvTotalSearchLabel = (TextView) row.findViewById(R.id.tvTotalSearchLabel);
			TextView tvTotalSearch = (TextView) row.findViewById(R.id.tvTotalSearch);
			TextView tvDelaySearch = (TextView) row.findViewById(R.id.tvDelaySearch);

			// Example: 3 completed of 5 gives "3/5"; 5 of 5 gives just "5".
			String text = summary.ReportCompleted + "";
			if (summary.ReportCompleted != summary.ReportsCount)
			{
				text += "/" + summary.ReportsCount;
			}

			// The four leading spaces indent the label inside the row.
			tvTotalSearchLabel.setText("    " + activity.getString(R.string.Total_Label) + " (" + text + "):");
			// The asterisk follows the total, as day totals do in the other report rows.
			tvTotalSearch.setText(TimeFormat.format(activity, summary.TimeTotal) + "*");
			tvDelaySearch.setText(TimeFormat.format(activity, summary.TimeTotalDelay, true));
		}

		return row;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds()
	{
		// Ids come from positions, so they are not stable across data changes.
		return false;
	}

	/* 
	 * (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// The single detail row can be selected.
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
