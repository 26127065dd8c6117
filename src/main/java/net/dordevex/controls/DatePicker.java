package net.dordevex.controls;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

/**
 * The platform date picker, in spinner mode, whose day can be hidden to pick a month.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDayShown(boolean shown) {
        View day = findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
