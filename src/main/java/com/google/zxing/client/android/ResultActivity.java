/*
 * Displays one decoded barcode passed in as JSON: its image, format, type, time, selected
 * metadata, a supplemental lookup and up to four action buttons, plus a promotional install card.
 * onCreate deserializes the scan and builds a handler for it, then calls populateResult, which
 * reads from both to bind the views. The handler supplies the display text, the type and the
 * button labels and actions. The barcode image is read from result.png in the external cache,
 * shared when tapped, and deleted in onDestroy.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.zxing.client.android.history.HistoryManager;
import com.qrcodereader.qrcodescanner.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

import base.BaseActivity;
import barcode.MetadataType;
import barcode.ScanResult;
import promo.PromoPrefs;
import promo.PromoTracker;
import provider.FileUriProvider;
import result.ResultButtonClickListener;
import result.ScanResultHandler;
import result.ScanResultHandlerFactory;
import supplement.SupplementalInfoLoader;

public class ResultActivity extends BaseActivity {
    private Bitmap barcodeBitmap;
    private ScanResultHandler resultHandler;
    private ScanResult rawResult;
    private HistoryManager historyManager;
    /**
     * Only metadata entries with these keys are shown in the meta view; any other entries in the
     * scan's metadata map are skipped.
     */
    private static final Collection<MetadataType> SUPPLEMENTAL_KEYS = EnumSet
            .of(MetadataType.ISSUE_NUMBER, MetadataType.SUGGESTED_PRICE,
                    MetadataType.ERROR_CORRECTION_LEVEL, MetadataType.POSSIBLE_COUNTRY);

    /**
     * Assigned in populateResult, so onCreate may touch it only after that call.
     */
    private CardView adCardView;
    private ImageView installAppImage;
    private Button installNowButton;

    private void populateResult() {
        // A missing or undecodable file leaves barcodeBitmap null and hides the image view; any
        // exception here is only printed, so the text fields below are still filled.
        try {
            File file = new File(getExternalCacheDir(), "result.png");
            if (file.exists()) barcodeBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ImageView barcodeImageView = findViewById(R.id.barcode_image_view);
            if (barcodeBitmap == null) {
                barcodeImageView.setImageBitmap(null);
                barcodeImageView.setVisibility(View.GONE);
            } else {
                barcodeImageView.setImageBitmap(barcodeBitmap);
                barcodeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is checked again on each tap rather than relying on the check
                        // made when the view was bound.
                        File file = new File(getExternalCacheDir(), "result.png");
                        if (file.exists()) shareBarcodeImage(file);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.format_text_view)).setText(rawResult.getFormat().toString());
        ((TextView) findViewById(R.id.type_text_view)).setText(resultHandler.getType()
                .toString());
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT);
        String formattedTime = formatter.format(rawResult.getTimestamp());
        ((TextView) findViewById(R.id.time_text_view)).setText(formattedTime);

        TextView metaTextView = findViewById(R.id.meta_text_view);
        View metaTextViewLabel = findViewById(R.id.meta_text_view_label);
        // Both views start hidden and are shown only if at least one supplemental entry is found,
        // so a null map or one with no matching keys leaves them hidden.
        metaTextView.setVisibility(View.GONE);
        metaTextViewLabel.setVisibility(View.GONE);
        Map<MetadataType, Object> metadata = rawResult.getMetadata();
        if (metadata != null) {
            StringBuilder metadataText = new StringBuilder(20);
            for (Map.Entry<MetadataType, Object> entry : metadata.entrySet()) {
                if (SUPPLEMENTAL_KEYS.contains(entry.getKey())) {
                    metadataText.append(entry.getValue()).append('\n');
                }
            }
            if (metadataText.length() > 0) {
                // Drops the trailing newline, so two entries X and Y show as two lines with no
                // blank line after Y.
                metadataText.setLength(metadataText.length() - 1);
                metaTextView.setText(metadataText);
                metaTextView.setVisibility(View.VISIBLE);
                metaTextViewLabel.setVisibility(View.VISIBLE);
            }
        }

        CharSequence displayContents = resultHandler.getDisplayContents();
        TextView contentsTextView = findViewById(R.id.contents_text_view);
        contentsTextView.setText(displayContents);

        TextView supplementTextView = findViewById(R.id.contents_supplement_text_view);
        // Cleared before the optional load, so no text or click handler from earlier content
        // remains when the supplemental setting is off.
        supplementTextView.setText("");
        supplementTextView.setOnClickListener(null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The supplemental lookup is on by default when the preference has never been set.
        if (prefs.getBoolean("preferences_supplemental", true)) {
            SupplementalInfoLoader.load(supplementTextView, resultHandler.getParsedResult(),
                    historyManager, this);
        }

        int buttonCount = resultHandler.getButtonCount();
        ViewGroup buttonView = findViewById(R.id.result_button_view);
        buttonView.requestFocus();
        // The layout must hold at least four button children. The first buttonCount of them are
        // shown with the handler's labels and a listener bound to their index, the rest are
        // hidden, and any count above four is ignored.
        for (int x = 0; x < 4; x++) {
            TextView button = (TextView) buttonView.getChildAt(x);
            if (x < buttonCount) {
                button.setVisibility(View.VISIBLE);
                button.setText(resultHandler.getButtonText(x));
                button.setOnClickListener(new ResultButtonClickListener(resultHandler, x));
            } else
                button.setVisibility(View.GONE);
        }

        // ad stuffs
        adCardView = findViewById(R.id.cvAdContainer);
        installAppImage = findViewById(R.id.ivInstallAppp);
        installNowButton = findViewById(R.id.btnInstallNow);

        installAppImage.setOnClickListener((v) -> onInstallImageClicked(v));
        installNowButton.setOnClickListener((v) -> onInstallNowClicked(v));
    }

    private void onInstallImageClicked (View v) {
        openInstallLink();
    }

    private void onInstallNowClicked (View v) {
        openInstallLink();
    }

    /**
     * Opens the install page in whichever app handles the view intent, then records the click
     * locally and reports it with the stored user location, which is an empty string if none was
     * saved.
     */
    private void openInstallLink() {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://promo-link.example/install/barcodescanner"));
        startActivity(viewIntent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userLocation = prefs.getString("USER_LOCATION", "");
        PromoPrefs.recordClick(this);
        PromoTracker.trackInstallClick(this, userLocation);
    }

    private void shareBarcodeImage(File destFile) {
        String shareText = "Download it from play store https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Uri uri = null;
        String authorities = getApplicationContext().getPackageName() + ".barcodescannerbybarcode";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileUriProvider.getUriForFile(this, authorities, destFile);
        } else {
            uri =   Uri.parse("file://"+destFile.getAbsolutePath());
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/png");

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        historyManager = new HistoryManager(this);

        String strRawResult = this.getIntent().getStringExtra("strRawResult");

        Gson gson = new Gson();
        // rawResult and resultHandler must both be set before populateResult, which dereferences
        // them.
        rawResult = gson.fromJson(strRawResult, ScanResult.class);

        resultHandler = ScanResultHandlerFactory.create(this, rawResult);

        populateResult();

        // Must follow populateResult, which is where adCardView is looked up; the card shows only
        // while the promo preference is enabled.
        adCardView.setVisibility(PromoPrefs.isPromoEnabled(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Deleting the cached image keeps a later result screen, whose scan may have no image
        // file, from showing this barcode's picture.
        File file = new File(getExternalCacheDir(), "result.png");
        if (file.exists()) file.delete();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity directly; every other menu item goes to the base
        // class.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                finish();
                return true;
        }
    }
}
