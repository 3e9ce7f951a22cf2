/*
 * Checks the CCPA consent screen. The highlighted option reflects the stored
 * SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER flag, and choosing an option stores the flag, confirms with
 * a toast and closes the screen.
 */
package com.google.zxing.client.android.iplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.qrcodereader.qrcodescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CCPAActivityTest {
    /**
     * Returns the drawable resource the view's background was inflated from, which tells the thick
     * highlighted selector apart from the plain one.
     */
    private static int background(CCPAActivity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void storesTheChoiceAndHighlightsItNextTime() {
        CCPAActivity first = Robolectric.buildActivity(CCPAActivity.class).setup().get();
        // With no stored choice, the relevant option is highlighted.
        assertEquals(R.drawable.result_button_selector_thick, background(first, R.id.llRelevant));
        assertEquals(R.drawable.result_button_selector, background(first, R.id.llLessRelevant));

        // Choosing less relevant must store false.
        first.findViewById(R.id.llLessRelevant).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first)
                .getBoolean("SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER", true));
        assertEquals("User consent saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());

        // A new screen reads the stored false and moves the highlight to the less relevant option.
        CCPAActivity second = Robolectric.buildActivity(CCPAActivity.class).setup().get();
        assertEquals(R.drawable.result_button_selector, background(second, R.id.llRelevant));
        assertEquals(R.drawable.result_button_selector_thick, background(second, R.id.llLessRelevant));
        // Home closes the screen without a new choice.
        second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(second.isFinishing());
    }
}
