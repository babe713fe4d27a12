/*
 * Checks the launch path: the manifest's launcher intent names the splash, the app object is
 * Global, the splash starts the next screen exactly at its 5000 ms delay, and the start button
 * leads on to the translator.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lg.translg.englishamharictranslator.Activities.Translator_MainActivity;
import lg.translg.englishamharictranslator.Activities.Translator_SplashActivity;
import lg.translg.englishamharictranslator.Activities.Translator_StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherLeadsThroughStartScreenToTranslator() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lg.translg.englishamharictranslator");
        assertEquals(Translator_SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the splash through create, start and resume, which schedules its delayed
        // hand-off on the main looper.
        Activity splash = Robolectric.buildActivity(Translator_SplashActivity.class, launch).setup().get();
        assertTrue(splash.getApplication() instanceof Global);

        // Advancing 4900 ms and then 100 ms pins the delay to 5000 ms: nothing has started at
        // 4900, and the splash is finishing by 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        // follow fails unless the splash's started intent names the start screen.
        Translator_StartActivity start = AppHost.follow(splash, Translator_StartActivity.class).get();
        start.findViewById(R.id.btnStart).performClick();
        // The button's intent must name the translator screen; building it here also checks that
        // it starts without error.
        AppHost.follow(start, Translator_MainActivity.class);
    }
}
