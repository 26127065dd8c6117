/*
 * Lets the user pick a Google account for a subscription and keeps the choice in the activity's
 * private preferences under "SelectedAccount". The activity must also implement SubscriptionHost,
 * whose subscribed state decides what showAccountDialog shows. A subscribed user sees a thank-you
 * message with the account and expiry, plus an exit button. Others get a spinner of accounts, and
 * their choice is saved when they press OK. selectedAccount holds the last saved name, and
 * pendingAccount holds the spinner's current choice until it is confirmed. Results reach the
 * caller through AccountCallback.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import net.dordevex.timeplanner.R;

public class AccountSelector {

    public interface AccountCallback {
        public void onAccountSelected(String accountName);
    }

    FragmentActivity activity;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MMM dd");
    String selectedAccount, pendingAccount;
    SubscriptionHost host;

    public AccountSelector(FragmentActivity activity) {
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement SubscriptionHost.
        host = (SubscriptionHost) activity;
    }

    /**
     * Returns null when nothing has been saved; if the read fails, the cached value from before is
     * returned.
     */
    public String getSelectedAccount() {
        try {
            selectedAccount = activity.getPreferences(Context.MODE_PRIVATE).getString("SelectedAccount", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedAccount;
    }

    /**
     * show() returns before the user answers, so the return value is the account saved before the
     * dialog opened. The new choice arrives only through the callback, which gets null on cancel
     * or exit.
     */
    public String showAccountDialog(final AccountCallback callback, final String title) {
        try {
            getSelectedAccount(); // Init selected account

            //Get list of accounts
            AccountManager accountManager = AccountManager.get(activity);
            // Only accounts of type "com.google" are offered.
            Account[] accounts = accountManager.getAccountsByType("com.google");

            final String[] accountNames = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++)
                accountNames[i] = accounts[i].name;
            // With no accounts, pendingAccount keeps its earlier value, which is null on first
            // use.
            if (accountNames.length > 0)
                pendingAccount = accountNames[0];

            // Fill the alert
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (!TextUtils.isEmpty(title))
                builder.setTitle(title);

            View view = activity.getLayoutInflater().inflate(R.layout.subscription_dialog, null);
            builder.setView(view);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, accountNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            View lytAccountSelector = view.findViewById(R.id.rlAccountSelector);
            TextView tvAccountSelecting = (TextView) view.findViewById(R.id.tvAccountSelecting);
            SubscriptionInfo subscriptionInfo = host.getSubscriptionInfo();
            StringBuilder sb = new StringBuilder();
            if (host != null && host.isSubscribed()) {
                builder.setNegativeButton(R.string.action_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onAccountSelected(null);
                    }
                });
                lytAccountSelector.setVisibility(View.GONE);
                // While the selector is hidden, the saved account is kept as the pending one.
                pendingAccount = selectedAccount;
                // The expiration from SubscriptionInfo is shifted with DateValue.offset(1), then
                // formatted with the pattern FormatPatterns returns for "M-".
                tvAccountSelecting.setText(sb.append("\n").append(activity.getString(R.string.ad_Message_Subcription_Thank)).
                        append("\n\n").append(activity.getString(R.string.ad_Message_AccountLabel)).append(" ").append(subscriptionInfo.getAccountName()).
                        append("\n").append(activity.getString(R.string.ad_Message_SubscriptionLabel)).append(" ").append(activity.getString(R.string.ad_Message_ExpiringLabel)).append(" ").
                        append(new DateValue(subscriptionInfo.getExpiration()).offset(1).format(FormatPatterns.getPattern("M-"))).toString());
            }
            else {
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The choice is committed to preferences before the in-memory copy and
                            // the callback are updated, so a later getSelectedAccount returns the
                            // same name.
                            SharedPreferences.Editor edit = activity.getPreferences(Context.MODE_PRIVATE).edit();
                            edit.putString("SelectedAccount", pendingAccount);
                            edit.commit();
                            selectedAccount = pendingAccount;
                            callback.onAccountSelected(pendingAccount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onAccountSelected(null);
                    }
                });

                lytAccountSelector.setVisibility(View.VISIBLE);
                Spinner spAccounts = (Spinner) view.findViewById(R.id.spAccount);
                spAccounts.setAdapter(adapter);
                spAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // position indexes accountNames, the same array that backs the adapter.
                        pendingAccount = accountNames[position];
                    }
                    public void onNothingSelected(AdapterView<?> parentView) {
                        //nothing
                    }
                });
                // Selecting position 0 matches the default pendingAccount set above.
                spAccounts.setSelection(0);
                tvAccountSelecting.setText(sb.append(activity.getString(R.string.ad_Message_AccountSelecting)).toString());
            }
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "An Error Occurred, please try later.\nError: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return selectedAccount;
    }

    /**
     * Click handler for a list-style dialog: the clicked index picks the pending account from
     * accountNames without saving it.
     */
    static class AccountListClickListener implements DialogInterface.OnClickListener {
        final AccountSelector selector;
        final String[] accountNames;

        AccountListClickListener(AccountSelector selector, String[] accountNames) {
            this.selector = selector;
            this.accountNames = accountNames;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selector.pendingAccount = accountNames[which];
        }
    }
}
