/*
 * Declares int identifiers in the shape of an Android R class, split into nested holders for
 * attributes, styles, view ids, layouts and strings, plus Styleable, which groups attribute values
 * into arrays for the calendar view, date picker and number picker. Each Styleable array repeats
 * values from Attr, and each Styleable index constant gives an attribute's position in its group
 * array, so an attribute is found by taking its group array at that index. Nothing here holds
 * state beyond constants.
 */
package unnamed;

/**
 * Has only static nested holders and no members of its own; each holder's public constructor
 * creates an object with no instance state.
 */
public final class AppResources2 {
    /**
     * Attribute identifiers, declared out of numeric order. The cv_, dp_ and NumberPicker-related
     * values must equal the matching elements of the Styleable arrays, so changing one value means
     * changing that array element too.
     */
    public static final class Attr {
        /**
         * calendarViewStyle, datePickerStyle, timePickerStyle and numberPickerStyle appear in none
         * of the Styleable arrays below.
         */
        public static final int calendarViewStyle = 2130771968;
        public static final int cv_weekSeparatorLineColor = 2130772133;
        public static final int cv_dateTextAppearance = 2130772136;
        public static final int cv_showWeekNumber = 2130772125;
        /**
         * cv_firstDayOfWeek has the lowest cv_ value, so it is element 0 of Styleable.CalendarView
         * even though it is declared after cv_weekSeparatorLineColor and others.
         */
        public static final int cv_firstDayOfWeek = 2130772124;
        public static final int cv_unfocusedMonthDateColor = 2130772131;
        public static final int dp_calendarViewShown = 2130772143;
        /**
         * dp_minDate and cv_minDate are distinct attributes with distinct values; each sits in its
         * own Styleable array, at index 4 in DatePicker and index 2 in CalendarView.
         */
        public static final int dp_minDate = 2130772144;
        public static final int datePickerStyle = 2130771969;
        public static final int dp_maxDate = 2130772145;
        public static final int dp_internalLayout = 2130772146;
        public static final int selectionDividersDistance = 2130772169;
        public static final int internalMinHeight = 2130772170;
        public static final int selectionDivider = 2130772167;
        public static final int timePickerStyle = 2130771974;
        public static final int numberPickerStyle = 2130771973;
        public static final int cv_selectedWeekBackgroundColor = 2130772129;
        public static final int cv_minDate = 2130772126;
        public static final int cv_shownWeekCount = 2130772128;
        public static final int internalMinWidth = 2130772172;
        public static final int cv_weekNumberColor = 2130772132;
        public static final int cv_weekDayTextAppearance = 2130772135;
        public static final int cv_selectedDateVerticalBar = 2130772134;
        public static final int solidColor = 2130772166;
        public static final int cv_dividerHorizontal = 2130772137;
        public static final int internalMaxHeight = 2130772171;
        public static final int virtualButtonPressedDrawable = 2130772175;
        public static final int selectionDividerHeight = 2130772168;
        public static final int cv_focusedMonthDateColor = 2130772130;
        public static final int internalMaxWidth = 2130772173;
        public static final int cv_maxDate = 2130772127;
        public static final int dp_spinnersShown = 2130772142;
        public static final int internalLayout = 2130772174;
        public static final int dp_endYear = 2130772141;
        public static final int dp_startYear = 2130772140;
        public Attr() {
        }
    }
    /**
     * Style identifiers; none of these values occurs in any Styleable array.
     */
    public static final class Style {
        public static final int Theme_Dialog_Alert = 2131231002;
        public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131230984;
        public static final int NPWidget_NumberPicker = 2131230919;
        public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131230983;
        public static final int NPWidget_Holo_Light_NumberPicker = 2131230917;
        public static final int AppTheme = 2131230861;
        public static final int Widget_Holo_CalendarView = 2131231082;
        public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131230982;
        public static final int NPWidget_Holo_NumberPicker = 2131230918;
        public static final int SampleTheme_Light = 2131230923;
        public static final int Widget_Holo_Light_CalendarView = 2131231084;
        public static final int SampleTheme = 2131230922;
        public static final int Widget_DatePicker = 2131231081;
        public static final int Widget = 2131231009;
        public static final int Widget_Holo_DatePicker = 2131231083;
        public static final int Widget_CalendarView = 2131231080;
        public static final int Widget_Holo_Light_DatePicker = 2131231085;
        public static final int NPWidget = 2131230916;
        public static final int AppBaseTheme = 2131230731;
        public Style() {
        }
    }
    /**
     * View id identifiers. calendar_view here and LayoutRes.calendar_view share a name but differ
     * in value, so the holder class decides which one a reference means.
     */
    public static final class IdRes {
        public static final int cv_month_name = 2131493066;
        public static final int calendar_view = 2131493078;
        public static final int cv_day_names = 2131493067;
        public static final int day = 2131493076;
        public static final int minute = 2131493133;
        public static final int datePicker = 2131493073;
        public static final int cv_divider = 2131493068;
        public static final int pickers = 2131493074;
        public static final int hour = 2131493131;
        public static final int amPm = 2131493134;
        public static final int np__numberpicker_input = 2131493119;
        public static final int divider = 2131493132;
        public static final int np__increment = 2131492875;
        public static final int month = 2131493075;
        public static final int timePicker = 2131493130;
        public static final int year = 2131493077;
        public static final int np__decrement = 2131492874;
        public IdRes() {
        }
    }
    /**
     * Layout identifiers; the date and time pickers each have a _holo and a _dialog entry.
     */
    public static final class LayoutRes {
        public static final int date_picker_holo = 2130903078;
        public static final int time_picker_holo = 2130903102;
        public static final int date_picker_dialog = 2130903077;
        public static final int number_picker_with_selector_wheel = 2130903094;
        public static final int calendar_view = 2130903075;
        public static final int time_picker_dialog = 2130903101;
        public LayoutRes() {
        }
    }
    /**
     * String identifiers; the date picker has increment and decrement entries for day, month and
     * year, and the time picker has them for hour and minute plus set_am and set_pm entries.
     */
    public static final class StringRes {
        public static final int time_picker_increment_hour_button = 2131034363;
        public static final int date_time_set = 2131034274;
        public static final int cancel = 2131034261;
        public static final int date_picker_increment_day_button = 2131034270;
        public static final int time_picker_dialog_title = 2131034362;
        public static final int date_picker_decrement_year_button = 2131034268;
        public static final int time_picker_increment_minute_button = 2131034364;
        public static final int date_picker_increment_year_button = 2131034272;
        public static final int date_picker_increment_month_button = 2131034271;
        public static final int time_picker_increment_set_pm_button = 2131034365;
        public static final int time_picker_decrement_minute_button = 2131034360;
        public static final int date_time_done = 2131034273;
        public static final int date_picker_decrement_month_button = 2131034267;
        public static final int time_picker_decrement_hour_button = 2131034359;
        public static final int date_picker_dialog_title = 2131034269;
        public static final int date_picker_decrement_day_button = 2131034266;
        public static final int app_name = 2131034260;
        public static final int time_picker_decrement_set_am_button = 2131034361;
        public static final int time_picker_separator = 2131034366;
        public StringRes() {
        }
    }
    /**
     * Attribute groups and the indexes into them. In each array the values run in ascending order
     * and each index constant is an element's position, so inserting or removing an element shifts
     * every later index, and all of them must be renumbered together.
     */
    public static final class Styleable {
        /**
         * Example: NumberPicker_selectionDividersDistance is 3, and NumberPicker[3] equals
         * Attr.selectionDividersDistance; likewise index 0 holds Attr.solidColor and index 9 holds
         * Attr.virtualButtonPressedDrawable. final fixes only the reference, so writing into this
         * array would change it for every reader.
         */
        public static final int[] NumberPicker = new int[] { 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175 };
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int DatePicker_dp_startYear = 0;
        public static final int DatePicker_dp_internalLayout = 6;
        public static final int CalendarView_cv_firstDayOfWeek = 0;
        public static final int CalendarView_cv_shownWeekCount = 4;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int CalendarView_cv_weekNumberColor = 8;
        public static final int CalendarView_cv_showWeekNumber = 1;
        public static final int DatePicker_dp_minDate = 4;
        public static final int CalendarView_cv_weekDayTextAppearance = 11;
        public static final int NumberPicker_solidColor = 0;
        /**
         * Index into TextAppearanceCompatStyleable, whose single element is the platform's
         * android.R.attr.textSize rather than one of the Attr values.
         */
        public static final int TextAppearanceCompatStyleable_android_textSize = 0;
        public static final int CalendarView_cv_minDate = 2;
        public static final int CalendarView_cv_focusedMonthDateColor = 6;
        /**
         * Fourteen cv_ values, from cv_firstDayOfWeek through cv_dividerHorizontal, matching
         * CalendarView_ indexes 0 to 13; for example, CalendarView_cv_shownWeekCount is 4 and
         * element 4 equals Attr.cv_shownWeekCount.
         */
        public static final int[] CalendarView = new int[] { 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137 };
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        public static final int CalendarView_cv_dateTextAppearance = 12;
        public static final int CalendarView_cv_dividerHorizontal = 13;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
        public static final int CalendarView_cv_selectedDateVerticalBar = 10;
        public static final int CalendarView_cv_weekSeparatorLineColor = 9;
        public static final int DatePicker_dp_calendarViewShown = 3;
        public static final int DatePicker_dp_spinnersShown = 2;
        public static final int[] TextAppearanceCompatStyleable = new int[] { android.R.attr.textSize };
        public static final int CalendarView_cv_maxDate = 3;
        public static final int DatePicker_dp_maxDate = 5;
        public static final int DatePicker_dp_endYear = 1;
        public static final int NumberPicker_internalLayout = 8;
        /**
         * Seven dp_ values, from dp_startYear at index 0 to dp_internalLayout at index 6;
         * dp_spinnersShown at 2 and dp_calendarViewShown at 3 sit between the year bounds and the
         * date bounds.
         */
        public static final int[] DatePicker = new int[] { 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146 };
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
        public Styleable() {
        }
    }
}
