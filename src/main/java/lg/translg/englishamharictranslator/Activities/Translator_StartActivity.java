/*
 * Shows the start layout and opens the translator screen when its start button is pressed.
 */
package lg.translg.englishamharictranslator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import lg.translg.englishamharictranslator.R;

/**
 * Start screen shown after the splash; its one button opens the translator screen.
 */
public class Translator_StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_start);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so it stays beneath the translator on the back
                // stack.
                startActivity(new Intent(Translator_StartActivity.this, Translator_MainActivity.class));
            }
        });
    }
}
