/*
 * Holds the width and height that ImageSizeResolver.resolveSize returns; the constructor sets both
 * once and the getters only read them.
 */
package ahmet0032.imagecompress;

/**
 * Output width and height chosen by ImageSizeResolver.
 */
public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
