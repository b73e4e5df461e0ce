/*
 * Holds the user's compression choices: quality, output format, size-mode code and whether to keep
 * the original name. The constructor routes quality through setQuality, so the value is clamped to
 * 1..100 at creation and on every later set.
 */
package ahmet0032.imagecompress;

import android.graphics.Bitmap;

public class CompressSettings {
    private int quality;
    private Bitmap.CompressFormat format;
    /**
     * Decimal code that ImageSizeResolver.resolveSize parses into target dimensions.
     */
    private String sizeMode;
    private boolean keepOriginalName;

    public CompressSettings(boolean keepOriginalName, int quality, Bitmap.CompressFormat format, String sizeMode) {
        setQuality(quality);
        this.format = format;
        this.sizeMode = sizeMode;
        this.keepOriginalName = keepOriginalName;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = FileUtils.clampQuality(quality);
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public String getSizeMode() {
        return sizeMode;
    }

    public boolean isKeepOriginalName() {
        return keepOriginalName;
    }
}
