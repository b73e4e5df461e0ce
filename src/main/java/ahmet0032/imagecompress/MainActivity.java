/*
 * Hosts the main screen: it asks for storage write permission, scans for images, builds
 * compression settings from shared preferences, and sets up a toolbar with a navigation drawer and
 * the main tab fragment. The two found-image lists and the settings are public static fields, and
 * the image adapters overwrite the lists after removals. Preference changes rebuild the settings
 * through onSharedPreferenceChanged, and a granted permission triggers a rescan of both lists.
 * Drawer rows map by position to mail, store pages, settings and about.
 */
package ahmet0032.imagecompress;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Images found under /mnt/ with the ImageCompressor exclusion; InternalImageAdapter replaces
     * this list after removals.
     */
    public static List<ImageFile> internalImages;
    /**
     * Images in the public ImageCompressor directory; ExternalImageAdapter replaces this list
     * after removals.
     */
    public static List<ImageFile> externalImages;
    /**
     * Current compression settings, rebuilt as a whole object on each load or preference change
     * rather than edited in place.
     */
    public static CompressSettings compressSettings;
    DrawerLayout drawerLayout;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    SharedPreferences preferences;

    // request code of the storage permission request.
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    // is taking permission of using storage.
    // requests permission for Android 6.0
    private boolean requestStoragePermission() {
        // Only the write-storage permission is checked.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The list holds at most one entry here, and it is turned into the array that
        // requestPermissions expects.
        List<String> permissionList = new ArrayList<String>();
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Returns false when a request has just been started, since the answer arrives later in
        // onRequestPermissionsResult.
        if (!permissionList.isEmpty()) {
            // Permission grant.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList
                    .size()]), REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    private void loadSettings() {
        // get default value.
        String prefImageSize = preferences.getString("prefImageSize", "0");
        String prefCompressType = preferences.getString("prefCompressType", "JPEG");
        // Quality is stored as a string, so Integer.valueOf throws NumberFormatException on
        // non-numeric text; the parsed value then passes through FileUtils.clampQuality.
        Integer quality = FileUtils.clampQuality(Integer.valueOf(preferences.getString(
                "qualitification", "70")));
        boolean isFileNamePreversed = preferences
                .getBoolean("isFileNamePreversed", false);

        //User selected compress type will be converted to Bitmap.CompressFormat and then stored
        //it to CompressSettings.
        Bitmap.CompressFormat compressType = ImageSizeResolver.toCompressFormat(prefCompressType);
        compressSettings = new CompressSettings(isFileNamePreversed, quality, compressType, prefImageSize);


        // for detect preferences changing.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * mkdir creates only the last directory and returns false without throwing if it already
     * exists or its parent is missing, so repeat calls are harmless.
     */
    private static void createOutputDirectory() {
        File file = new File("/mnt/sdcard/ImageCompressor/");

        file.mkdir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(R.style.AppTheme_NoActionBar);

        // Gets storage permission, app do not work without storage permission.
        requestStoragePermission();

        // The permission answer is not awaited: the scans below run right away, and
        // onRequestPermissionsResult repeats them once access is granted.
        setContentView(R.layout.activity_main);

        // from /mnt/ excluding ImageCompressor.
        internalImages = ImageFinder.findImagesExcluding("/mnt/", "ImageCompressor");
        // creates /mnt/sdcard/ImageCompressor/ folder.
        createOutputDirectory();
        //to be shown on the External Images Tab.
        externalImages = ImageFinder.findImages(Environment.getExternalStoragePublicDirectory(
                "ImageCompressor").getAbsolutePath());

        // Gets default Share Preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // loadSettings needs the preferences field set on the line above, and it registers this
        // activity as a listener, which onDestroy undoes.
        loadSettings();

        // Android support Toolbar has its own NavigationDrawer, this are drawer manager.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        fragmentManager = getSupportFragmentManager();
        // The main tab fragment is placed in containerView; commit schedules the transaction
        // rather than running it at once.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Fragment tab storing files which need to process.
        fragmentTransaction.add(R.id.containerView, new MainTabFragment()).commit();


        // support toolbar instance.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Link between NavigationDrawer and Toolbar.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar,
                R.string.app_name, R.string.app_name);

        // ListView on Navigation Drawer.
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // The order of the adds fixes the positions handled in onItemClick: 0 contact, 1 rate, 2
        // pro, 3 market, 4 settings, 5 about.
        List<NavigationItem> menuList = new ArrayList<NavigationItem>();

        // Get icons for Navigation Items.
        Drawable mailIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mail, null);
        Drawable marketIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_market, null);
        Drawable rateIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_rate, null);
        Drawable informationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_information, null);
        Drawable proIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_pro, null);
        Drawable settingsIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_settings, null);

        // creates Navigation Items.
        menuList.add(new NavigationItem(getString(R.string.navigation_list_contact), mailIcon));
        menuList.add(new NavigationItem(getString(R.string.navigation_list_rateUs), rateIcon));
        menuList.add(new NavigationItem("Pro Version", proIcon));
        menuList.add(new NavigationItem(getString(R.string.navigation_list_market), marketIcon));
        menuList.add(new NavigationItem(getString(R.string.action_settings), settingsIcon));
        menuList.add(new NavigationItem(getString(R.string.navigation_list_about), informationIcon));

        NavigationAdapter adapter = new NavigationAdapter(getApplicationContext(), menuList);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message/rfc822 type targets mail apps, and EXTRA_EMAIL takes a String array,
                // so the single address is wrapped in one.
                if (position == 0) {
                    // Sends mail.
                    final String email = getString(R.string.email_to);
                    final String subject = getString(R.string.email_subject);
                    final String message = getString(R.string.email_message);

                    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[]{email});
                    mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    mailIntent.setType("message/rfc822");

                    startActivity(Intent.createChooser(mailIntent,
                            getString(R.string.email_startactivity)));
                } else if (position == 1) {
                    try {
                        // The store detail link is completed with this app's own package name; if
                        // nothing can open the URI, startActivity throws ActivityNotFoundException
                        // and a toast is shown instead.
                        Uri uri = Uri.parse(getString(R.string.play_detail_link)
                                + getPackageName());
                        Intent toPlayDetails = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(toPlayDetails);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_webbrowser_exception),
                                Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    try {
                        // Same flow as position 1, but with a fixed package name in place of this
                        // app's.
                        Uri uri = Uri.parse(getString(R.string.play_detail_link)
                                + "com.example.imagecompresspro");
                        Intent toPlayDetails = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(toPlayDetails);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.toast_webbrowser_exception),
                                Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                } else if (position == 3) {
                    // Opens the developer page string resource as a URI, with the same toast
                    // fallback.
                    final String developer = getString(R.string.play_developer_link);

                    try {
                        Intent toPlay = new Intent(Intent.ACTION_VIEW, Uri.parse(developer));
                        startActivity(toPlay);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.toast_webbrowser_exception),
                                Toast.LENGTH_LONG
                        ).show();
                        e.printStackTrace();
                    }

                } else if (position == 4) {
                    Intent toSettings = new Intent(getApplicationContext(),
                            SettingsActivity.class);
                    startActivity(toSettings);
                } else if (position == 5) {
                    Intent toAbout = new Intent(getApplicationContext(),
                            AboutActivity.class);
                    startActivity(toAbout);
                }
            }
        });

        // The toggle follows drawer open and close events, and syncState then sets the toolbar
        // icon to match the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

    }

    // stops the preference listener that loadSettings registered.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    // Starts after user granted permission for using storage.
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request code is handled; any other code falls through the switch and
        // does nothing.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first result is checked, matching the single permission that
                    // requestStoragePermission can ask for. On grant, both lists are rescanned
                    // because the scans in onCreate may have run without access.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted.
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.toast_permissionGrant_ok),
                                Toast.LENGTH_LONG).show();

                        //gets files again.
                        //to be shown on the Internal Images Tab.
                        internalImages = ImageFinder.findImagesExcluding("/mnt/", "ImageCompressor");
                        //to be shown on the External Images Tab.
                        externalImages = ImageFinder.findImages(Environment
                                .getExternalStoragePublicDirectory("ImageCompressor")
                                .getAbsolutePath());

                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.toast_permissionGrant_deny),
                                Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Rebuilds the whole settings object from the current values on any change, reading them
     * through the activity's preferences field.
     */
    @Override
    // starts when preferences (in share preference) changed by user.
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // get default value.
        String prefImageSize = preferences.getString("prefImageSize", "0");
        String prefCompressType = preferences.getString("prefCompressType", "JPEG");

        Bitmap.CompressFormat compressType = ImageSizeResolver.toCompressFormat(
                prefCompressType);
        // A WEBP choice is replaced with JPEG and the user is told so in a toast; the comparison
        // ignores case, so "webp" also matches.
        if (prefCompressType.equalsIgnoreCase("WEBP")) {
            compressType = Bitmap.CompressFormat.JPEG;
            Toast.makeText(
                    getApplicationContext(),
                    "You can not have permission WEBP Format. " +
                            "Webp Format approximately %30 lower size.You " +
                            "should install Pro Version.JPEG format was setted. ",
                    Toast.LENGTH_LONG).show();

        }


        // Same parse and default as loadSettings. The toast shows the value after
        // FileUtils.clampQuality and appears on every preference change, not only on quality
        // edits.
        Integer quality = FileUtils.clampQuality(Integer.valueOf(preferences.getString(
                "qualitification", "70")));
        Toast.makeText(getApplicationContext(),
                "Qualification factor was setted " + quality,
                Toast.LENGTH_LONG).show();

        boolean isFileNamePreversed = preferences
                .getBoolean("isFileNamePreversed", false);

        // Unlike loadSettings, which keeps whatever toCompressFormat returns, this path first
        // replaces a "WEBP" preference with JPEG.
        compressSettings = new CompressSettings(isFileNamePreversed, quality, compressType, prefImageSize);

    }

}
