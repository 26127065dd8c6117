/*
 * Holds totals for a reference day and the TimeSheet list behind them, in nullable boxed fields
 * with getters and setters. Nothing is computed here, so each plain getter returns what a setter
 * last stored, or null if none has been called.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public class ReportSummary {
	Date referenceDay=null;
	Integer dayReal=null;
	Integer delayTotal=null;
	Integer reportTotal=null;
	Integer pauseTotal=null;
	/**
	 * The Boolean and Integer fields start as null, so assigning a getter's result to a primitive
	 * before its setter has run throws NullPointerException on unboxing.
	 */
	Boolean usedForTotalDays=null;
	Integer reportsCompleted=null;
	List<TimeSheet> reports=null;
	
	public ReportSummary()	{}
	
	
	public Date getReferenceDay() {
		// Passes the stored Date through DateValue.fromDate and toDate instead of returning it
		// directly; a null day skips the conversion and returns null.
		return referenceDay==null ? null :  DateValue.fromDate(referenceDay).toDate();
	}
	public void setReferenceDay(Date referenceDay) {
		this.referenceDay = referenceDay;
	}
	
	public Integer getDelayTotal() {
		return delayTotal;
	}
	public void setDelayTotal(Integer delayTotal) {
		this.delayTotal = delayTotal;
	}
	
	public Integer getDayReal() {
		return dayReal;
	}
	public void setDayReal(Integer dayReal) {
		this.dayReal = dayReal;
	}
	public Integer getReportTotal() {
		return reportTotal;
	}
	public void setReportTotal(Integer reportTotal) {
		this.reportTotal = reportTotal;
	}
	public Integer getPauseTotal() {
		return pauseTotal;
	}
	public void setPauseTotal(Integer pauseTotal) {
		this.pauseTotal = pauseTotal;
	}
	
	public List<TimeSheet> getReports() {
		return reports;
	}
	public void setReports(List<TimeSheet> reports) {
		this.reports = reports;
	}


	public Boolean getUsedForTotalDays() {
		return usedForTotalDays;
	}


	public void setUsedForTotalDays(Boolean usedForTotalDays) {
		this.usedForTotalDays = usedForTotalDays;
	}


	public Integer getReportsCompleted() {
		return reportsCompleted;
	}


	public void setReportsCompleted(Integer reportsCompleted) {
		this.reportsCompleted = reportsCompleted;
	}
}
