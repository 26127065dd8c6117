/*
 * Checks AlertBox's input and message dialogs on a bare Robolectric activity. The neutralLabel
 * field sets the neutral button text, and the positive button hands the edited field text to the
 * InputListener. A message shown with only a positive listener leaves the negative button hidden.
 * The input field is found by walking the dialog's view tree rather than by id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertBoxTest {

    /**
     * Written by the anonymous InputListener so the assertion can read it after the click; a local
     * variable could not be assigned from inside that class.
     */
    private String input;

    @Test
    public void inputDialogHandsOverTheTextAndButtonsNeedListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Do-nothing listener passed wherever a button should exist; the message check below shows
        // that a button given null is not shown.
        DialogInterface.OnClickListener nothing = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertBox box = new AlertBox(activity);
        box.neutralLabel = "Clean";
        AlertDialog dialog = box.showInputDialog("Note", null, "old", new AlertBox.InputListener() {
            @Override
            public void onInput(String value) {
                input = value;
            }
        }, nothing, nothing);
        assertEquals("Clean", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText("new note");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener may run through posted work, so the main looper is idled before input is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new note", input);

        AlertDialog notice = new AlertBox(activity).showMessage("Title", "Message", nothing, null, null);
        assertEquals(View.VISIBLE, notice.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The negative listener is null here, so the negative button must not be visible.
        assertNotEquals(View.VISIBLE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Depth-first search returning the first EditText in child order, or null if the tree holds
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
