/*
 * Tests with no activity on screen: the FileUtils helpers, ListFilter, FileSortListener,
 * ImageFinder and ImageSizeResolver, fed hand-made values or files in a temporary folder.
 */
package ahmet0032.imagecompress;

import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: sizes, names and extensions, list filtering, sort orders, the
 * image scan and the output sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Gives each test a new empty folder that JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sizesAreShownInTheLargestWholeUnit() {
        assertEquals("0 KB", FileUtils.formatSizeRounded(0));
        // 1536 bytes is 1.5 KB, which rounds to 2 KB in the whole-unit form and stays 1.5 KB in
        // the one-decimal form.
        assertEquals("2 KB", FileUtils.formatSizeRounded(1536));
        // 1300000 / 1048576 is about 1.24, so units step by 1024: that gives 1 MB rounded and 1.2
        // MB to one decimal, where steps of 1000 would give 1.3.
        assertEquals("1 MB", FileUtils.formatSizeRounded(1300000));
        assertEquals("1.5 KB", FileUtils.formatSizeDecimal(1536));
        assertEquals("1.2 MB", FileUtils.formatSizeDecimal(1300000));
        // A negative size shows as 0 KB.
        assertEquals("0 KB", FileUtils.formatSizeDecimal(-1));
        // Quality is held within 1..100, and values inside that range pass through unchanged.
        assertEquals(1, FileUtils.clampQuality(0));
        assertEquals(100, FileUtils.clampQuality(150));
        assertEquals(70, FileUtils.clampQuality(70));
    }

    @Test
    public void namesAndExtensions() throws Exception {
        // 16 characters at the front, 2 dots and 10 at the end make 28, so a 28-character name
        // stays whole. The 33-character name keeps "a-name-of-twenty" and "etters.jpg".
        assertEquals("a-name-of-exactly-28-letters", FileUtils.abbreviateName("a-name-of-exactly-28-letters", 16, 10));
        assertEquals("a-name-of-twenty..etters.jpg", FileUtils.abbreviateName("a-name-of-twenty-nine-letters.jpg", 16, 10));
        // The extension is the text after the last dot, and a name with no dot comes back whole.
        assertEquals("gz", FileUtils.getFileExtension("a.tar.gz"));
        assertEquals("README", FileUtils.getFileExtension("README"));
        assertEquals("a.tar", FileUtils.removeExtension("a.tar.gz"));
        // A dot at the very start does not split off an extension.
        assertEquals(".nomedia", FileUtils.removeExtension(".nomedia"));
        assertEquals("picture", FileUtils.getFileType("a.jpeg"));
        // Type matching ignores the case of the extension.
        assertEquals("picture", FileUtils.getFileType("IMG.JPG"));
        assertEquals("video", FileUtils.getFileType("a.mp4"));

        File image = folder.newFolder("DCIM").toPath().resolve("photo.png").toFile();
        image.createNewFile();
        ImageFile item = FileUtils.createFileItem(image);
        // folder holds the parent folder's name, not its path.
        assertEquals("DCIM", item.folder);
        assertEquals("picture", item.fileType);
        // deleteFile returns false for the folder while it still holds the file, true for the
        // file, then false once the file is gone.
        assertFalse(FileUtils.deleteFile(image.getParent()));
        assertTrue(FileUtils.deleteFile(image.getPath()));
        assertFalse(FileUtils.deleteFile(image.getPath()));
    }

    /**
     * Sets only the fields that the filter and the sort read.
     */
    private static ImageFile file(String name, String folder, long size, long date) {
        ImageFile file = new ImageFile();
        file.name = name;
        file.folder = folder;
        file.size = size;
        file.dateModified = date;
        return file;
    }

    @Test
    public void listFilterDropsThePositionsOnly() {
        ImageFile a = file("a", "", 0, 0), b = file("b", "", 0, 0), c = file("c", "", 0, 0), d = file("d", "", 0, 0);
        List<ImageFile> items = Arrays.asList(a, b, c, d);
        // Positions 1 and 3 are dropped, while the repeated 3 and the out-of-range 9 change
        // nothing. The input list still has all four items.
        assertEquals(Arrays.asList(a, c), ListFilter.excludeIndices(items, Arrays.asList(1, 3, 3, 9)));
        assertEquals(Arrays.asList(a, b, c, d), items);
    }

    @Test
    public void theEightSortOrders() {
        // Each field orders the three files differently: names A, b, c; folders Books, Camera,
        // screens; sizes 10, 20, 30; dates 1000, 2000, 3000.
        ImageFile x = file("b", "Camera", 30, 1000), y = file("A", "screens", 10, 3000), z = file("c", "Books", 20, 2000);
        List<ImageFile> files = new ArrayList<ImageFile>(Arrays.asList(x, y, z));
        FileSortListener listener = new FileSortListener(files,
                new ArrayAdapter<ImageFile>(RuntimeEnvironment.getApplication(), 0, files));
        // Positions come in pairs, ascending then descending: 0 and 1 by name, 2 and 3 by folder,
        // 4 and 5 by size, 6 and 7 by date. The check on files shows the sort works in place on
        // the adapter's list.
        List<List<ImageFile>> expected = Arrays.asList(Arrays.asList(y, x, z), Arrays.asList(z, x, y),
                Arrays.asList(z, x, y), Arrays.asList(y, x, z), Arrays.asList(y, z, x), Arrays.asList(x, z, y),
                Arrays.asList(x, z, y), Arrays.asList(y, z, x));
        for (int position = 0; position < expected.size(); position++) {
            listener.onItemSelected(null, null, position, position);
            assertEquals("position " + position, expected.get(position), files);
        }
        // Position 8 matches none of the eight orders and leaves the list as position 7 left it.
        listener.onItemSelected(null, null, 8, 8);
        assertEquals(Arrays.asList(y, z, x), files);
    }

    private static HashSet<String> names(List<ImageFile> images) {
        HashSet<String> names = new HashSet<String>();
        for (ImageFile image : images)
            names.add(image.name);
        return names;
    }

    @Test
    public void imageFinderTakesImageNamesInAnyCaseAndSkipsTheExcludedFolder() throws Exception {
        // g.jpg sits two levels down in a folder named ImageCompressor. It shows that the scan
        // goes into subfolders and that the excluding scan skips that folder by name.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg", "d.JPG", "e.gif", "f.txt", "out/ImageCompressor/g.jpg"}) {
            File file = new File(folder.getRoot(), name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // jpg, png and jpeg match in any case, while gif and txt do not.
        assertEquals(new HashSet<String>(Arrays.asList("a.jpg", "b.png", "c.jpeg", "d.JPG", "g.jpg")),
                names(ImageFinder.findImages(folder.getRoot().getPath())));
        assertEquals(new HashSet<String>(Arrays.asList("a.jpg", "b.png", "c.jpeg", "d.JPG")),
                names(ImageFinder.findImagesExcluding(folder.getRoot().getPath(), "ImageCompressor")));
    }

    @Test
    public void outputSizesByMode() throws Exception {
        String photo = AppScreens.image(folder.getRoot(), "photo.jpg", 401, 301).getPath();
        // Each row is mode, expected width, expected height. Mode 1 keeps 401x301. Modes 2 and 3
        // give 401/2 = 200 by 301/2 = 150 and 401/4 = 100 by 301/4 = 75, with the fraction
        // dropped. Modes 0, 8 and 14 give sizes unrelated to the photo, and mode 15 matches mode
        // 0.
        int[][] expected = {{0, 640, 480}, {1, 401, 301}, {2, 200, 150}, {3, 100, 75}, {8, 720, 576}, {14, 1900, 1200}, {15, 640, 480}};
        for (int[] mode : expected) {
            ImageSize size = ImageSizeResolver.resolveSize(String.valueOf(mode[0]), photo);
            assertEquals("mode " + mode[0], mode[1] + "x" + mode[2], size.getWidth() + "x" + size.getHeight());
        }
        // Only the exact upper-case "PNG" maps to PNG; "WEBP" and lower-case "png" fall back to
        // JPEG.
        assertEquals(Bitmap.CompressFormat.PNG, ImageSizeResolver.toCompressFormat("PNG"));
        assertEquals(Bitmap.CompressFormat.JPEG, ImageSizeResolver.toCompressFormat("WEBP"));
        assertEquals(Bitmap.CompressFormat.JPEG, ImageSizeResolver.toCompressFormat("png"));
    }
}
