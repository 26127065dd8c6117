package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Shows alert dialogs with up to three buttons. A button is shown only when it has a listener;
 * negativeLabel, when set, replaces the negative button's text, and neutralLabel gives the neutral
 * button's text. Each show method returns the dialog it shows.
 */
public class AlertBox {

    public interface InputListener {
        void onInput(String value);
    }

    public String negativeLabel;
    public String neutralLabel;

    private final Context context;

    public AlertBox(Context context) {
        this.context = context;
    }

    /** A message with OK and Cancel. */
    public AlertDialog showMessage(String title, String message, DialogInterface.OnClickListener positive,
                                   DialogInterface.OnClickListener negative) {
        return showMessage(title, message, positive, negative, null);
    }

    public AlertDialog showMessage(String title, String message, DialogInterface.OnClickListener positive,
                                   DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral) {
        return show(builder(title, message), android.R.string.ok, android.R.string.cancel, positive, negative, neutral);
    }

    /** A question with Yes and No. */
    public AlertDialog showButtonDialog(String title, String message, DialogInterface.OnClickListener positive,
                                        DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral) {
        return show(builder(title, message), android.R.string.yes, android.R.string.no, positive, negative, neutral);
    }

    /** A message whose negative and neutral buttons offer the choices named by the labels. */
    public AlertDialog showOptionsDialog(String title, String message, DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral) {
        return showMessage(title, message, positive, negative, neutral);
    }

    /** An edit field holding defaultText; OK hands its text to the input listener. */
    public AlertDialog showInputDialog(String title, String message, String defaultText, final InputListener positive,
                                       DialogInterface.OnClickListener negative, DialogInterface.OnClickListener neutral) {
        final EditText input = new EditText(context);
        input.setText(defaultText);
        AlertDialog.Builder builder = builder(title, message).setView(input);
        DialogInterface.OnClickListener onOk = positive == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive.onInput(input.getText().toString());
            }
        };
        return show(builder, android.R.string.ok, android.R.string.cancel, onOk, negative, neutral);
    }

    private AlertDialog.Builder builder(String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    private AlertDialog show(AlertDialog.Builder builder, int positiveText, int negativeText,
                             DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                             DialogInterface.OnClickListener neutral) {
        if (positive != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negative != null) {
            builder.setNegativeButton(negativeLabel != null ? negativeLabel : context.getText(negativeText), negative);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutralLabel, neutral);
        }
        return builder.show();
    }
}
