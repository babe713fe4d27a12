/*
 * Drives the custom Amharic keyboard with synthetic touches. It checks that the keyboard slides in
 * when the input is touched with Amharic as the source language, that keys type, delete and add
 * spaces, that back hides the keyboard before it can finish the activity, and that English input
 * does not bring the keyboard up.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lg.translg.englishamharictranslator.Activities.Translator_MainActivity;
import lg.translg.keyboard.CustomKeyboardView;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Sends one motion event whose down time and event time are the same instant, which is enough
     * for both the input field and the keyboard view to take it as a touch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * After the up event the main looper is idled so any work the keyboard view posted has run
     * before the next assertion.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds a key by its label and taps its centre. Key coordinates do not include the view's
     * padding, so it is added: a key at x 0 with width 40 and left padding 5 is tapped at x 25.
     */
    private static void press(CustomKeyboardView keyboardView, String label) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                tap(keyboardView, keyboardView.getPaddingLeft() + key.x + key.width / 2f,
                        keyboardView.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        // A missing label fails the test at once instead of tapping the wrong place.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void amharicInputUsesTheCustomKeyboard() throws Exception {
        AppHost.pointAppAtStandIn();
        Translator_MainActivity activity = Robolectric.buildActivity(Translator_MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.etInput);
        CustomKeyboardView keyboardView = activity.findViewById(R.id.keyboardView);

        // One swap makes Amharic the input language, which is what lets a touch on the input show
        // the custom keyboard.
        activity.findViewById(R.id.btnSwap).performClick();
        touch(input, MotionEvent.ACTION_DOWN, 10, 10);
        // The keyboard is already showing on the down event, before the up event is sent.
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        assertTrue(keyboardView.getAnimation() instanceof TranslateAnimation);
        touch(input, MotionEvent.ACTION_UP, 10, 10);

        press(keyboardView, "ሰ");
        press(keyboardView, "ህ…");
        press(keyboardView, "ው");
        // The three presses leave exactly these two characters in the input.
        assertEquals("ሰው", input.getText().toString());
        // Del removes one character from the end of the input.
        press(keyboardView, "Del");
        assertEquals("ሰ", input.getText().toString());
        press(keyboardView, "ሀ…");
        press(keyboardView, "በ");
        press(keyboardView, "Space");
        assertEquals("ሰበ ", input.getText().toString());

        // With the keyboard open, the first back press only hides it and the activity stays open.
        activity.onBackPressed();
        assertNotEquals(View.VISIBLE, keyboardView.getVisibility());
        assertFalse(activity.isFinishing());

        // A second swap restores English input, so tapping the field no longer shows the keyboard
        // and back now finishes the activity.
        activity.findViewById(R.id.btnSwap).performClick();
        tap(input, 10, 10);
        assertNotEquals(View.VISIBLE, keyboardView.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
