/*
 * Base for the Robolectric screen tests. Before each test it makes a unique folder under /mnt
 * holding Pictures, and it ensures the public ImageCompressor folder exists. Tests write images
 * into these folders, usually before start() builds MainActivity. Helpers then find each tab's
 * page, read and click views, tick rows by their shown name, and take the next started intent or
 * the latest dialog. The h1000dp qualifier gives a tall screen, which matters because shownNames
 * and row only see list rows that are laid out.
 */
package ahmet0032.imagecompress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: writes pictures under /mnt/ and into the ImageCompressor folder, opens MainActivity
 * and reaches the views of its two tabs as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class AppScreens {
    /**
     * Page positions passed to tab(): PICTURE is the first page and COMPRESS the second.
     */
    static final int PICTURE = 0, COMPRESS = 1;

    File pictures;
    File compressed;
    MainActivity activity;

    @Before
    public void makeFolders() {
        // nanoTime makes the parent folder unique per test, so no earlier test's files can be
        // listed.
        pictures = new File("/mnt/imagecompress-test-" + System.nanoTime(), "Pictures");
        pictures.mkdirs();
        compressed = Environment.getExternalStoragePublicDirectory("ImageCompressor");
        compressed.mkdirs();
    }

    @After
    public void removeFolders() {
        // Each file's parent is tried after the file, so a subfolder such as
        // Pictures/ImageCompressor goes once its last file is deleted. A delete on a folder that
        // still holds files only returns false.
        for (File file : FileUtils.listFilesRecursive(pictures.getParentFile())) {
            file.delete();
            file.getParentFile().delete();
        }
        // Pictures and then the unique folder above it are removed last, once they are empty.
        pictures.delete();
        pictures.getParentFile().delete();
    }

    /**
     * Writes a solid blue bitmap of the given size, creating the folder first. A name ending in
     * .png is written as PNG; any other name is written as JPEG at quality 90.
     */
    static File image(File folder, String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * setup() runs the activity through create, start and resume, and idle() lets posted work run.
     * The started() call then takes the permission-request intent, so later started() calls return
     * only what a test's own click launched.
     */
    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the storage permission request
        started();
    }

    /**
     * Moves the main looper's clock on by 100 ms and runs every task due by then, which covers
     * work a click posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The pages live in the child fragment manager of the fragment in containerView. The tag is
     * the one FragmentPagerAdapter gives a page, built from the pager id and the position.
     */
    View tab(int position) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        return tabs.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Collects the name text of each laid-out row in display order.
     */
    static List<String> shownNames(View tab) {
        ListView list = tab.findViewById(R.id.installed_app_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), R.id.list_app_name2));
        return names;
    }

    /**
     * The index in shownNames equals the child index because both walk the same children; a
     * missing name fails the test with that name.
     */
    static View row(View tab, String name) {
        int position = shownNames(tab).indexOf(name);
        assertTrue("no row " + name, position >= 0);
        return ((ListView) tab.findViewById(R.id.installed_app_list)).getChildAt(position);
    }

    /**
     * Clicks each named row's checkbox in turn, and the looper runs after each click.
     */
    static void tick(View tab, String... names) {
        for (String name : names)
            click(row(tab, name), R.id.checkbox_selected2);
    }

    /**
     * Passes the row's view, its position, and the position again as the row id, then returns the
     * intent that click started, or null.
     */
    Intent clickDrawer(int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return started();
    }

    /**
     * Null when no dialog has been shown, which tests use to prove an action asked nothing.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialogs are support-library AlertDialogs, so the title is found by the appcompat
     * alertTitle id.
     */
    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Takes the next intent the application started off the queue, so each call returns a new one,
     * or null when none is waiting.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
