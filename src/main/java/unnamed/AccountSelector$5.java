package unnamed;

import android.content.DialogInterface;

/**
 * List-click handler that stores the tapped entry as the pending account choice.
 */
class AccountSelector$5 implements DialogInterface.OnClickListener {
    final AccountSelector selector;
    final String[] accountNames;

    AccountSelector$5(AccountSelector selector, String[] accountNames) {
        this.selector = selector;
        this.accountNames = accountNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selector.pendingAccount = accountNames[which];
    }
}
