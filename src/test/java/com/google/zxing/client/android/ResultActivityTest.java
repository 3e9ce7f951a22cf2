/*
 * Runs the result screen end to end under Robolectric. Each test builds the screen from a JSON
 * scan in the strRawResult extra, the same shape Gson reads into ScanResult. It then checks the
 * shown fields, the buttons' intents, the shared image, the install promo and the page-title
 * supplement. Preferences written within a test are seen by screens started later in that test.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.client.android.history.HistoryManager;
import com.qrcodereader.qrcodescanner.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DateFormat;

import javax.imageio.ImageIO;

import barcode.ScanResult;
import result.ScanResultHandler;
import result.ScanResultHandlerFactory;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static final String URL = "https://example.org";

    /**
     * Builds a QR code scan of the given text with a fixed timestamp and two metadata entries. The
     * text is pasted in unescaped, so it must contain no quotes or backslashes.
     */
    private static String scan(String text) {
        return "{\"text\":\"" + text + "\",\"format\":\"QR_CODE\",\"timestamp\":1765000000000,"
                + "\"metadata\":{\"ERROR_CORRECTION_LEVEL\":\"L\",\"ORIENTATION\":0}}";
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the activity is ready for
     * clicks. Returning the controller lets a test drive it through later lifecycle steps.
     */
    private static ActivityController<ResultActivity> controller(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("strRawResult", scan(text));
        return Robolectric.buildActivity(ResultActivity.class, intent).setup();
    }

    private static ResultActivity start(String text) {
        return controller(text).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * commit writes synchronously, so the next screen started reads the new value.
     */
    private static void supplementalInfo(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preferences_supplemental", on).commit();
    }

    @Test
    public void showsTheScanAndItsActions() {
        // Turned off so the page-title lookup plays no part here.
        supplementalInfo(false);
        ResultActivity activity = start(URL);
        assertEquals("QR_CODE", text(activity, R.id.format_text_view));
        assertEquals("URI", text(activity, R.id.type_text_view));
        // The expected time is formatted the same way, in the default locale's short date and time
        // styles, instead of being hard-coded.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(1765000000000L),
                text(activity, R.id.time_text_view));
        // Only the error correction level appears in the metadata view; the ORIENTATION entry does
        // not.
        assertEquals("L", text(activity, R.id.meta_text_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meta_text_view_label).getVisibility());
        assertEquals(URL, text(activity, R.id.contents_text_view));
        // No result.png was written to the external cache here, so the image view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.barcode_image_view).getVisibility());

        ViewGroup buttons = activity.findViewById(R.id.result_button_view);
        // Only the first two of the four button slots are shown, matching the handler's two
        // buttons.
        int[] visibility = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals(visibility[i], buttons.getChildAt(i).getVisibility());
        }
        // Button 0 opens the URI and button 1 shares it as text; each click's intent is taken from
        // the queue in turn.
        buttons.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(URL, open.getDataString());
        buttons.getChildAt(1).performClick();
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Selecting home finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the handler straight from the JSON through Gson and the factory, without the result
     * screen. It checks button 0's label, presses it and returns the intent that the press
     * started.
     */
    private static Intent firstAction(Activity activity, String text, String label) {
        ScanResultHandler handler = ScanResultHandlerFactory.create(activity,
                new Gson().fromJson(scan(text), ScanResult.class));
        assertEquals(label, handler.getButtonText(0));
        handler.handleButtonPress(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void handlerActsOnTheTypeOfTheText() {
        // A plain activity is enough as host, since the handler only needs string resources and
        // startActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A tel: text parses as TEL and dials the same URI.
        Intent dial = firstAction(activity, "tel:+15551234", "Dial number");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15551234", dial.getDataString());

        // Text with no recognized type falls to the default branch.
        Intent search = firstAction(activity, "hello there", "Web search");
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("hello there", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void sharesTheBarcodeImageAndDeletesItOnClose() throws Exception {
        // An 8 x 8 PNG named result.png in the external cache before the screen starts is what
        // makes the barcode image visible.
        File png = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "result.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ActivityController<ResultActivity> controller = controller(URL);
        ResultActivity activity = controller.get();
        View image = activity.findViewById(R.id.barcode_image_view);
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's file provider authority, not as a
        // file path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.qrcodereader.qrcodescanner.barcodescannerbybarcode", stream.getAuthority());

        // Running the lifecycle through destroy must delete the shared PNG.
        controller.pause().stop().destroy();
        assertFalse(png.exists());
    }

    @Test
    public void installPromoOpensTheLinkAndIsGoneOnceFollowed() {
        // With USER_LOCATION set, the card must show and the location must reach the tracking log.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_LOCATION", "US").commit();
        ResultActivity activity = start(URL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvAdContainer).getVisibility());
        // The icon and the install button both open the same link, so two started intents are
        // checked below.
        activity.findViewById(R.id.ivInstallAppp).performClick();
        activity.findViewById(R.id.btnInstallNow).performClick();
        for (int i = 0; i < 2; i++) {
            assertEquals("https://promo-link.example/install/barcodescanner",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // The first PromoTracker line must carry the stored location.
        assertTrue(ShadowLog.getLogsForTag("PromoTracker").get(0).msg.contains("location=US"));
        // A screen started after the click reads the stored flag and hides the card.
        assertEquals(View.GONE, start(URL).findViewById(R.id.cvAdContainer).getVisibility());
    }

    @Test
    public void showsAndKeepsThePageTitle() throws Exception {
        // Port 0 takes any free port on the loopback address, so the test needs no outside
        // network.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The spaces around the title must be trimmed by the loader.
            byte[] page = "<html><head><title> Local page </title></head></html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            ResultActivity activity = start(url);
            TextView supplement = activity.findViewById(R.id.contents_supplement_text_view);
            // Polls up to 100 times at 50 ms, about five seconds. The fetch runs on its own thread
            // and posts back to the main looper, and that post only runs when the looper is idled
            // here.
            for (int i = 0; i < 100 && supplement.length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Local page", supplement.getText().toString());
        } finally {
            // The server stops before the second start, so the title there can only come from the
            // history manager.
            server.stop(0);
        }
        ResultActivity again = start(url);
        assertEquals("Local page", text(again, R.id.contents_supplement_text_view));
        // Tapping the supplement opens the scanned URL.
        again.findViewById(R.id.contents_supplement_text_view).performClick();
        assertEquals(url, shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void supplementalInfoOffShowsNothing() {
        // A title kept for URL shows with no flag set, so supplemental info is on by default.
        new HistoryManager(Robolectric.buildActivity(Activity.class).get()).addDetails(URL, "Kept title");
        assertEquals("Kept title", text(start(URL), R.id.contents_supplement_text_view));
        supplementalInfo(false);
        // With the flag off, even a kept title is not shown.
        assertEquals("", text(start(URL), R.id.contents_supplement_text_view));
    }
}
