package net.dordevex.controls;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * The platform time picker holding a whole date and time. In sliding mode the date follows the
 * time across midnight: a move of more than twelve hours back on the clock (23:50 to 00:10) is
 * taken as going forward into the next day, a move of more than twelve hours ahead as going back
 * into the previous day. Without sliding the date stays.
 */
public class TimePicker extends android.widget.TimePicker {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, Calendar calendar);
    }

    private Calendar dateTime = Calendar.getInstance();
    private boolean dateTimeSliding;
    private boolean settingTime;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTimeChangedListener(new android.widget.TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (settingTime) {
                    return;
                }
                int moved = hourOfDay * 60 + minute - (dateTime.get(Calendar.HOUR_OF_DAY) * 60 + dateTime.get(Calendar.MINUTE));
                dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateTime.set(Calendar.MINUTE, minute);
                if (dateTimeSliding && Math.abs(moved) > 12 * 60) {
                    dateTime.add(Calendar.DAY_OF_MONTH, moved < 0 ? 1 : -1);
                }
                if (onTimeChangedListener != null) {
                    onTimeChangedListener.onTimeChanged(TimePicker.this, hourOfDay, minute, getCurrentDateTime());
                }
            }
        });
    }

    /**
     * Shows the time of calendar (to the minute) and keeps its date; sliding lets the date move
     * with the time.
     */
    public void setDateTimeSliding(Calendar calendar, boolean sliding) {
        dateTime = (Calendar) calendar.clone();
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        dateTimeSliding = sliding;
        settingTime = true;
        setCurrentHour(dateTime.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(dateTime.get(Calendar.MINUTE));
        settingTime = false;
    }

    public boolean isDateTimeSliding() {
        return dateTimeSliding;
    }

    /** A copy of the picked date and time. */
    public Calendar getCurrentDateTime() {
        Calendar current = (Calendar) dateTime.clone();
        current.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        current.set(Calendar.MINUTE, getCurrentMinute());
        return current;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }
}
