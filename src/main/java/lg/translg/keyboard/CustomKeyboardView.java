/*
 * Wraps the platform keyboard view and adds one call that both reveals it and animates it.
 */
package lg.translg.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The translator screen's on-screen keyboard for Amharic input.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the keyboard visible and plays the given animation on it.
     */
    public void showWithAnimation(Animation animation) {
        // Visibility is set before the animation starts, so the animation plays on a view that is
        // already shown.
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }
}
