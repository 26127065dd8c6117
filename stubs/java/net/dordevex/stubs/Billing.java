package net.dordevex.stubs;

import unnamed.SubscriptionInfo;

/**
 * Stand-in for the billing service, which is not rebuilt here: it knows of no purchase, so every
 * user is unpaid. Only a test's own call may set a subscription.
 */
public final class Billing {
    private static SubscriptionInfo subscription;

    private Billing() {}

    /** The subscription held, or null for none. */
    public static SubscriptionInfo getSubscription() {
        return subscription;
    }

    /** For tests only: sets the subscription the stand-in reports. */
    public static void setSubscriptionForTest(SubscriptionInfo info) {
        subscription = info;
    }
}
