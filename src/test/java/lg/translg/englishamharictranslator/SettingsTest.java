/*
 * Checks that a font size chosen in Settings reaches the translator's input and output when that
 * screen resumes, and the History rows after that. It moves the main screen through pause, stop,
 * restart and resume around the settings screen as the system would.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lg.translg.englishamharictranslator.Activities.Translator_HistoryActivity;
import lg.translg.englishamharictranslator.Activities.Translator_MainActivity;
import lg.translg.englishamharictranslator.Activities.Translator_SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Converts a size in sp to the pixels getTextSize reports, using the display metrics of the
     * screen under test.
     */
    private static float sp(Activity screen, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, screen.getResources().getDisplayMetrics());
    }

    @Test
    public void fontSizeChosenInSettingsAppliesOnReturn() {
        ActivityController<Translator_MainActivity> main = Robolectric.buildActivity(Translator_MainActivity.class).setup();
        TextView input = main.get().findViewById(R.id.etInput);
        TextView output = main.get().findViewById(R.id.tvOutput);
        // Before any choice the input is drawn at 20 sp.
        assertEquals(sp(main.get(), 20), input.getTextSize(), 0.01);
        NavigationView drawer = main.get().findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Activity settings = AppHost.follow(main.get(), Translator_SettingsActivity.class).get();
        // Main is paused and stopped while settings is in front, so its resume later is what
        // re-reads the preference.
        main.pause().stop();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        // The preference is found by the key held in the my_fontsize string resource.
        ListPreference size = (ListPreference) fragment.findPreference(settings.getString(R.string.my_fontsize));
        assertEquals("20", size.getValue());
        // setValue saves the choice to the shared preferences, where the main screen reads it on
        // resume.
        size.setValue("28");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        main.restart().start().resume();
        // Input and output both follow the new size after the resume.
        assertEquals(sp(main.get(), 28), input.getTextSize(), 0.01);
        assertEquals(sp(main.get(), 28), output.getTextSize(), 0.01);
        // A row is inserted straight through the adapter, without translating, so History has
        // something to draw.
        new SQLiteAdapter(main.get()).openToWrite().insert("dog", "ውሻ", "en", "am", "0");
        drawer.getMenu().performIdentifierAction(R.id.nav_hist, 0);
        ListView list = AppHost.follow(main.get(), Translator_HistoryActivity.class).get().findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // History rows are drawn at the new size as well.
        assertEquals(sp(main.get(), 28), ((TextView) row.findViewById(R.id.tvHistoryName)).getTextSize(), 0.01);
    }
}
