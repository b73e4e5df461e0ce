package ahmet0032.imagecompress;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the keys that MainActivity reads in loadSettings and onSharedPreferenceChanged.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
