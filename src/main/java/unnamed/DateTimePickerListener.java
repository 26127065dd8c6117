/*
 * Implements the platform time-picker, date-picker and dialog-button callbacks with empty bodies,
 * so one object can be passed to any of these dialogs and every event is ignored. Its public
 * calendar and selectedValue fields are not touched by these callbacks.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimePickerListener implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,
        DialogInterface.OnClickListener {

    public Calendar calendar;

    public int selectedValue;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

    }
}
