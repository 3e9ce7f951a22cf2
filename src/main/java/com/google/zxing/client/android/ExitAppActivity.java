/*
 * Shows an exit confirmation screen whose buttons report the user's choice to the calling activity
 * through the result code. Yes sets RESULT_OK before going back, while No and the action bar's up
 * arrow go back without setting one, so the caller gets the default RESULT_CANCELED; the image
 * opens the store.
 */
package com.google.zxing.client.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qrcodereader.qrcodescanner.R;

import base.BaseActivity;
import common.StoreLauncher;

public class ExitAppActivity extends BaseActivity {
    private Button noButton;
    private Button yesButton;
    private ImageView playStoreImage;
    /**
     * Must run after setContentView in onCreate, because findViewById finds nothing before the
     * layout is inflated and the listener calls would then fail.
     */
    private void setupViews() {
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        playStoreImage = findViewById(R.id.ivGetItFromPlayStore);


        noButton.setOnClickListener(view -> onNoClicked(view));
        yesButton.setOnClickListener(view -> onYesClicked(view));
        playStoreImage.setOnClickListener(view -> onPlayStoreClicked(view));

    }

    private void onNoClicked (View v) {
        onBackPressed();
    }

    private void onYesClicked (View v) {
        // The result is set before onBackPressed so it is in place when
        // this screen finishes.
        setResult(RESULT_OK);
        onBackPressed();
    }

    private void onPlayStoreClicked (View v) {
        StoreLauncher.openStore(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exit_app_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        else {
            onBackPressed();
            return true;
        }
    }
}
