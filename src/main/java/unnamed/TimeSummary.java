/*
 * Aggregates report statistics in public counters for report counts and time totals. It also keeps
 * a map of nested summaries keyed by a Long type key, and two lists of ReportSummary for daily and
 * merged daily results. The nested summaries reuse this class, so each type entry carries its own
 * counters and title.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSummary
{
	public int ReportsCount = 0;
	public int ReportCompleted = 0;
	public int TimeTotal = 0;
	public int TimeTotalReal = 0;
	public int TimeTotalPause = 0;
	public int TimeTotalExcess = 0;
	public int TimeTotalDeficiencies = 0;
	public int TimeTotalDelay = 0;
	public String SummaryTitle;
	public String getSummaryTitle() { return SummaryTitle; }
	
	Map<Long, TimeSummary> typeSummaries = new HashMap<Long, TimeSummary>();
	/**
	 * Returns null when no summary exists for the key, as Map.get does.
	 */
	public TimeSummary getTypeSummary(Long key)
	{
		return getTypeSummaries().get(key); 
	}
	/**
	 * Replaces any entry under the same key and returns the previous summary, or null if there was
	 * none.
	 */
	public TimeSummary setTypeSummary(Long key, TimeSummary summary)
	{
		return getTypeSummaries().put(key, summary); 
	}
	/**
	 * Copies the map's values into a list through ListQuery and, when asked, orders them by
	 * passing the getter name getSummaryTitle to orderBy; without ordering, the list follows the
	 * HashMap's iteration order.
	 */
	public List<TimeSummary> getTypeSummaries_toList(boolean orderByTypeName)
	{
		List<TimeSummary> types = ListQuery.from(getTypeSummaries().values()).toList();
		if(orderByTypeName) types = ListQuery.from(types).orderBy("getSummaryTitle").toList();
		return types;
	}
	public List<TimeSummary> getTypeSummaries_toList() { return getTypeSummaries_toList(true); }
	public Map<Long, TimeSummary> getTypeSummaries() { return typeSummaries; }
	public void setTypeSummaries(Map<Long, TimeSummary> typeSummaries) { this.typeSummaries = typeSummaries; }
	
	/**
	 * Kept apart from dailyMergeSummaries; both lists start empty, and their setters can replace
	 * them as a whole.
	 */
	List<ReportSummary> dailySummaries = new ArrayList<ReportSummary>();
	public List<ReportSummary> getDailySummaries() { return dailySummaries; }
	public void setDailySummaries(List<ReportSummary> dailySummaries) { this.dailySummaries = dailySummaries; }
	
	List<ReportSummary> dailyMergeSummaries = new ArrayList<ReportSummary>();
	public List<ReportSummary> getDailyMergeSummaries() { return dailyMergeSummaries; }
	public void setDailyMergeSummaries(List<ReportSummary> dailyMergeSummaries) { this.dailyMergeSummaries = dailyMergeSummaries; }
}
