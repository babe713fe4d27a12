/*
 * Gathers the shared set-up the tests use. It starts one local translation server and points both
 * translation services at it, resetting the language pair as it does. It follows the activity
 * another one started, checking its class. It drives a translation and waits for the answer by
 * pumping the main looper until a condition holds.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import translateserver.TranslateServer;

/** What the tests need of the host: the stand-in translation server, and following started activities. */
public final class AppHost {
    /**
     * Static, so every test in the same JVM shares one server after the first call starts it.
     */
    private static HttpServer server;

    private AppHost() {
    }

    /** Starts the stand-in server from stubs/ once and points both of the app's services at it. */
    public static String pointAppAtStandIn() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, so the real address has to be read back
            // from the server.
            server = TranslateServer.start(0, Paths.get("stubs", "glossary.tsv"));
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both services point at the same address; tests that need a failure overwrite one
        // property afterwards.
        System.setProperty("translator.primary", address);
        System.setProperty("translator.fallback", address);
        // Global keeps the language pair in static fields and the swap test flips them, so each
        // set-up puts English to Amharic back.
        Global.lan1 = "en";
        Global.lan2 = "am";
        return address;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Taking the intent also removes it from the shadow's queue, so a second follow needs a
        // second start; with no started activity this fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Types the text into the translator screen, presses translate and waits for the answer. */
    public static void translate(Activity translator, String text) {
        TextView output = translator.findViewById(R.id.tvOutput);
        // The output is cleared first, so text left from an earlier translation cannot satisfy the
        // wait below.
        output.setText("");
        ((TextView) translator.findViewById(R.id.etInput)).setText(text);
        translator.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> output.getText().length() > 0);
    }

    /** Runs the main looper until the condition holds, while background tasks do their work. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15000 ms. Each pass runs the tasks posted to the main looper, which is
        // how background results reach the views, then sleeps 10 ms so worker threads get time.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
