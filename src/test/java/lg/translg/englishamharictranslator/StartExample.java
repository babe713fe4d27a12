/*
 * Walks the app from its launcher intent through every screen it starts, building each activity
 * from the class named in the intent. It presses the start button where there is one, and lets the
 * splash delay pass, and the loop ends when a screen starts nothing. Each screen is drawn into a
 * bitmap with native graphics and written as a PNG.
 */
package lg.translg.englishamharictranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as a phone would, with the stand-in translation server: the launcher activity
 * that the manifest names, then each activity it leads to, through the start screen's button.
 * Saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Prints the address the app's services now use.
        System.out.println("Translation services: " + AppHost.pointAppAtStandIn());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        // Each pass builds the activity named by the intent, then takes the next intent that
        // activity started; when none was started the loop stops.
        for (Intent next = launch; next != null; next = shadowOf(screen).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            save(screen);
            // Only the start screen has this button; on the other screens findViewById returns
            // null and nothing is clicked.
            View start = screen.findViewById(R.id.btnStart);
            if (start != null) {
                start.performClick();
            }
            // Lets the splash's 5000 ms delay pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
    }

    private static void save(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if either side were 0, createBitmap
        // would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        // The folder is created if missing, so the first run can write its files.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
