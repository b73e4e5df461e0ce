/*
 * Tests BitmapCompressor.compressFile under Robolectric: each case writes a blank PNG of chosen
 * size into a temporary folder, compresses it to JPEG at quality 80, and checks the decoded
 * output's size, the creation of missing folders, or the exception for input that is not an image.
 */
package image.compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapCompressorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call makes a new temporary file holding a blank ARGB_8888 bitmap encoded as PNG.
     */
    private File png(int width, int height) throws IOException {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Decodes the written output so that tests can check its real dimensions.
     */
    private static Bitmap compress(File image, int width, int height, String destination) throws IOException {
        File output = BitmapCompressor.compressFile(image, width, height, Bitmap.CompressFormat.JPEG, 80, destination);
        return BitmapFactory.decodeFile(output.getPath());
    }

    @Test
    public void scalesDownKeepingTheAspectRatioButNeverUp() throws IOException {
        String destination = folder.getRoot() + "/out.jpg";
        // Fitting 1000x2000 into 640x480 takes the smaller factor, 480/2000 = 0.24, giving
        // 240x480. The width factor of 0.64 would make the height 1280.
        Bitmap tall = compress(png(1000, 2000), 640, 480, destination);
        assertEquals(240, tall.getWidth());
        assertEquals(480, tall.getHeight());

        // An image already inside the bounds keeps its size. The same destination path is written
        // again.
        Bitmap small = compress(png(100, 50), 640, 480, destination);
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
    }

    @Test
    public void createsTheDestinationFolder() throws IOException {
        // Neither a nor b exists beforehand.
        File destination = new File(folder.getRoot(), "a/b/out.jpg");
        assertEquals(destination, BitmapCompressor.compressFile(png(10, 10), 640, 480,
                Bitmap.CompressFormat.JPEG, 80, destination.getPath()));
        assertTrue(destination.isFile());
    }

    /**
     * The empty file text.jpg cannot be decoded.
     */
    @Test(expected = IOException.class)
    public void undecodableInputIsAnIOException() throws IOException {
        // As on a device: Robolectric's bitmaps otherwise stand in for data that isn't an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        BitmapCompressor.compressFile(folder.newFile("text.jpg"), 640, 480, Bitmap.CompressFormat.JPEG, 80,
                folder.getRoot() + "/out.jpg");
    }
}
