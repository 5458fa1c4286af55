package app.num.QRBarCodeScanner;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the app's links (privacy policy, rate, more apps) from res/xml/preferences.
 */
public class Preference_c extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the preferences are added, which need the activity created.
        super.onCreate(savedInstanceState);
        //noinspection deprecation
        addPreferencesFromResource(R.xml.preferences);
    }
}
