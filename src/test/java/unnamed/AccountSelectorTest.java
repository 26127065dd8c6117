/*
 * Exercises the account picker end to end under Robolectric. A drawer click opens a dialog whose
 * spinner lists only accounts of type com.google. The confirmed choice lands in the activity's
 * private preferences, and AccountSelector returns that stored name and reports picks through its
 * callback. A subscription injected through Billing then switches the same screen to a thank-you
 * message with the picker hidden. Static subscription and database state are reset after each test
 * so they do not leak into later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import net.dordevex.stubs.Billing;
import net.dordevex.timeplanner.MainActivity;
import net.dordevex.timeplanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountSelectorTest {

    @After
    public void tearDown() throws Exception {
        // Billing holds the subscription in static state, so it is cleared here; otherwise the
        // paid state set at the end of the test would carry into other tests.
        Billing.setSubscriptionForTest(null);
        TestDatabase.reset();
    }

    @Test
    public void drawerEntryListsGoogleAccountsAndStoresThePick() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work from activity setup finish before accounts are added and
        // the drawer is clicked.
        ShadowLooper.idleMainLooper();
        shadowOf(AccountManager.get(main)).addAccount(new Account("ann@gmail.com", "com.google"));
        shadowOf(AccountManager.get(main)).addAccount(new Account("bob@gmail.com", "com.google"));
        // This account has a different type and must not reach the spinner, which is why the count
        // below is two.
        shadowOf(AccountManager.get(main)).addAccount(new Account("ann@work.example", "com.example"));

        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        AlertDialog dialog = shown();
        Spinner accounts = (Spinner) dialog.findViewById(R.id.spAccount);
        assertEquals(2, accounts.getCount());
        assertEquals("ann@gmail.com", accounts.getItemAtPosition(0));
        // Position 1 is the second Google account; the looper is idled so the spinner's selection
        // handling runs before the dialog is confirmed.
        accounts.setSelection(1);
        ShadowLooper.idleMainLooper();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("bob@gmail.com", main.getPreferences(Context.MODE_PRIVATE).getString("SelectedAccount", null));

        final List<String> reported = new ArrayList<String>();
        AccountSelector.AccountCallback callback = new AccountSelector.AccountCallback() {
            public void onAccountSelected(String accountName) {
                reported.add(accountName);
            }
        };
        // showAccountDialog returns the name already stored in preferences right away, while the
        // callback only fires once a button is pressed.
        assertEquals("bob@gmail.com", new AccountSelector(main).showAccountDialog(callback, "Account"));
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        new AccountSelector(main).showAccountDialog(callback, "Account");
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        // Confirming without touching the spinner reported its first entry, so the new dialog does
        // not preselect the stored account.
        assertEquals("ann@gmail.com", reported.get(0));
        // Cancelling still calls the callback, with null, which is why the list has a second
        // entry.
        assertNull(reported.get(1));

        // Paid (set by this test only): thanks with account and expiry, no picker.
        Billing.setSubscriptionForTest(new SubscriptionInfo("ann@gmail.com", new GregorianCalendar(2030, 2, 14).getTime()));
        // Calling displayScreen directly reaches the same dialog as the drawer click, now in its
        // subscribed form.
        main.displayScreen(4);
        dialog = shown();
        String text = ((TextView) dialog.findViewById(R.id.tvAccountSelecting)).getText().toString();
        assertTrue(text, text.contains(main.getString(R.string.ad_Message_Subcription_Thank)));
        assertTrue(text, text.contains("ann@gmail.com"));
        // (?s) lets .* cross line breaks in the multi-line message; the expiry label must be
        // followed by a space, and the text must end with the year.
        assertTrue(text, text.matches("(?s).*" + main.getString(R.string.ad_Message_ExpiringLabel) + " .*2030"));
        assertEquals(View.GONE, dialog.findViewById(R.id.rlAccountSelector).getVisibility());
        // Only requires the positive button not to be visible, so either GONE or INVISIBLE passes.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
    }

    /**
     * Idles first because the dialog is shown through posted work; getLatestAlertDialog then gives
     * the most recent dialog, which must still be showing.
     */
    private static AlertDialog shown() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Idles after the click so button handlers and any dismiss or callback work posted to the main
     * thread have run before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
