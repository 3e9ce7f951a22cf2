/*
 * Drives the exit screen under Robolectric. Each test builds a fresh, fully set-up activity,
 * clicks its views, then checks the started intent, the result code and that the activity
 * finishes.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qrcodereader.qrcodescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ExitAppActivityTest {
    private static ExitAppActivity start() {
        return Robolectric.buildActivity(ExitAppActivity.class).setup().get();
    }

    @Test
    public void badgeOpensStoreAndYesClosesWithOk() {
        ExitAppActivity activity = start();
        activity.findViewById(R.id.ivGetItFromPlayStore).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is checked once.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The badge must use the market: form with the app's package id.
        assertEquals("market://details?id=com.qrcodereader.qrcodescanner", store.getDataString());

        // Yes must set RESULT_OK before finishing.
        activity.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAndUpArrowCloseWithNoResult() {
        ExitAppActivity activity = start();
        activity.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first is already finishing.
        ExitAppActivity other = start();
        // Selecting android.R.id.home is how the up arrow reaches the activity; it must cancel
        // like No.
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }
}
