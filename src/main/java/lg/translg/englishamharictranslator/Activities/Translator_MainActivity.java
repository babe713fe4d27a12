/*
 * Runs the translation screen. Text comes from typing (on the system keyboard or a built-in custom
 * keyboard), from the clipboard or from speech recognition. It is sent to an online translation
 * endpoint on a background AsyncTask, with a second endpoint tried when the first fails, and the
 * result is shown and written to the local SQLiteAdapter history. The shared state is the language
 * pair in Global.lan1 and Global.lan2. Swapping flips that pair between the tran1 and tran2
 * orders, and the current order decides which keyboard a touch on the input field brings up.
 * onCreate must bind every view before any listener fires, and onResume creates the interstitial
 * that the favorite and share clicks later show.
 */
package lg.translg.englishamharictranslator.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import lg.translg.englishamharictranslator.Global;
import lg.translg.englishamharictranslator.R;
import lg.translg.englishamharictranslator.SQLiteAdapter;
import lg.translg.keyboard.CustomKeyboardView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the listener for drawer item selection, text changes, editor actions and
 * the swap and search clicks. Every other button gets an anonymous listener in onCreate.
 */
@SuppressLint("WrongConstant")
public class Translator_MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Set to 1 by enableKeyboard and to 0 by disableKeyboard and by the search click.
     * onBackPressed reads it to decide between hiding the custom keyboard and finishing the
     * activity.
     */
    static int keyboardState = 0;
    static boolean keyboardEnabled = false;
    /**
     * Static so that the static disableKeyboard can reach it. It is only assigned in onCreate, so
     * disableKeyboard throws if it runs before any instance has been created.
     */
    static CustomKeyboardView keyboardView;
    /**
     * Request code for the speech recognizer. onActivityResult reacts only to results carrying
     * this value.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    TextView sourceLanguageLabel;
    TextView targetLanguageLabel;
    ImageButton swapButton;
    ImageView pasteButton;
    ImageView removeButton;
    ImageView searchButton;
    ImageView micButton;
    ImageView speakInputButton;
    ImageView copyButton;
    ImageView shareButton;
    ImageView favoriteButton;
    ImageView speakOutputButton;
    EditText inputEditText;
    TextView outputView;
    ProgressBar progressBar;
    SQLiteAdapter database;
    /**
     * Only one engine is held at a time: each speak request shuts down the previous engine and
     * replaces it, and onDestroy releases the last one.
     */
    private TextToSpeech tts;
    /**
     * Rebuilt in every onResume. The favorite and share handlers show it only when isLoaded
     * reports true, so a click before loading finishes shows nothing.
     */
    InterstitialAd interstitialAd;
    DrawerLayout drawerLayout;
    private Keyboard mKeyboard;
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    Editable cachedEditable;
    int cursorPosition;

    /**
     * Uses INVISIBLE rather than GONE. Because showKeyboardWithAnimation animates only from GONE,
     * the keyboard reappears without the slide after this call, but with it after the search
     * click.
     */
    public static void disableKeyboard() {
        keyboardState = 0;
        keyboardView.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes the custom keyboard visible and records state 1, so that the next back press hides the
     * keyboard instead of leaving the screen.
     */
    private void enableKeyboard() {
        keyboardState = 1;
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Exchanges the two language label texts with a short slide, flips the Global language pair,
     * and then retranslates the current input in the new direction.
     */
    private void swapLanguages() {
        // The same pixel distance is used for both labels, positive for the source label and
        // negative for the target label, so they move toward each other.
        int translateDistanceX = getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        TranslateAnimation leftTextSwap = new TranslateAnimation(0, translateDistanceX, 0, 0);
        // All four animations last 150 ms and use setFillAfter, so each label keeps the end
        // position of its last animation.
        leftTextSwap.setDuration(150);
        leftTextSwap.setFillAfter(true);
        sourceLanguageLabel.startAnimation(leftTextSwap);

        TranslateAnimation rightTextSwap = new TranslateAnimation(0, -translateDistanceX, 0, 0);
        rightTextSwap.setDuration(150);
        rightTextSwap.setFillAfter(true);
        targetLanguageLabel.startAnimation(rightTextSwap);

        // The texts are exchanged between the outward slides and the slides back from the offset,
        // all in the same call, so the return slides run with the new texts.
        String temp = sourceLanguageLabel.getText().toString();
        sourceLanguageLabel.setText(targetLanguageLabel.getText().toString());
        targetLanguageLabel.setText(temp);

        leftTextSwap = new TranslateAnimation(translateDistanceX, 0, 0, 0);
        leftTextSwap.setDuration(150);
        leftTextSwap.setFillAfter(true);
        sourceLanguageLabel.startAnimation(leftTextSwap);

        rightTextSwap = new TranslateAnimation(-translateDistanceX, 0, 0, 0);
        rightTextSwap.setDuration(150);
        rightTextSwap.setFillAfter(true);
        targetLanguageLabel.startAnimation(rightTextSwap);
        // Toggles between the two orders of the tran pair. For example, with tran1 "a" and tran2
        // "b", a pair of lan1 "b" and lan2 "a" becomes "a"→"b" and the system soft keyboard is
        // hidden. Any other pair becomes "b"→"a" and the custom keyboard is hidden. The touch
        // listener on the input field uses the same test to pick a keyboard.
        if (Global.lan1.equalsIgnoreCase(Global.tran2) && Global.lan2.equalsIgnoreCase(Global.tran1)) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            Global.lan1 = Global.tran1;
            Global.lan2 = Global.tran2;
            System.out.println(Global.lan1 + "............." + Global.lan2);
        } else {
            disableKeyboard();
            Global.lan1 = Global.tran2;
            Global.lan2 = Global.tran1;
            System.out.println(Global.lan1 + "............." + Global.lan2);
        }
        // Validation before translating. Empty input shows "Enter Text", 499 or more characters
        // shows the limit toast, no network shows the connectivity toast, and otherwise
        // PrimaryTranslateTask starts. For example, 498 characters are sent and 499 are refused.
        // The search click and the paste handler repeat the same chain.
        if ((inputEditText.getText().toString().length() > 0)) {
            if (inputEditText.getText().toString().length() >= 499) {
                Toast.makeText(getApplicationContext(), "Text Limit Over", Toast.LENGTH_SHORT).show();
            } else {
                if (isNetworkAvailable(this)) {
                    try {
                        // The text is passed as an argument, but both translate tasks read the
                        // input field again when they run in the background.
                        new PrimaryTranslateTask().execute(new String[]{inputEditText.getText().toString()});
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
        }

    }

    private void swapWithAnimation() {
        // The rotate animation is loaded on every click and plays on the swap button while
        // swapLanguages runs.
        swapButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));
        swapLanguages();
    }

    private void showKeyboardWithAnimation() {
        // Slides the keyboard in only from GONE. A keyboard hidden with INVISIBLE by
        // disableKeyboard is skipped here and simply made visible again by selectKeyboard.
        if (keyboardView.getVisibility() == View.GONE) {
            final Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
            keyboardView.showWithAnimation(animationShow);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Shuts down the previous engine and builds a new one on each call. Speech starts in onInit
     * only once the engine is ready and the target language (Global.lan2, used as a language code)
     * is available.
     */
    protected void speakTranslatedText() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {

                        if (status == TextToSpeech.SUCCESS) {

                            // Global.lan2 is used directly as the language code of the Locale, so
                            // the engine accepts or rejects it as a plain language code.
                            int result = tts.setLanguage(new Locale(Global.lan2));

                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();

                            } else {
                                speakOutputText();

                            }

                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }

                    }
                });
    }

    /**
     * Must run only after the engine has finished initializing, which is why it is called from
     * onInit and not right after the constructor.
     */
    protected void speakOutputText() {

        // QUEUE_FLUSH drops anything still queued on this engine, so the output text is spoken
        // from its start.
        tts.speak(outputView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Opens the system speech recognizer in free-form mode for the source language. The recognized
     * text arrives later in onActivityResult.
     */
    protected void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The source code becomes a BCP 47 tag. For example, new Locale("en").toLanguageTag()
        // gives "en".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, new Locale(Global.lan1).toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.my_speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.my_speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors speakTranslatedText, but uses Global.lan1 and reads the input field through speakOut
     * once the engine reports success.
     */
    protected void speakInputText() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {

                        if (status == TextToSpeech.SUCCESS) {

                            int result = tts.setLanguage(new Locale(Global.lan1));

                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();

                            } else {
                                speakOut();

                            }

                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }

                    }
                });


    }

    private void speakOut() {

        // Speaks the input field as it stands when the engine finishes initializing, not as it was
        // at the click.
        tts.speak(inputEditText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Reports true only when there is an active network and it is connected. This reflects the
     * device link, not whether the translation host answers.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                // A cancelled recognition or one without data leaves the input unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first, highest-ranked candidate is used. Setting the text does not
                    // start a translation; the user still presses search.
                    inputEditText.setText(result.get(0));
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Log.e("value", String.valueOf(keyboardState));
        // The first back press while the custom keyboard is shown hides it; the next one finishes
        // the activity.
        if (keyboardState == 1) {
            disableKeyboard();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the swap and search buttons are registered with this listener, so any other id
        // falls through without action.
        switch (view.getId()) {
            case R.id.btnSwap:
                swapWithAnimation();
                break;
            case R.id.btnSearch:
                // GONE, not INVISIBLE, so the next selectKeyboard() slides the keyboard in again.
                // The state goes to 0 too, so the next back press finishes the activity.
                keyboardView.setVisibility(View.GONE);
                keyboardState = 0;
                // The system soft keyboard is also hidden, so neither keyboard covers the output
                // area after a search.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                if ((inputEditText.getText().toString().length() > 0)) {
                    if (inputEditText.getText().toString().length() >= 499) {
                        Toast.makeText(getApplicationContext(), "Text Limit Over", Toast.LENGTH_SHORT).show();

                    } else {
                        if (isNetworkAvailable(this)) {
                            try {
                                new PrimaryTranslateTask().execute(new String[]{inputEditText.getText().toString()});
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_main);
        // Keeps the system soft keyboard hidden at start and stops it from resizing the layout.
        // The touch listener below decides which keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        database = new SQLiteAdapter(this);
        mContext = getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        try {
            // The font size is stored as a string preference, with "20" as the default. A value
            // that does not parse leaves Global.fontsize as it was and only logs the error.
            Global.fontsize = Integer.parseInt(mSharedPreferences.getString(getString(R.string.my_fontsize), "20"));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.my_navigation_drawer_open, R.string.my_navigation_drawer_close);
        // The toggle links the toolbar's drawer button to the drawer, and syncState sets its icon
        // to match the drawer's current state.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        keyboardView = findViewById(R.id.keyboardView);
        sourceLanguageLabel = findViewById(R.id.tvlang1);
        targetLanguageLabel = findViewById(R.id.tvlang2);
        swapButton = findViewById(R.id.btnSwap);
        pasteButton = findViewById(R.id.btnPaste);
        removeButton = findViewById(R.id.btnRemove);
        searchButton = findViewById(R.id.btnSearch);
        micButton = findViewById(R.id.btnMicrohpone);
        speakInputButton = findViewById(R.id.btnToSpeach1);

        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakOutputButton = findViewById(R.id.btnToSpeach2);

        inputEditText = findViewById(R.id.etInput);
        outputView = findViewById(R.id.tvOutput);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        outputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        progressBar = findViewById(R.id.progressBar1);
        swapButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite is written only when there is output text. Its flag is "1", while
                // both translate tasks insert history rows with "0".
                database.openToWrite();
                if (outputView.getText().toString().length() > 0) {
                    database.Fav(inputEditText.getText().toString().trim(), outputView.getText().toString().trim(), Global.lan1, Global.lan2, "1");
                    Toast.makeText(Translator_MainActivity.this, "Added To favorite", Toast.LENGTH_SHORT).show();
                }
                // interstitialAd is always non-null here because onResume runs before the first
                // click.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        inputEditText.addTextChangedListener(this);
        inputEditText.setOnEditorActionListener(this);
        // The labels start from string resources; swapLanguages exchanges these texts afterwards.
        sourceLanguageLabel.setText(R.string.my_lang2);
        targetLanguageLabel.setText(R.string.my_lang1);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the output text to the clipboard under a fixed label. An empty output is
                // copied as an empty string.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label",
                        outputView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
                shareIntent.putExtra(Intent.EXTRA_TEXT, outputView.getText().toString());
                // The chooser title is the app name. The custom keyboard is hidden after the
                // chooser starts.
                startActivity(Intent.createChooser(shareIntent, getResources()
                        .getString(R.string.app_name)));
                disableKeyboard();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        speakOutputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTranslatedText();
            }
        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("paste", "paste");
                    android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // When the clipboard holds no text, getText returns null and toString throws.
                    // The outer catch turns that into the "copy text first" toast.
                    inputEditText.setText(clipBoard.getText().toString());
                    if ((inputEditText.getText().toString().length() > 0)) {
                        if (inputEditText.getText().toString().length() >= 499) {
                            Toast.makeText(getApplicationContext(), "Text Limit Over", Toast.LENGTH_SHORT).show();

                        } else {
                            if (isNetworkAvailable(Translator_MainActivity.this)) {
                                try {
                                    new PrimaryTranslateTask().execute(new String[]{inputEditText.getText().toString()});
                                } catch (Exception e) {
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();

                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "PLease Copy Text First", Toast.LENGTH_SHORT).show();
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both fields but leaves the language pair and the keyboard state
                // untouched.
                inputEditText.setText("");
                outputView.setText("");
            }
        });
        speakInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakInputText();

            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is cleared before recognition starts, so a cancelled recognition
                // leaves the field empty.
                inputEditText.setText("");
                startVoiceInput();
            }
        });
        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With the pair in the tran2→tran1 order the system keyboard is shown. In the
                // other order the custom keyboard is loaded and shown, and the system one is
                // hidden.
                if (Global.lan1.equalsIgnoreCase(Global.tran2) && Global.lan2.equalsIgnoreCase(Global.tran1)) {
                    disableKeyboard();
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, 0);
                } else {
                    selectKeyboard();
                    enableKeyboard();
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                // Since this listener consumes the touch, the EditText never places its own
                // cursor, so the cursor is set here on finger lift.
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        EditText edittext = (EditText) v;
                        Layout layout = edittext.getLayout();
                        float x = event.getX() + inputEditText.getScrollX();
                        // Adds the scroll offsets, finds the tapped line from the y coordinate,
                        // then finds the character offset on that line from the x coordinate.
                        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) (event.getY() + inputEditText.getScrollY())), x);
                        if (offset > 0) {
                            // Compares x with the width of the first line. For example, when a tap
                            // past the end of "abc" gives offset 3, the cursor goes to 3; a tap
                            // inside the text that gives offset 2 puts it at 1. An offset of 0
                            // leaves the selection as it was.
                            if (x > layout.getLineMax(0))
                                inputEditText.setSelection(offset);     // touch was at end of text
                            else
                                inputEditText.setSelection(offset - 1);
                        }
                        inputEditText.setCursorVisible(true);
                        break;
                }
                // Returning true consumes every touch, so the EditText's default handling,
                // including its own keyboard request, does not run.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {

        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Returning false lets the EditText apply its default handling for keyboard action keys.
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_hist) {
            Intent activityChangeIntent = new Intent(Translator_MainActivity.this, Translator_HistoryActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target screen that is already in
            // the task, dropping the screens above it instead of stacking a new copy.
            activityChangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityChangeIntent);
        } else if (id == R.id.nav_fav) {
            Intent activityChangeIntent = new Intent(Translator_MainActivity.this, Translator_FavoriteActivity.class);
            activityChangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityChangeIntent);

        } else if (id == R.id.nav_settings) {
            Intent activityChangeIntent = new Intent(Translator_MainActivity.this, Translator_SettingsActivity.class);
            activityChangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityChangeIntent);
            // In the tran2→tran1 order the custom keyboard is hidden on the way to settings. In
            // the other order only the static flag is cleared.
            if (Global.lan1.equalsIgnoreCase(Global.tran2) && Global.lan2.equalsIgnoreCase(Global.tran1)) {
                disableKeyboard();
            } else {
                keyboardEnabled = false;
            }

        } else if (id == R.id.nav_privacy) {
            Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
            myWebLink.setData(Uri.parse("http://privacy-policy.example/privacy-policy.html"));
            startActivity(myWebLink);
        }
        // The drawer is closed for every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        // A fresh interstitial starts loading on each resume, so one can be ready after returning
        // from another screen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        super.onResume();
        try {
            // The font size is read again on resume so that a change made in the settings screen
            // applies to both text fields on return.
            Global.fontsize = Integer.parseInt(mSharedPreferences.getString(getString(R.string.my_fontsize), "20"));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        outputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        Log.e("font size", String.valueOf(Global.fontsize));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * showKeyboardWithAnimation must run before the visibility is forced to VISIBLE, because it
     * animates only while the view is still GONE.
     */
    public void selectKeyboard() {
        keyboardView.setPreviewEnabled(false);
        // A new first-page keyboard is built on every touch, so any page switch made through onKey
        // is reset to kbd_guj1.
        mKeyboard = new Keyboard(this, R.xml.kbd_guj1);
        showKeyboardWithAnimation();
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(mKeyboard);

        // A new key listener is attached on each call. It writes into inputEditText and receives
        // this activity for key events.
        keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, inputEditText, keyboardView));
    }

    /**
     * Fallback translator, started by PrimaryTranslateTask when its request or parsing fails. The
     * arguments are ignored; the text is read from the input field when the task runs.
     */
    private class FallbackTranslateTask extends AsyncTask {
        /**
         * Builds a GET request to the fallback host, taken from the translator.fallback system
         * property when set. A 200 response is parsed as JSON and responseData.translatedText is
         * returned; any other status or any exception returns null.
         */
        protected String translateWithMyMemory(String... args) {
            progressBar.setVisibility(View.VISIBLE);

            String translatedText = null;

            try {
                String text = URLEncoder.encode(inputEditText.getText().toString(), "UTF-8");

                DefaultHttpClient httpClient = new DefaultHttpClient();

                // Both the text and the language pair are URL-encoded. For example, lan1 "en" and
                // lan2 "fr" give langpair=en%7Cfr, because "|" encodes as %7C.
                String urlstr = System.getProperty("translator.fallback", "http://mymemory.translated.net") + "/api/get?q=" + text + "&langpair=" +
                        URLEncoder.encode(Global.lan1 + "|" + Global.lan2, "UTF-8");

                HttpGet httpGet = new HttpGet(urlstr);
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String server_response = EntityUtils.toString(response.getEntity());

                    JSONObject jObject = new JSONObject(server_response);
                    Log.d("response", "..........." + jObject);
                    JSONObject jResponse = jObject.getJSONObject("responseData");
                    translatedText = jResponse.getString("translatedText");
                } else {
                    translatedText = null;
                }

                System.out.println(translatedText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return translatedText;

        }

        protected void showTranslation(String result) {

            outputView.setText(result);
            // A failed request leaves the output empty and saves nothing.
            if (result == null) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            // The history row stores the trimmed input, the trimmed result, both codes and flag
            // "0". The size test repeats the 499-character limit checked before starting.
            database.openToWrite();
            if ((inputEditText.getText().toString().length() < 499)) {
                database.insert(inputEditText.getText().toString().trim(), result.trim(), Global.lan1, Global.lan2, "0");
                database.close();
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            // The argument array is cast to String[] but not read; translateWithMyMemory takes its
            // text from the input field.
            return translateWithMyMemory((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            showTranslation((String) result);
        }
    }

    /**
     * Connects the custom KeyboardView to an EditText. Page-switch and delete/enter codes arrive
     * through onKey, and key output text arrives through onText.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        EditText targetEditText;
        CustomKeyboardView keyboardView;
        private Activity mTargetActivity;

        public BasicOnKeyboardActionListener(Activity activity, EditText edittext, CustomKeyboardView keyboard) {
            mTargetActivity = activity;
            targetEditText = edittext;
            keyboardView = keyboard;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Keyboard current;
            // Each key press records the input's current Editable and selection start in the
            // activity fields before the code is handled.
            cachedEditable = inputEditText.getText();
            cursorPosition = inputEditText.getSelectionStart();
            switch (primaryCode) {
                // Code -108 loads the kbd_guj2 layout and -109 loads kbd_guj1 again. Any code not
                // listed here is ignored in this method.
                case -108:
                    current = new Keyboard(mTargetActivity, R.xml.kbd_guj2);
                    keyboardView.setKeyboard(current);
                    break;
                case -109:
                    current = new Keyboard(mTargetActivity, R.xml.kbd_guj1);
                    keyboardView.setKeyboard(current);
                    break;

                // Delete and enter are sent to the activity as key-down events so the focused view
                // handles them.
                case KeyEvent.KEYCODE_DEL:
                case KeyEvent.KEYCODE_ENTER:
                    // The down and event times share one timestamp, and the flags mark the event
                    // as coming from a soft keyboard that keeps touch mode. Only a key-down event
                    // is sent.
                    long downTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(event);
                    break;
                default:
                    break;
            }


        }

        @Override
        public void onPress(int i) {

        }


        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onText(CharSequence text) {
            // Inserts at the selection end without removing any selected text. For example, "abcd"
            // with the cursor at 2 and text "x" becomes "abxcd" with the cursor at 3.
            int selectionInt = targetEditText.getSelectionEnd();
            String strOld = targetEditText.getText().toString().substring(0, selectionInt);
            String strNew = targetEditText.getText().toString().substring(selectionInt, targetEditText.getText()
                    .toString().length());
            String strCombined = strOld + text + strNew;
            targetEditText.setText(strCombined);
            // The cursor moves one place past the old position whatever the length of the inserted
            // text.
            targetEditText.setSelection(selectionInt + 1);

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }


    }

    /**
     * Primary translator. On a request or parse failure it starts FallbackTranslateTask and
     * returns null, so only the fallback's result is shown and saved.
     */
    private class PrimaryTranslateTask extends AsyncTask {
        /**
         * Posts the input to the primary host (the translator.primary system property, defaulting
         * to the Google Translate host) and builds the shown text from the JSON reply. On a
         * network or parse error it starts the fallback task and returns null.
         */
        protected String translateWithGoogle(String... args) {
            progressBar.setVisibility(View.VISIBLE);

            // result starts as "", so a JSON object with no keys returns an empty string. That
            // empty string is then shown and saved like any other result.
            String translatedText = "";
            String result = "";
            String firstDictTerm = null;
            try {
                String text = URLEncoder.encode(inputEditText.getText().toString().trim(), "UTF-8");

                // The source and target codes go into the query unencoded, and only the trimmed
                // input text is URL-encoded.
                String url = System.getProperty("translator.primary", "https://translate.google.com") + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + Global.lan1 + "&tl=" + Global.lan2 + "&ie=UTF-8&oe=UTF-8&text=" + text;

                //a reasonable timeout for web requests
                int timeoutms = 10000;

                //the User-Agent is used to make the request come from Android
                String useragent = "AndroidTranslate/2.5.3 2.5.3 (gzip)";
                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpParams httpParams = httpClient.getParams();
                // The 10-second limit applies both to opening the connection and to waiting for
                // data on the socket.
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutms);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutms);
                httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
                HttpProtocolParams.setUserAgent(httpParams, useragent);

                HttpPost httpPost = new HttpPost(url);

                HttpResponse response = httpClient.execute(httpPost);
                // Reads the body as UTF-8 through a reader with an 8-character buffer. Only the
                // first line is taken, so text after the first line break is not parsed.
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"), 8);

                // the response is expected on a single line
                String inputStr = streamReader.readLine();
                // The connection manager is shut down as soon as the line is read, before any
                // parsing, and the client is not used again.
                httpClient.getConnectionManager().shutdown();
                System.out.println(inputStr);
                JSONObject jobject;
                try {
                    jobject = new JSONObject(inputStr);
                    // The loop counts the object's keys, but only positions 0 and 1 do work.
                    // Position 0 builds the sentence text, and position 1 adds the second
                    // dictionary entry's terms when the object has at least two keys.
                    for (int i = 0; i < jobject.length(); i++) {
                        if (i == 0) {
                            JSONArray sentences = jobject.getJSONArray("sentences");
                            StringBuilder sentenceText = new StringBuilder();
                            Log.d("w.length()", "......" + sentences.length());

                            // Appends the "trans" of every sentence except the last element. For
                            // example, with entries "Hello ", "world" and a third one,
                            // translatedText is "Hello world".
                            for (int i1 = 0; i1 < sentences.length() - 1; i1++) {
                                JSONObject innerJObject = sentences.getJSONObject(i1);
                                String trans = innerJObject.getString("trans");
                                sentenceText.append(trans);
                            }
                            translatedText = sentenceText.toString();
                            // When a "dict" key exists, the first term of the first entry is added
                            // after a blank line, giving for example "Hello world\n\nhi".
                            if (jobject.has("dict")) {
                                JSONArray dict = jobject.getJSONArray("dict");
                                JSONObject innerJObject = dict.getJSONObject(0);
                                JSONArray innerJArray = innerJObject.getJSONArray("terms");
                                firstDictTerm = innerJArray.getString(0);
                                result = translatedText + "\n\n" + firstDictTerm;
                            } else {
                                result = translatedText;
                            }
                            Log.d("i", "....." + i);
                            System.out.println(translatedText);
                        } else if (i == 1) {
                            try {
                                // Missing "dict" data or a dictionary with fewer than two entries
                                // throws here. The empty catch then keeps the result built at
                                // position 0.
                                JSONArray dict = jobject.getJSONArray("dict");
                                JSONObject innerJObject = dict.getJSONObject(1);
                                JSONArray innerJArray = innerJObject.getJSONArray("terms");
                                StringBuilder dictString = new StringBuilder();
                                for (int i1 = 0; i1 < innerJArray.length(); i1++) {
                                    String term = innerJArray.getString(i1);
                                    dictString.append(term).append("\n");
                                }
                                // For example, with first term "hi" and second-entry terms "hey"
                                // and "yo", the result becomes "Hello world\n\nhi\nhey\nyo\n".
                                result = translatedText + "\n\n" + firstDictTerm + "\n" + dictString.toString();
                                Log.d("i", "....." + i);
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a body that is not JSON or has no "sentences"
                    // array, starts the fallback and returns null, so this task's showTranslation
                    // leaves the screen to it.
                    result = null;
                    try {
                        new FallbackTranslateTask().execute(new String[]{inputEditText.getText().toString()});
                    } catch (Exception e1) {
                    }
                }

            } catch (Exception e) {
                // the request failed, so fall back to the other translation service
                e.printStackTrace();
                // A request failure (timeout, unknown host, I/O error) takes the same path: the
                // fallback starts and null is returned.
                result = null;
                try {
                    new FallbackTranslateTask().execute(new String[]{inputEditText.getText().toString()});
                } catch (Exception e1) {
                }
            }

            return result;
        }

        /**
         * Same as FallbackTranslateTask.showTranslation: the output is shown and saved to history
         * with flag "0" when under 499 characters. A null result is left to the fallback, which was
         * started.
         */
        protected void showTranslation(String result) {

            if (result == null) {
                return;
            }
            outputView.setText(result);
            database.openToWrite();
            if ((inputEditText.getText().toString().length() < 499)) {
                database.insert(inputEditText.getText().toString().trim(), result.trim(), Global.lan1, Global.lan2, "0");
                database.close();
            }

            progressBar.setVisibility(View.GONE);

            if (result.length() <= 0 && !result.isEmpty()) {

            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            // Like the fallback task, the casted argument is not read; translateWithGoogle takes
            // the text from the input field.
            return translateWithGoogle((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            showTranslation((String) result);
        }
    }


}
