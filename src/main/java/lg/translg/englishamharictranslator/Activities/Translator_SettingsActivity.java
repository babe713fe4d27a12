/*
 * Builds a settings screen with a toolbar whose up arrow closes it, and puts a preference fragment
 * into the settings container only when the activity is first created.
 */
package lg.translg.englishamharictranslator.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import lg.translg.englishamharictranslator.MyPreferenceFragment;
import lg.translg.englishamharictranslator.R;

/**
 * Hosts MyPreferenceFragment. The translator screen reads the chosen font size on resume.
 */
public class Translator_SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment it already held, so replacing
        // it again would throw that restored instance away for a fresh one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new MyPreferenceFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; finishing returns to whichever
        // screen opened settings, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
