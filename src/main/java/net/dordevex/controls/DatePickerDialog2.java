/*
 * Builds an alert dialog around an inflated layout holding the custom DatePicker, primed with the
 * given year, month and day, and hides the day column when only a month is wanted. Only OK reports
 * back, passing the picker's current year, month and day to the listener.
 */
package net.dordevex.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.AppResources2;

/**
 * Dialog that picks a day, or with selectDay false only a month (of a year). Month counts from 0
 * as in java.util.Calendar.
 */
public class DatePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final DatePickerDialogListener listener;

    public interface DatePickerDialogListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    public DatePickerDialog2(Context context, DatePickerDialogListener listener, int year, int month, int day, boolean selectDay) {
        super(context);
        this.listener = listener;
        // A null listener leaves Cancel to the dialog's default behaviour of dismissing, with no
        // callback.
        setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        View view = LayoutInflater.from(getContext()).inflate(AppResources2.LayoutRes.date_picker_dialog, null);
        setView(view);
        datePicker = (DatePicker) view.findViewById(AppResources2.IdRes.datePicker);
        datePicker.updateDate(year, month, day);
        // With selectDay false the day column is hidden, but the day passed in is still held and
        // is reported on OK.
        datePicker.setDayShown(selectDay);
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus first commits a value still being typed into a spinner field, so the
            // getters below read it.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
