/*
 * Checks what both tabs show and what their buttons do: row texts and thumbnails, file count and
 * total size, the sort spinner, select all, delete after confirming, sharing, and opening an image
 * or its details. Most tests write their images before start() so the first scan sees them.
 * Several loop over PICTURE and COMPRESS to show both tabs behave alike.
 */
package ahmet0032.imagecompress;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileListTest extends AppScreens {

    /**
     * Assumes the view holds a BitmapDrawable and reads the width of its bitmap.
     */
    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void bothTabsListTheirImagesWithDetailsCountSizeAndThumbnail() throws Exception {
        // The name is 34 characters, more than 28, so the row is expected to show its first 16 and
        // last 10 characters joined by two dots.
        File photo = image(pictures, "holiday-at-the-seaside-photo-1.jpg", 40, 30);
        // A file that is not an image must not count toward the "1" checked below.
        new File(pictures, "notes.txt").createNewFile();
        File done = image(compressed, "done.png", 20, 10);
        start();

        View row = row(tab(PICTURE), "holiday-at-the-s..hoto-1.jpg");
        // The folder column shows the name of the file's parent folder.
        assertEquals("Pictures", text(row, R.id.textViewApplicationName));
        assertEquals(FileUtils.formatSizeDecimal(photo.length()), text(row, R.id.textView_size2));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(photo.lastModified())),
                text(row, R.id.textView_lastmodify2));
        ImageView thumbnail = row.findViewById(R.id.imageView2);
        // The thumbnail arrives later, so this loop polls up to 100 times, sleeping 20 ms and
        // running the looper each round (about two seconds at most) before the assert.
        for (int i = 0; i < 100 && shownWidth(thumbnail) != 40; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(40, shownWidth(thumbnail));
        assertEquals("1", text(tab(PICTURE), R.id.textViewFileCnt));
        // The tab total uses the whole-unit size format, while the row uses the one-decimal
        // format.
        assertEquals(FileUtils.formatSizeRounded(photo.length()), text(tab(PICTURE), R.id.textViewAllSize));

        assertEquals(Collections.singletonList("done.png"), shownNames(tab(COMPRESS)));
        assertEquals(FileUtils.formatSizeRounded(done.length()), text(tab(COMPRESS), R.id.textViewAllSize));
    }

    @Test
    public void spinnerOrdersReorderTheList() throws Exception {
        // a is the largest image and b the smallest, and they are written out of name order, so
        // each listing below comes from sorting.
        image(pictures, "b.jpg", 10, 10);
        image(pictures, "a.jpg", 300, 300);
        image(pictures, "c.jpg", 100, 100);
        start();
        View tab = tab(PICTURE);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), shownNames(tab));

        Spinner spinner = tab.findViewById(R.id.spinner);
        spinner.setSelection(1);
        idle();
        // Spinner position 1 reverses the name order, and position 5 puts the largest file first,
        // the same orders RulesTest checks on FileSortListener.
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), shownNames(tab));
        spinner.setSelection(5);
        idle();
        assertEquals(Arrays.asList("a.jpg", "c.jpg", "b.jpg"), shownNames(tab));
    }

    @Test
    public void selectAllTicksAndClearsEveryRow() throws Exception {
        image(pictures, "a.jpg", 10, 10);
        image(pictures, "b.jpg", 10, 10);
        start();
        View tab = tab(PICTURE);

        click(tab, R.id.checkBoxSelectAll);
        // Counting selected items in MainActivity.internalImages shows that the ticks reached the
        // data behind the list, not just the checkboxes.
        assertEquals(2, FileUtils.getSelectedItems(MainActivity.internalImages).size());
        assertTrue(((CheckBox) row(tab, "b.jpg").findViewById(R.id.checkbox_selected2)).isChecked());

        // A second click clears every tick.
        click(tab, R.id.checkBoxSelectAll);
        assertEquals(0, FileUtils.getSelectedItems(MainActivity.internalImages).size());
        assertFalse(((CheckBox) row(tab, "b.jpg").findViewById(R.id.checkbox_selected2)).isChecked());
    }

    /**
     * Shared by both delete tests: position picks the tab, and folder must be that tab's folder.
     */
    private void deleteAfterYes(int position, File folder) throws Exception {
        image(folder, "b.jpg", 10, 10);
        File a = image(folder, "a.jpg", 20, 20);
        image(folder, "c.jpg", 30, 30);
        image(folder, "d.jpg", 40, 40);
        start();
        View tab = tab(position);
        click(tab, R.id.btnDelete);
        // Delete with nothing ticked opens no dialog.
        assertNull(dialog());

        tick(tab, "a.jpg");
        click(tab, R.id.btnDelete);
        // The confirmation message starts with the number of ticked files.
        assertEquals("1 " + activity.getString(R.string.alert_fileDelete_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The positive button is expected to remove the file from disk and from the list, update
        // the count, and show the finish toast.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(a.exists());
        assertEquals(3, folder.listFiles().length);
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "d.jpg"), shownNames(tab));
        assertEquals("3", text(tab, R.id.textViewFileCnt));
        assertEquals(activity.getString(R.string.toast_fileDelete_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOnThePictureTabRemovesTheTickedFile() throws Exception {
        deleteAfterYes(PICTURE, pictures);
    }

    @Test
    public void deleteOnTheCompressTabRemovesTheTickedFile() throws Exception {
        deleteAfterYes(COMPRESS, compressed);
    }

    @Test
    public void shareSendsTheTickedFilesAndThreeGetTheProPrompt() throws Exception {
        // Each folder gets its own a, b and c, so each tab is checked against its own folder.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            image(pictures, name, 10, 10);
            image(compressed, name, 10, 10);
        }
        start();
        for (int position : new int[]{PICTURE, COMPRESS}) {
            View tab = tab(position);
            tick(tab, "a.jpg", "b.jpg");
            click(tab, R.id.btnShare);
            Intent sent = started();
            // Two ticked files go out as one ACTION_SEND_MULTIPLE intent whose EXTRA_STREAM lists
            // their file URIs in list order.
            assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
            File folder = position == PICTURE ? pictures : compressed;
            assertEquals(Arrays.asList(Uri.fromFile(new File(folder, "a.jpg")), Uri.fromFile(new File(folder, "b.jpg"))),
                    sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

            // a and b stay ticked after sharing, so ticking c makes three. Share and delete are
            // then both expected to warn instead of acting.
            tick(tab, "c.jpg");
            click(tab, R.id.btnShare);
            assertEquals("Warning!", title(dialog()));
            click(tab, R.id.btnDelete);
            assertEquals("Warning!", title(dialog()));
            assertNull(started());
            // While three are ticked, no intent is started and every file is still there.
            assertEquals(3, folder.listFiles().length);
        }
    }

    @Test
    public void thumbnailOpensAViewerOrTheFullImageAndDetailsShowTheFile() throws Exception {
        image(pictures, "photo.jpg", 40, 30);
        image(compressed, "photo.jpg", 40, 30);
        start();
        for (int position : new int[]{PICTURE, COMPRESS}) {
            File photo = new File(position == PICTURE ? pictures : compressed, "photo.jpg");
            View row = row(tab(position), "photo.jpg");
            // With activity checking off, Robolectric records the view intent even though nothing
            // handles it.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            click(row, R.id.imageView2);
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The intent carries a file URI of the path and the JPEG MIME type.
            assertEquals(Uri.parse("file://" + photo.getPath()), view.getData());
            assertEquals("image/jpeg", view.getType());

            // With checking on, the view intent resolves to nothing, and the click is expected to
            // start FullImageActivity instead. The intent it started is used to build that screen.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            click(row, R.id.imageView2);
            FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, started()).setup().get();
            // The full view shows the original 40-pixel-wide image.
            assertEquals(40, shownWidth((ImageView) full.findViewById(R.id.fullImage)));

            click(row, R.id.imagePictureDetailsButton);
            FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class, started()).setup().get();
            // idle lets the details list fill in after setup.
            idle();
            ListView rows = details.findViewById(R.id.listView_file_details);
            // Five header and value rows in this order; the date here has seconds, unlike the list
            // row's date.
            String[] expected = {"FileName: photo.jpg",
                    "Last Modify Date: " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(photo.lastModified())),
                    "Size: " + FileUtils.formatSizeDecimal(photo.length()), "File Path: " + photo.getPath(),
                    "Resolution: 40x30"};
            assertEquals(expected.length, rows.getChildCount());
            for (int i = 0; i < expected.length; i++)
                assertEquals(expected[i], text(rows.getChildAt(i), R.id.textView_fileDetailsHeader)
                        + text(rows.getChildAt(i), R.id.textView_fileDetailsValue));
        }

        // a video whose frame can't be read gets no resolution row
        File clip = new File(pictures, "clip.mp4");
        // An empty .mp4 file has no frame that can be read.
        clip.createNewFile();
        // Opens the details screen directly, passing the item under the fileContextDetails extra.
        Intent details = new Intent().putExtra("fileContextDetails", FileUtils.createFileItem(clip));
        FileDetailsActivity video = Robolectric.buildActivity(FileDetailsActivity.class, details).setup().get();
        idle();
        // Only the four rows before Resolution remain.
        assertEquals(4, ((ListView) video.findViewById(R.id.listView_file_details)).getChildCount());
    }
}
