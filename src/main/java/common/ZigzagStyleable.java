/*
 * Exposes ZigzagView's generated attribute array so code outside the R class can read its styled
 * attributes.
 */
package common;

import com.qrcodereader.qrcodescanner.R;

/**
 * The attributes of ZigzagView (res/values/attrs.xml).
 */
public final class ZigzagStyleable {
    public static final int[] ATTRS = R.styleable.ZigzagView;

    private ZigzagStyleable() {
    }
}
