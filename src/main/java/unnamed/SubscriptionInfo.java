package unnamed;

import java.util.Date;

/**
 * A subscription held by an account, until its expiry.
 */
public class SubscriptionInfo {
    private final String accountName;
    private final Date expiration;

    public SubscriptionInfo(String accountName, Date expiration) {
        this.accountName = accountName;
        this.expiration = expiration;
    }

    public String getAccountName() { return accountName; }

    public Date getExpiration() { return expiration; }
}
