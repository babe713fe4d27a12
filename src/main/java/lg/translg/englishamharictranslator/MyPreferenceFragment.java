/*
 * Preference screen that builds its entries from the settings XML resource and adds no handling of
 * its own.
 */
package lg.translg.englishamharictranslator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class MyPreferenceFragment extends PreferenceFragment {


    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
