package net.dordevex.stubs;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ads, so the
 * screens that refresh the banner or report a loaded page run unchanged.
 */
public final class Ads {
    private Ads() {}

    public static void refreshBanner(Activity activity) {}

    public static void onFragmentLoaded(Activity activity, String key) {}
}
