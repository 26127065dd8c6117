/*
 * Shows the day's time sheets as rows of a ReportAdapter in an alert dialog titled with the day's
 * full date, and passes the sheet of the tapped row to the listener set beforehand.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.DateFormat;
import java.util.List;

import businessLogic.ReportAdapter;

import net.dordevex.timeplanner.R;

/**
 * Lists the time sheets of one calendar day and hands the one picked to its listener.
 */
public class CalendarDetailsDialog extends DialogFragment {

    public interface SheetSelectListener {
        void onSheetSelected(TimeSheet sheet);
    }

    /**
     * Set only by newInstance; onCreateDialog reads the day's sheets and date from it.
     */
    private ReportSummary day;
    private List<ScheduleSettings> categories;
    private SheetSelectListener sheetSelectListener;

    public static CalendarDetailsDialog newInstance(ReportSummary day, List<ScheduleSettings> categories, String reportId) {
        CalendarDetailsDialog dialog = new CalendarDetailsDialog();
        dialog.day = day;
        dialog.categories = categories;
        return dialog;
    }

    public void setSheetSelectListener(SheetSelectListener listener) {
        this.sheetSelectListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter gets the sheets as an array, plus the categories and the day; the click
        // handler asks this same adapter for the sheet at the tapped position.
        final ReportAdapter adapter = new ReportAdapter(getActivity(), R.layout.timereport_rowcategory,
                day.getReports().toArray(new TimeSheet[0]), categories, day);
        return new AlertDialog.Builder(getActivity())
                .setTitle(DateFormat.getDateInstance(DateFormat.FULL).format(day.getReferenceDay()))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a tap only closes the dialog, as AlertDialog does
                        // after a list item is picked.
                        if (sheetSelectListener != null) {
                            sheetSelectListener.onSheetSelected(adapter.getReport(which));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
