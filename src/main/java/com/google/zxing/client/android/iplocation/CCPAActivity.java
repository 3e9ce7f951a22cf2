package com.google.zxing.client.android.iplocation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qrcodereader.qrcodescanner.R;

/**
 * Screen for choosing relevant or less relevant ads. The choice is one boolean under
 * SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER in the default shared preferences.
 */
public class CCPAActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private LinearLayout relevantButton;
    private LinearLayout lessRelevantButton;

    /**
     * Highlights the button matching the saved consent choice
     */
    private void updateButtonBackgrounds() {
        // With no saved value, the default true highlights the relevant option, so a first visit
        // shows relevant ads as chosen.
        if (sharedPreferences.getBoolean("SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER", true)) {
            relevantButton.setBackgroundResource(R.drawable.result_button_selector_thick);
            lessRelevantButton.setBackgroundResource(R.drawable.result_button_selector);
        } else {
            relevantButton.setBackgroundResource(R.drawable.result_button_selector);
            lessRelevantButton.setBackgroundResource(R.drawable.result_button_selector_thick);
        }
    }

    /**
     * Method to setup activity
     */
    private void setupViews() {
        //Find views by their Ids
        relevantButton = findViewById(R.id.llRelevant);
        lessRelevantButton = findViewById(R.id.llLessRelevant);

        //Set listeners to buttons
        relevantButton.setOnClickListener(view -> onRelevantClicked(view));
        lessRelevantButton.setOnClickListener(view -> onLessRelevantClicked(view));
    }

    /**
     * Method save user consent to accept relevant ads in shared preference
     */
    private void onRelevantClicked(View view) {
        // commit writes synchronously, so the choice is stored before finish closes the screen.
        // The key must match the one read when highlighting.
        sharedPreferences.edit().putBoolean("SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER", true).commit();
        Toast.makeText(this, "User consent saved successfully.", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Method save user consent to accept less relevant ads in shared preference
     */
    private void onLessRelevantClicked(View view) {
        sharedPreferences.edit().putBoolean("SHOULD_SHOW_RELEVANT_AD_TO_CCPA_USER", false).commit();
        Toast.makeText(this, "User consent saved successfully.", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Overridden Method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccpa);
        // Must run before updateButtonBackgrounds, which reads these preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Enable the home-as-up affordance
        setupViews();//Setup activity
        // Runs after setupViews because it uses the button fields assigned there.
        updateButtonBackgrounds();//Highlight the saved consent choice
    }

    /**
     * Overridden Method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
