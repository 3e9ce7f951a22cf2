/*
 * Writes one info log line per install-promo click with the package name and the given location,
 * under the PromoTracker tag that tests read back.
 */
package promo;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for an analytics service, which the app does not name: it writes the install-promo
 * click to the log.
 */
public final class PromoTracker {
    private static final String TAG = "PromoTracker";

    private PromoTracker() {
    }

    public static void trackInstallClick(Context context, String location) {
        Log.i(TAG, "install_click app=" + context.getPackageName() + " location=" + location);
    }
}
