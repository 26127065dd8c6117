/*
 * Holds one time sheet row as plain fields with a getter and setter pair for each, and no logic of
 * its own. The fields are package-private, so code in this package can read and write them
 * directly without going through the setters. Boxed Integer and Float types let null stand for an
 * unset value. The two ids are primitive longs and start at 0 rather than null.
 */
package unnamed;

import java.util.Date;

/**
 * The time sheet of one day and category (TypeId): day start and end, pause start and end, the
 * totals in minutes worked out when it is saved, money fields and a note. Unset values are null.
 */
public class TimeSheet
{
	/**
	 * A primitive long, so it can never be null; a new sheet reads 0 here until setId is called.
	 */
	long id = 0;
	/**
	 * Also primitive and 0 by default, unlike the nullable values below it.
	 */
	long typeId = 0;
	/**
	 * The getter and setter hand over this same Date object, not a copy, so a caller that mutates
	 * it changes the sheet too.
	 */
	Date referenceDay = null;
	/**
	 * Boxed, so reading it into an int while it is still null throws NullPointerException; the
	 * same holds for every Integer and Float field here.
	 */
	Integer referenceDayDefault = null;
	Integer referenceDayReal = null;
	Integer referenceDayTotal = null;
	/**
	 * The money values come in spent, back and total triples: one for the day, then numbered sets
	 * 1 to 3.
	 */
	Float referenceDayMoneySpent = null;
	Float referenceDayMoneyBack = null;
	Float referenceDayMoneyTotal = null;
	/**
	 * Start and end are full Date instants rather than clock times, so a sheet may end on a later
	 * calendar day than referenceDay.
	 */
	Date sheetStarted = null;
	Date sheetFinished = null;
	/**
	 * Stored beside its start and end and never derived from them here; a setter that changes
	 * sheetStarted or sheetFinished leaves this value as it was.
	 */
	Integer sheetTotal = null;
	Date pauseStarted = null;
	Date pauseFinished = null;
	/**
	 * Like sheetTotal, this is a stored figure that pauseStarted and pauseFinished do not update.
	 */
	Integer pauseTotal = null;
	/**
	 * First of three identical spent, back and total groups; nothing here ties a total to its
	 * spent and back values.
	 */
	Float moneySpent1 = null;
	Float moneyBack1 = null;
	Float moneyTotal1 = null;
	Float moneySpent2 = null;
	Float moneyBack2 = null;
	Float moneyTotal2 = null;
	Float moneySpent3 = null;
	Float moneyBack3 = null;
	Float moneyTotal3 = null;
	/**
	 * Free text that may be null.
	 */
	String note = null;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getTypeId() { return typeId; }
	public void setTypeId(long typeId) { this.typeId = typeId; }
	/**
	 * Returns the stored reference itself, so changes the caller makes to the Date show up in this
	 * sheet.
	 */
	public Date getReferenceDay() { return referenceDay; }
	/**
	 * Keeps the caller's Date object as given; later changes to it by the caller alter this sheet.
	 */
	public void setReferenceDay(Date referenceDay) { this.referenceDay = referenceDay; }
	public Integer getReferenceDayDefault() { return referenceDayDefault; }
	public void setReferenceDayDefault(Integer referenceDayDefault) { this.referenceDayDefault = referenceDayDefault; }
	public Integer getReferenceDayReal() { return referenceDayReal; }
	public void setReferenceDayReal(Integer referenceDayReal) { this.referenceDayReal = referenceDayReal; }
	public Integer getReferenceDayTotal() { return referenceDayTotal; }
	public void setReferenceDayTotal(Integer referenceDayTotal) { this.referenceDayTotal = referenceDayTotal; }
	public Float getReferenceDayMoneySpent() { return referenceDayMoneySpent; }
	public void setReferenceDayMoneySpent(Float referenceDayMoneySpent) { this.referenceDayMoneySpent = referenceDayMoneySpent; }
	public Float getReferenceDayMoneyBack() { return referenceDayMoneyBack; }
	public void setReferenceDayMoneyBack(Float referenceDayMoneyBack) { this.referenceDayMoneyBack = referenceDayMoneyBack; }
	public Float getReferenceDayMoneyTotal() { return referenceDayMoneyTotal; }
	public void setReferenceDayMoneyTotal(Float referenceDayMoneyTotal) { this.referenceDayMoneyTotal = referenceDayMoneyTotal; }
	public Date getSheetStarted() { return sheetStarted; }
	public void setSheetStarted(Date sheetStarted) { this.sheetStarted = sheetStarted; }
	public Date getSheetFinished() { return sheetFinished; }
	public void setSheetFinished(Date sheetFinished) { this.sheetFinished = sheetFinished; }
	public Integer getSheetTotal() { return sheetTotal; }
	public void setSheetTotal(Integer sheetTotal) { this.sheetTotal = sheetTotal; }
	public Date getPauseStarted() { return pauseStarted; }
	public void setPauseStarted(Date pauseStarted) { this.pauseStarted = pauseStarted; }
	public Date getPauseFinished() { return pauseFinished; }
	public void setPauseFinished(Date pauseFinished) { this.pauseFinished = pauseFinished; }
	public Integer getPauseTotal() { return pauseTotal; }
	public void setPauseTotal(Integer pauseTotal) { this.pauseTotal = pauseTotal; }
	public Float getMoneySpent1() { return moneySpent1; }
	public void setMoneySpent1(Float moneySpent1) { this.moneySpent1 = moneySpent1; }
	public Float getMoneyBack1() { return moneyBack1; }
	public void setMoneyBack1(Float moneyBack1) { this.moneyBack1 = moneyBack1; }
	public Float getMoneyTotal1() { return moneyTotal1; }
	public void setMoneyTotal1(Float moneyTotal1) { this.moneyTotal1 = moneyTotal1; }
	public Float getMoneySpent2() { return moneySpent2; }
	public void setMoneySpent2(Float moneySpent2) { this.moneySpent2 = moneySpent2; }
	public Float getMoneyBack2() { return moneyBack2; }
	public void setMoneyBack2(Float moneyBack2) { this.moneyBack2 = moneyBack2; }
	public Float getMoneyTotal2() { return moneyTotal2; }
	public void setMoneyTotal2(Float moneyTotal2) { this.moneyTotal2 = moneyTotal2; }
	public Float getMoneySpent3() { return moneySpent3; }
	public void setMoneySpent3(Float moneySpent3) { this.moneySpent3 = moneySpent3; }
	public Float getMoneyBack3() { return moneyBack3; }
	public void setMoneyBack3(Float moneyBack3) { this.moneyBack3 = moneyBack3; }
	public Float getMoneyTotal3() { return moneyTotal3; }
	public void setMoneyTotal3(Float moneyTotal3) { this.moneyTotal3 = moneyTotal3; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}
