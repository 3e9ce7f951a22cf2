/*
 * Wraps one parsed result and turns its two button indexes into labels and intents: getButtonText
 * picks a label, and handleButtonPress starts either the type's own intent or a plain-text share.
 * Both switch on the same parsed type, so a type given its own label also needs its own branch in
 * actionIntent. Any type without a branch falls to web search in both. The casts in actionIntent
 * depend on the parsed type matching the class of the result.
 */
package result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.qrcodereader.qrcodescanner.R;

/**
 * The actions of one parsed result: button 0 does what its type asks for, button 1 shares the text.
 */
public class ScanResultHandler {
    private final Activity activity;
    private final ParsedResult result;

    public ScanResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult();
    }

    public ParsedResult getParsedResult() {
        return result;
    }

    /**
     * Fixed at two, matching the split in getButtonText and handleButtonPress: index 0 is the
     * type's action, and every other index is share.
     */
    public int getButtonCount() {
        return 2;
    }

    public String getButtonText(int index) {
        // Every index but 0 gets the share label, so an index past the count still gets a label
        // instead of failing.
        if (index != 0) {
            return activity.getString(R.string.button_share);
        }
        // Labels follow the same type branches as actionIntent; TEXT and every other unlisted type
        // get the search label.
        switch (getType()) {
            case URI:
                return activity.getString(R.string.button_open);
            case TEL:
                return activity.getString(R.string.button_dial);
            case EMAIL_ADDRESS:
                return activity.getString(R.string.button_email);
            case SMS:
                return activity.getString(R.string.button_sms);
            case GEO:
                return activity.getString(R.string.button_map);
            default:
                return activity.getString(R.string.button_search);
        }
    }

    public void handleButtonPress(int index) {
        // Index 0 builds the type's intent; any other index sends the display text as text/plain
        // through ACTION_SEND. Neither path catches the ActivityNotFoundException that
        // startActivity throws when no app handles the intent.
        activity.startActivity(index == 0 ? actionIntent() : new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, result.getDisplayResult()));
    }

    private Intent actionIntent() {
        switch (getType()) {
            case URI:
                return view(((URIParsedResult) result).getURI());
            case TEL:
                return new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI()));
            case EMAIL_ADDRESS:
                // Recipients are comma-joined after mailto:, so two recipients become one list.
                // With no recipients the URI is a bare mailto:. Subject and body go in as extras.
                EmailAddressParsedResult email = (EmailAddressParsedResult) result;
                String[] tos = email.getTos();
                return new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + (tos == null ? "" : String.join(",", tos))))
                        .putExtra(Intent.EXTRA_SUBJECT, email.getSubject())
                        .putExtra(Intent.EXTRA_TEXT, email.getBody());
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) result;
                // The parsed SMS URI carries the number; the message text goes in the sms_body
                // extra.
                return new Intent(Intent.ACTION_SENDTO, Uri.parse(sms.getSMSURI()))
                        .putExtra("sms_body", sms.getBody());
            case GEO:
                return view(((GeoParsedResult) result).getGeoURI());
            default:
                // Types without their own branch, such as plain text, search the web for the
                // display text; "hello there" arrives as the query unchanged.
                return new Intent(Intent.ACTION_WEB_SEARCH)
                        .putExtra(SearchManager.QUERY, result.getDisplayResult());
        }
    }

    /**
     * Used by URI and GEO, which already hold a complete URI string that only needs parsing.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
