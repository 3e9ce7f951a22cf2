package common;

import com.qrcodereader.qrcodescanner.R;

/**
 * The attributes of ZigzagView, in the order of the indices it reads (res/values/attrs.xml).
 */
public final class ZigzagStyleable {
    public static final int[] ATTRS = R.styleable.ZigzagView;

    private ZigzagStyleable() {
    }
}
