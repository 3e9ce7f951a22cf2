/*
 * Fills a text view with the title of a scanned URI's page and makes a tap open that URI. load
 * first asks the history manager: a kept title shows at once. Otherwise a new thread fetches the
 * page, keeps a found title and posts the display back to the UI thread. Results that are not
 * URIs, and pages with no title, leave the view untouched.
 */
package supplement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Shows the title of a scanned URI's page under the result, loaded off the main thread once and
 * then kept in the history manager.
 */
public final class SupplementalInfoLoader {
    /**
     * Non-greedy and DOTALL, so the first title element is taken even across line breaks, and any
     * attributes on the opening tag are skipped.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private SupplementalInfoLoader() {
    }

    public static void load(TextView view, ParsedResult result, HistoryManager history, Activity activity) {
        if (!(result instanceof URIParsedResult)) {
            return;
        }
        String uri = ((URIParsedResult) result).getURI();
        String kept = history.getDetails(uri);
        if (kept != null) {
            show(view, kept, uri, activity);
            return;
        }
        // Network reads are not allowed on the main thread, so the fetch runs on its own thread. A
        // failed fetch keeps nothing, so a later load tries again.
        new Thread(() -> {
            String title = loadTitle(uri);
            if (title != null) {
                history.addDetails(uri, title);
                // View changes must happen on the UI thread, so show is posted there.
                activity.runOnUiThread(() -> show(view, title, uri, activity));
            }
        }).start();
    }

    private static void show(TextView view, String title, String uri, Activity activity) {
        view.setText(title);
        view.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))));
    }

    private static String loadTitle(String uri) {
        try {
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // Searches at most the first 65536 characters. A missing match or a blank title
                // becomes null. For example "<title> Local page </title>" yields "Local page".
                String title = scanner.findWithinHorizon(TITLE, 65536) == null ? ""
                        : scanner.match().group(1).trim();
                return title.isEmpty() ? null : title;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
