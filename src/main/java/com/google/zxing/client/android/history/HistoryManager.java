/*
 * Keeps one string per scanned text in a private SharedPreferences file, keyed by the text itself,
 * so a later add for the same text replaces the value.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's history manager: keeps the details found for a scanned text, such as a page's title.
 */
public final class HistoryManager {
    private final SharedPreferences details;

    public HistoryManager(Activity activity) {
        details = activity.getSharedPreferences("history_details", Context.MODE_PRIVATE);
    }

    public String getDetails(String text) {
        // Null means nothing is kept for this text yet.
        return details.getString(text, null);
    }

    public void addDetails(String text, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getDetails already sees the value.
        details.edit().putString(text, value).apply();
    }
}
