/*
 * Rebuilds a ZXing Result from only the scan's text and format, with no raw bytes or points, and
 * lets ResultParser pick the typed result the handler acts on.
 */
package result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import barcode.ScanResult;

/**
 * Parses a scan's text into a typed result and gives its handler.
 */
public final class ScanResultHandlerFactory {
    private ScanResultHandlerFactory() {
    }

    public static ScanResultHandler create(Activity activity, ScanResult scan) {
        // The scan's timestamp and metadata play no part in how the text is parsed.
        Result result = new Result(scan.getText(), null, null, scan.getFormat());
        return new ScanResultHandler(activity, ResultParser.parseResult(result));
    }
}
