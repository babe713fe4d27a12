package lg.translg.englishamharictranslator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lg.translg.englishamharictranslator.R;

/**
 * Splash screen that starts loading an interstitial while it waits.
 */
public class Translator_SplashActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        // Create ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Begin loading your interstitialAd.
        interstitialAd.loadAd(interstitialRequest);

        // After 5000 ms it opens the start screen and finishes this one, so back never returns
        // here. The ad shows only if it loaded within that delay. Finishing earlier, as back
        // does, cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Translator_SplashActivity.this, Translator_StartActivity.class);
                startActivity(i);
                Translator_SplashActivity.this.finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
