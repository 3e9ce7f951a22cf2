/*
 * Holds one decoded scan read from JSON. The fields have no setters, so Gson fills them by
 * reflection, and any field missing from the JSON keeps its default, such as null.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

/**
 * One decoded scan, as the scanner hands it to ResultActivity in Gson JSON.
 */
public class ScanResult {
    private String text;
    private BarcodeFormat format;
    private long timestamp;
    private Map<MetadataType, Object> metadata;

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<MetadataType, Object> getMetadata() {
        return metadata;
    }
}
