/*
 * Covers MainActivity itself: the two tab titles, the six drawer rows and what each one starts,
 * and the toast when a store link has nothing to open it. It also checks how the storage
 * permission result decides whether the image lists are scanned again. Drawer rows are reached
 * through clickDrawer, which returns the intent each click started.
 */
package ahmet0032.imagecompress;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppScreens {

    @Test
    public void startShowsTheTabsTheDrawerAndTheFileCounts() throws Exception {
        image(pictures, "photo.jpg", 20, 10);
        image(compressed, "done.jpg", 20, 10);
        start();

        // tabLayout is a static field, read here after start() has built the activity.
        assertEquals("PICTURE", MainTabFragment.tabLayout.getTabAt(0).getText());
        assertEquals("COMPRESS", MainTabFragment.tabLayout.getTabAt(1).getText());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < drawer.getChildCount(); i++)
            rows.add(text(drawer.getChildAt(i), R.id.list_navigation_app__name));
        // The order matters: clickDrawer positions 0 to 5 in the next test follow it.
        assertEquals(Arrays.asList("Contact", "Rate us", "Pro Version", "Market", "Settings", "About"), rows);
        assertEquals("1", text(tab(PICTURE), R.id.textViewFileCnt));
        assertEquals("1", text(tab(COMPRESS), R.id.textViewFileCnt));
        // Starting the activity is expected to request only WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void drawerRowsOpenMailStoreLinksSettingsAndAbout() {
        start();
        // Row 0 wraps the mail intent in a chooser; the address, subject and body all come from
        // string resources.
        Intent chooser = clickDrawer(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{activity.getString(R.string.email_to)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.email_message), mail.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Uri.parse("market://details?id=ahmet0032.imagecompress"), clickDrawer(1).getData());
        assertEquals(Uri.parse("market://details?id=com.example.imagecompresspro"), clickDrawer(2).getData());
        assertEquals(Uri.parse(activity.getString(R.string.play_developer_link)), clickDrawer(3).getData());
        // Row 4 names SettingsActivity explicitly, and SettingsTest uses that intent to open the
        // settings screen.
        assertEquals(SettingsActivity.class.getName(), clickDrawer(4).getComponent().getClassName());

        // The About intent is handed to Robolectric to build that screen and read its text.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, clickDrawer(5)).setup().get();
        assertEquals(activity.getString(R.string.textView_about), text(about.getWindow().getDecorView(), R.id.textView3));
    }

    @Test
    public void storeLinksWithNoAppShowTheToast() {
        start();
        // With activity checking on, the intents from rows 1 to 3 resolve to nothing, so each
        // click is expected to show the browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int position = 1; position <= 3; position++) {
            // Clearing toasts each round stops an earlier toast from passing the check.
            ShadowToast.reset();
            clickDrawer(position);
            assertEquals(activity.getString(R.string.toast_webbrowser_exception), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void permissionDeniedKeepsTheListsGrantedScansAgain() throws Exception {
        start();
        // Kept for an identity check: a denial must leave this same list object in place.
        List<ImageFile> scanned = MainActivity.internalImages;
        image(pictures, "later.jpg", 20, 10);
        // Both files are written after the first scan. done.jpg sits in a folder named
        // ImageCompressor, so only later.jpg is expected to add to the count.
        image(new File(pictures, "ImageCompressor"), "done.jpg", 20, 10);

        // Calls the result callback directly with a denial.
        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.toast_permissionGrant_deny), ShadowToast.getTextOfLatestToast());
        assertSame(scanned, MainActivity.internalImages);

        activity.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.toast_permissionGrant_ok), ShadowToast.getTextOfLatestToast());
        // Granting rescans the images, and the list grows by exactly one.
        assertEquals(scanned.size() + 1, MainActivity.internalImages.size());
    }
}
