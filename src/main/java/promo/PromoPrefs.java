/*
 * Stores one flag in the default shared preferences. recordClick sets it when the promo is
 * followed, and isPromoEnabled returns its inverse.
 */
package promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether the install promo still shows: it does until the user has followed it once.
 */
public final class PromoPrefs {
    private static final String INSTALL_CLICKED = "PROMO_INSTALL_CLICKED";

    private PromoPrefs() {
    }

    public static void recordClick(Context context) {
        prefs(context).edit().putBoolean(INSTALL_CLICKED, true).apply();
    }

    public static boolean isPromoEnabled(Context context) {
        // An unset key reads as false, so a fresh install shows the promo.
        return !prefs(context).getBoolean(INSTALL_CLICKED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
