/*
 * Opens the settings screen from drawer row 4 and changes each preference through its preference
 * object, as a tap would. It then reads MainActivity.compressSettings at once, to show the running
 * activity applied each change without a restart.
 */
package ahmet0032.imagecompress;

import android.graphics.Bitmap;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppScreens {

    @Test
    public void drawerOpensTheFourSettingsAndEachChangeTakesEffectAtOnce() {
        start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, clickDrawer(4)).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Four preferences: size mode, compress type, quality and the keep-name flag.
        assertEquals(4, screen.getPreferenceCount());

        ((ListPreference) screen.findPreference("prefImageSize")).setValue("4");
        assertEquals("4", MainActivity.compressSettings.getSizeMode());

        ((ListPreference) screen.findPreference("prefCompressType")).setValue("PNG");
        assertEquals(Bitmap.CompressFormat.PNG, MainActivity.compressSettings.getFormat());

        ((EditTextPreference) screen.findPreference("qualitification")).setText("150");
        // A quality of 150 is expected to come back as 100, the same upper limit clampQuality
        // applies.
        assertEquals(100, MainActivity.compressSettings.getQuality());

        ((CheckBoxPreference) screen.findPreference("isFileNamePreversed")).setChecked(true);
        assertTrue(MainActivity.compressSettings.isKeepOriginalName());
    }

    @Test
    public void webpGivesJpegAndTheToast() {
        start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, clickDrawer(4)).setup().get();
        ((ListPreference) settings.getPreferenceScreen().findPreference("prefCompressType")).setValue("WEBP");

        // WEBP is not kept: the format falls back to JPEG and a toast explains why.
        assertEquals(Bitmap.CompressFormat.JPEG, MainActivity.compressSettings.getFormat());
        assertTrue(ShadowToast.showedToast("You can not have permission WEBP Format. Webp Format approximately "
                + "%30 lower size.You should install Pro Version.JPEG format was setted. "));
    }
}
