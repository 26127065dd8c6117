/*
 * An alert dialog wraps a TimePicker, and its title follows the picked time as the user changes
 * it. The constructor builds the buttons, inflates the layout, sets up the picker and registers
 * itself as the picker's time listener. Each later change renders the title again through
 * updateTitle, which joins the formatted time with optional header, prefix, suffix and footer
 * labels. Button presses reach onClick, which reports the picked values to the OnTimeSetListener.
 * The picker mode and the time survive recreation through the saved instance state bundle.
 */
package net.dordevex.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppResources2;

public class TimePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
    private final TimePicker timePicker;
    private final OnTimeSetListener listener;
    /**
     * Chosen once in the constructor: a short date-and-time format when the picker slides across
     * dates, a short time-only format otherwise.
     */
    private DateFormat dateFormatter;

    public interface OnTimeSetListener {
        /**
         * For the neutral button, currentDate is null and hourOfDay and minute are 0.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute, Date currentDate);
    }

    public TimePickerDialog2(Context context, OnTimeSetListener listener, Calendar calendar, boolean isDateTimeSliding, boolean is24HourView, String removeFromListButtonName) {
        // Before Honeycomb an explicit alert theme is passed; otherwise 0 is passed, so
        // AlertDialog falls back to its default theme.
        this(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AppResources2.Style.Theme_Dialog_Alert : 0, listener, calendar, isDateTimeSliding, is24HourView, removeFromListButtonName);
    }

    public TimePickerDialog2(Context context, int theme, OnTimeSetListener listener, Calendar calendar, boolean isDateTimeSliding, boolean is24HourView, String removeFromListButtonName) {
        super(context, theme);

        this.listener = listener;

        dateFormatter = isDateTimeSliding ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) : DateFormat.getTimeInstance(DateFormat.SHORT);

        setIcon(0);
        setCancelable(true);

        Context dialogContext = getContext();

        setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.getText(android.R.string.cancel), this);
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getText(android.R.string.ok), this);
        // The neutral button is added only for a non-empty name, so onNeutralClicked can fire only
        // in that case.
        if (!TextUtils.isEmpty(removeFromListButtonName)) {
            setButton(DialogInterface.BUTTON_NEUTRAL, removeFromListButtonName, this);
        }
        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(AppResources2.LayoutRes.time_picker_dialog, null);
        setView(view);

        timePicker = (TimePicker) view.findViewById(AppResources2.IdRes.timePicker);
        timePicker.setIs24HourView(is24HourView);
        // Must run before updateTitle below, which reads the picker's current date and time.
        timePicker.setDateTimeSliding(calendar, isDateTimeSliding);
        timePicker.setOnTimeChangedListener(this);

        updateTitle();
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                onPositiveClicked();
                break;
            case BUTTON_NEUTRAL:
                onNeutralClicked();
                break;
            case BUTTON_NEGATIVE:
            // Cancel and unknown buttons do nothing here; AlertDialog still dismisses itself after
            // the click.
            default:
                break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, Calendar calendar) {
        updateTitle();
    }

    private void onPositiveClicked() {
        if (listener != null) {
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentDateTime().getTime());
        }
    }

    private void onNeutralClicked() {
        if (listener != null) {
            timePicker.clearFocus();
            // A null date with zero hour and minute lets the listener tell this button apart from
            // the positive one.
            listener.onTimeSet(timePicker, 0, 0, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // These three keys must match the ones read back in onRestoreInstanceState.
        state.putLong("DateTime", timePicker.getCurrentDateTime().getTimeInMillis());
        state.putBoolean("IsDateTimeSliding", timePicker.isDateTimeSliding());
        state.putBoolean("is24hour", timePicker.is24HourView());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        // The calendar is rebuilt in the default time zone from the saved epoch milliseconds.
        calendar.setTimeInMillis(savedInstanceState.getLong("DateTime"));
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        timePicker.setDateTimeSliding(calendar, savedInstanceState.getBoolean("IsDateTimeSliding"));
    }

    public String header = "";
    public String prefix = "";
    public String suffix = "";
    public String footer = "";

    /**
     * Null or empty arguments leave the current label as it is, so a label cannot be cleared
     * through this method.
     */
    public void setLabels(String header, String prefix, String suffix, String footer) {
        if (!TextUtils.isEmpty(header)) this.header = header;
        if (!TextUtils.isEmpty(prefix)) this.prefix = prefix;
        if (!TextUtils.isEmpty(suffix)) this.suffix = suffix;
        if (!TextUtils.isEmpty(footer)) this.footer = footer;
        updateTitle();
    }

    /**
     * The prefix and suffix wrap the formatted time on one line, then the header and footer are
     * added as separate lines above and below. For example, header "Task", prefix "Start", no
     * suffix or footer, and a formatted time "9:30 AM" give "Task\nStart 9:30 AM".
     */
    public void updateTitle() {
        String title = dateFormatter.format(timePicker.getCurrentDateTime().getTime());
        if (!prefix.isEmpty()) title = prefix + " " + title;
        if (!suffix.isEmpty()) title = title + " " + suffix;
        if (!header.isEmpty()) title = header + '\n' + title;
        if (!footer.isEmpty()) title += '\n' + footer;
        setTitle(title);
    }

}
