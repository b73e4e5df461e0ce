/*
 * Turns a size-mode code into target dimensions for compression. Codes 1 to 3 read the image's own
 * size from its header and keep, halve or quarter it, the other listed codes are fixed
 * width-by-height presets, and anything else falls back to 640 by 480. toCompressFormat maps a
 * format name to a Bitmap.CompressFormat.
 */
package ahmet0032.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageSizeResolver {
    // Mode 2 halves the original dimensions, mode 3 quarters them
    private static ImageSize sizeFromFile(String fileName, int mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are filled without allocating pixels,
        // and decodeFile returns no bitmap.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(fileName, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Integer division truncates: 4001 by 3001 in mode 2 gives 2000 by 1500, and 4000 by 3000
        // in mode 3 gives 1000 by 750. Mode 1 leaves both unchanged.
        if (mode == 2) {
            height = height / 2;
            width = width / 2;
        } else if (mode == 3) {
            height = height / 4;
            width = width / 4;
        }
        return new ImageSize(width, height);
    }

    public static ImageSize resolveSize(String sizeType, String fileName) {
        ImageSize imageSize;
        // Integer.valueOf unboxes for the switch; codes outside 0 to 14 take the default branch.
        switch (Integer.valueOf(sizeType)) {
            case 0:
                imageSize = new ImageSize(640, 480);
                break;
            case 1:
                imageSize = sizeFromFile(fileName, 1);
                break;
            case 2:
                imageSize = sizeFromFile(fileName, 2);
                break;
            case 3:
                imageSize = sizeFromFile(fileName, 3);
                break;
            case 4:
                imageSize = new ImageSize(128, 128);
                break;
            case 5:
                imageSize = new ImageSize(256, 256);
                break;
            case 6:
                imageSize = new ImageSize(320, 240);
                break;
            case 7:
                imageSize = new ImageSize(720, 480);
                break;
            case 8:
                imageSize = new ImageSize(720, 576);
                break;
            case 9:
                imageSize = new ImageSize(768, 576);
                break;
            case 10:
                imageSize = new ImageSize(1024, 768);
                break;
            case 11:
                imageSize = new ImageSize(1280, 800);
                break;
            case 12:
                imageSize = new ImageSize(1280, 1024);
                break;
            case 13:
                imageSize = new ImageSize(1600, 1200);
                break;
            case 14:
                imageSize = new ImageSize(1900, 1200);
                break;
            default:
                imageSize = new ImageSize(640, 480);
        }
        return imageSize;
    }

    /**
     * Matching is exact and case-sensitive: only "PNG" yields PNG, and every other string,
     * lowercase names included, yields JPEG. A null format throws NullPointerException.
     */
    public static Bitmap.CompressFormat toCompressFormat(String format) {
        if (format.equals("JPEG"))
            return Bitmap.CompressFormat.JPEG;
        else if (format.equals("PNG"))
            return Bitmap.CompressFormat.PNG;
        else if (format.equals("WEBP"))
            return Bitmap.CompressFormat.JPEG;
        else return Bitmap.CompressFormat.JPEG;
    }
}
