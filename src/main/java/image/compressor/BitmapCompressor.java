package image.compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does the work of CompressorBuilder: decodes an image, scales it to fit the given bounds and
 * writes it in the given format.
 */
public class BitmapCompressor {

    /**
     * Fits the image within width x height keeping its aspect ratio; an image already within keeps
     * its size. The destination's folder is created when absent.
     *
     * @throws IOException when the image can't be decoded or the file can't be written
     */
    public static File compressFile(File imageFile, int width, int height, Bitmap.CompressFormat format,
                                    int quality, String destinationPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("Can not decode " + imageFile);

        float ratio = Math.min(1f, Math.min((float) width / options.outWidth, (float) height / options.outHeight));
        int targetWidth = Math.max(1, Math.round(options.outWidth * ratio));
        int targetHeight = Math.max(1, Math.round(options.outHeight * ratio));

        // Halves the decoded size while it stays at least the target, so a large photo is not
        // decoded whole.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= targetWidth
                && options.outHeight / (options.inSampleSize * 2) >= targetHeight)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (decoded == null)
            throw new IOException("Can not decode " + imageFile);
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);

        File destination = new File(destinationPath);
        File folder = destination.getParentFile();
        if (folder != null && !folder.exists())
            folder.mkdirs();
        FileOutputStream out = new FileOutputStream(destination);
        try {
            scaled.compress(format, quality, out);
        } finally {
            out.close();
        }
        return destination;
    }
}
