package image.compressor;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * This class is a builder that holds the settings used to compress image
 * files. You can create a builder, set all the configs that you want and
 * apply them to different files with the same configs.
 * </p>
 */
public class CompressorBuilder {
    /**
     * Width and height are stored as given; no setter checks for zero, negative or swapped values.
     */
    private int width;
    private int height;
    private Bitmap.CompressFormat format;
    /**
     * Quality is stored unchecked, so any range rule is left to BitmapCompressor.
     */
    private int quality;
    private String directory;

    /**
     * Creates a new instance of this builder with the default values:
     * <p>
     * Width and height: 612x816
     * Format: JPEG
     * Quality: 80
     * Directory: Cache Dir + /images
     * </p>
     *
     * @param context Context used to get the os cache path
     */
    public CompressorBuilder(Context context) {
        this.width = 612;
        this.height = 816;
        this.format = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
        // Built from the cache path with the platform separator, e.g. a cache dir of "/data/cache"
        // gives "/data/cache/images".
        this.directory = context.getCacheDir().getPath() + File.separator +
                "images";
    }

    /**
     * Compresses the given file with the settings of this builder.
     *
     * @param imageFile File that the new file will be created from
     * @param fileName Filename of the image file that will be created
     * @return The file with the compressed image
     */
    public File compress(File imageFile, String fileName) throws IOException{
        // The target path is directory, separator and fileName joined as plain strings, e.g.
        // "/data/cache/images" and "a.jpg" give "/data/cache/images/a.jpg". Settings are read at
        // call time, so one builder can serve many files, and a setter call affects every later
        // compress.
        return BitmapCompressor.compressFile(imageFile, width, height, format, quality, directory + File.separator + fileName);
    }

    /**
     * Sets the width of the aspect ratio to compress the image.
     *
     * @param width The width of the aspect ratio
     * @return The builder instance
     */
    public CompressorBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Sets the height of the aspect ratio to compress the image.
     *
     * @param height The height of the aspect ratio
     * @return The builder instance
     */
    public CompressorBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Sets the compression format of the Bitmap that this compressor is
     * going to create.
     *
     * @param format The compression format for this compressor
     * @return The builder instance
     */
    public CompressorBuilder setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    /**
     * Sets the quality of the compression for this compressor.
     *
     * @param quality The quality of the compression
     * @return The builder instance
     */
    public CompressorBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Sets the location for all the files that are going to be compressed
     * using this builder.
     *
     * @param directory The location for this compressor
     * @return The builder instance
     */
    public CompressorBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }
}
