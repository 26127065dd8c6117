package unnamed;

/**
 * The activity that knows whether the user holds a subscription, for AccountSelector.
 */
public interface SubscriptionHost {
    boolean isSubscribed();

    SubscriptionInfo getSubscriptionInfo();
}
