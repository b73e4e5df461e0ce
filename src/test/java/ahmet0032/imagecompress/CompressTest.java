/*
 * Drives the compress button on the picture tab and checks what lands in the ImageCompressor
 * folder. Each output is checked for its format by first byte, its size by a bounds-only decode,
 * and its name. The COMPRESS tab's count and the finish toast are checked too. The last two tests
 * cover the cases where nothing is written.
 */
package ahmet0032.imagecompress;

import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CompressTest extends AppScreens {

    /** The first byte tells the format: 0xFF starts a JPEG, 0x89 a PNG. */
    private static int firstByte(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        int first = in.read();
        in.close();
        return first;
    }

    /**
     * inJustDecodeBounds makes decodeFile fill outWidth and outHeight without building a bitmap.
     */
    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void selectedJpegIsCompressedIntoTheFolderAndListed() throws Exception {
        image(pictures, "photo.jpg", 1600, 1000);
        start();
        View pictureTab = tab(PICTURE);
        tick(pictureTab, "photo.jpg");
        click(pictureTab, R.id.btnCompress);

        File[] outputs = compressed.listFiles();
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().matches("photo_\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options options = bounds(outputs[0]);
        assertEquals(0xFF, firstByte(outputs[0]));
        // 640x400 keeps the 1600:1000 aspect ratio at a scale of 0.4.
        assertEquals(640, options.outWidth);
        assertEquals(400, options.outHeight);
        // The COMPRESS tab is expected to count the new file at once, without a restart.
        assertEquals("1", text(tab(COMPRESS), R.id.textViewFileCnt));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image compression finished"));
    }

    @Test
    public void pngSettingGivesPngAndKeptNameKeepsTheName() throws Exception {
        image(pictures, "photo.jpg", 300, 200);
        start();
        // The preferences are written after start, so this test expects the running activity to
        // use the new values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefCompressType", "PNG").putBoolean("isFileNamePreversed", true).commit();
        View pictureTab = tab(PICTURE);
        tick(pictureTab, "photo.jpg");
        click(pictureTab, R.id.btnCompress);

        // The kept name still ends in .jpg while the content is PNG, and the 300x200 source keeps
        // its width.
        File output = new File(compressed, "photo.jpg");
        assertEquals(0x89, firstByte(output));
        assertEquals(300, bounds(output).outWidth);
    }

    @Test
    public void threeSelectedShowTheProPromptAndWriteNothing() throws Exception {
        image(pictures, "a.jpg", 100, 100);
        image(pictures, "b.jpg", 100, 100);
        image(pictures, "c.jpg", 100, 100);
        start();
        View pictureTab = tab(PICTURE);
        tick(pictureTab, "a.jpg", "b.jpg", "c.jpg");
        click(pictureTab, R.id.btnCompress);

        // Three ticked files are expected to bring up the warning dialog in place of compressing.
        assertEquals("Warning!", title(dialog()));
        assertEquals(0, compressed.listFiles().length);
    }

    @Test
    public void noneSelectedDoesNothing() throws Exception {
        image(pictures, "a.jpg", 100, 100);
        start();
        click(tab(PICTURE), R.id.btnCompress);

        // With nothing ticked there is no dialog, no toast and no output file.
        assertNull(dialog());
        assertEquals(0, compressed.listFiles().length);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
