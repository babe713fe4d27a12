/*
 * Drives the main translator screen against the local translation server. It covers translating
 * and saving the answer, the dictionary form for a word with several meanings, and falling back to
 * the second service when the first fails. It also checks input validation, the language swap,
 * paste, copy, share, favorite, clear, text-to-speech per language, voice input and the drawer
 * links. Each test gets a new activity from the shared set-up, and results are read from the
 * views, the toast shadow, started intents and the database.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import lg.translg.englishamharictranslator.Activities.Translator_FavoriteActivity;
import lg.translg.englishamharictranslator.Activities.Translator_HistoryActivity;
import lg.translg.englishamharictranslator.Activities.Translator_MainActivity;
import lg.translg.englishamharictranslator.Activities.Translator_SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private Translator_MainActivity activity;
    private EditText input;
    private TextView output;
    private String address;

    @Before
    public void startTranslator() throws Exception {
        // The server address is kept so a test can build a path on it that fails.
        address = AppHost.pointAppAtStandIn();
        activity = Robolectric.buildActivity(Translator_MainActivity.class).setup().get();
        input = activity.findViewById(R.id.etInput);
        output = activity.findViewById(R.id.tvOutput);
    }

    /**
     * Returns saved rows whose favorite flag equals fav, read through a new adapter opened for
     * reading.
     */
    private Cursor savedRows(String fav) {
        return new SQLiteAdapter(activity).openToRead().Favoritelist(fav);
    }

    @Test
    public void translateShowsAndSavesTheServiceAnswer() {
        AppHost.translate(activity, "Hello good friend. I love cats!");
        // Known words are replaced and punctuation kept; "cats" comes back unchanged.
        assertEquals("ሰላም ጥሩ ጓደኛ. እኔ ፍቅር cats!", output.getText().toString());
        Cursor rows = savedRows("0");
        assertTrue(rows.moveToFirst());
        // The columns are read by their lower-case names, which are the values SQLiteAdapter's
        // column constants hold elsewhere.
        assertEquals("Hello good friend. I love cats!", rows.getString(rows.getColumnIndex("strlang1")));
        assertEquals("ሰላም ጥሩ ጓደኛ. እኔ ፍቅር cats!", rows.getString(rows.getColumnIndex("strlang2")));
        assertEquals("en", rows.getString(rows.getColumnIndex("taglang1")));
    }

    @Test
    public void aWordWithSeveralMeaningsShowsTheDictionary() {
        AppHost.translate(activity, "love");
        // A single word with several meanings shows the chosen translation, a blank line, and then
        // each meaning on its own line, each ending in a newline.
        assertEquals("ፍቅር\n\nፍቅር\nውደድ\n", output.getText().toString());
    }

    @Test
    public void fallbackServiceAnswersWhenThePrimaryFails() {
        // Nothing listens on port 1, so the primary request fails and the fallback service
        // answers.
        System.setProperty("translator.primary", "http://127.0.0.1:1");
        input.setText("good dog");
        activity.findViewById(R.id.btnSearch).performClick();
        // The wait checks for this exact text because the output is not cleared before this click.
        AppHost.waitFor(() -> output.getText().toString().equals("ጥሩ ውሻ"));
        Cursor rows = new SQLiteAdapter(activity).openToRead().Historylist();
        boolean saved = false;
        // Every history row is scanned, since the test does not rely on row order.
        while (rows.moveToNext()) {
            saved |= rows.getString(rows.getColumnIndex("strlang2")).equals("ጥሩ ውሻ");
        }
        assertTrue(saved);

        // When the fallback fails too, the output is left empty.
        System.setProperty("translator.fallback", address + "/missing");
        activity.findViewById(R.id.btnSearch).performClick();
        View progress = activity.findViewById(R.id.progressBar1);
        // Neither service gives an answer here, so the progress bar going away is the sign that
        // the request has finished.
        AppHost.waitFor(() -> progress.getVisibility() == View.GONE);
        // The answer from the earlier request is gone too.
        assertEquals("", output.getText().toString());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Pressing translate with an empty input gives a toast and sends no request.
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        // 499 characters is already over the length limit.
        char[] tooLong = new char[499];
        Arrays.fill(tooLong, 'a');
        input.setText(new String(tooLong));
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Text Limit Over", ShadowToast.getTextOfLatestToast());
        input.setText("hello");
        // With no active network the check stops the request and shows the connection toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapFlipsThePairAndTranslatesAgain() {
        input.setText("ሰው");
        // Swapping with text in the input flips the labels and the global pair, then translates
        // that text in the new direction.
        activity.findViewById(R.id.btnSwap).performClick();
        assertEquals("Amharic", ((TextView) activity.findViewById(R.id.tvlang1)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvlang2)).getText().toString());
        assertEquals("am", Global.lan1);
        assertEquals("en", Global.lan2);
        // The swap button is given an animation when it is pressed.
        assertTrue(activity.findViewById(R.id.btnSwap).getAnimation() != null);
        AppHost.waitFor(() -> output.getText().toString().equals("person"));
    }

    @Test
    public void pasteTranslatesTheClipboardOrAsksForACopy() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.btnPaste).performClick();
        // With the clipboard still empty, paste only shows a toast.
        assertEquals("PLease Copy Text First", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "good day"));
        activity.findViewById(R.id.btnPaste).performClick();
        // Paste copies the clip into the input and translates it at once.
        assertEquals("good day", input.getText().toString());
        AppHost.waitFor(() -> output.getText().toString().equals("ጥሩ ቀን"));
    }

    @Test
    public void outputControlsClearCopyShareAndFavorite() {
        AppHost.translate(activity, "milk");
        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the output text, not the input, on the clipboard.
        assertEquals("ወተት", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser wrapping an ACTION_SEND intent that carries the output as its
        // text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("ወተት", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals("Added To favorite", ShadowToast.getTextOfLatestToast());
        // The favorite button saves the current pair with flag "1".
        Cursor favorites = savedRows("1");
        assertTrue(favorites.moveToFirst());
        assertEquals("milk", favorites.getString(favorites.getColumnIndex("strlang1")));

        // The clear button empties both the input and the output.
        activity.findViewById(R.id.btnRemove).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("", output.getText().toString());
    }

    @Test
    public void speakButtonsSpeakInputAndOutputInTheirLanguages() {
        // The shadow engine treats a language as unsupported unless it was registered, so both
        // locales are added before speaking.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("am"));
        input.setText("water");
        output.setText("ውሃ");
        activity.findViewById(R.id.btnToSpeach1).performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never calls the init listener by itself; text is spoken only once init
        // reports success.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("water", engine.getLastSpokenText());
        assertEquals("en", engine.getCurrentLanguage().getLanguage());

        activity.findViewById(R.id.btnToSpeach2).performClick();
        // Each speak button creates its own engine, so the latest instance is fetched again.
        engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("ውሃ", engine.getLastSpokenText());
        assertEquals("am", engine.getCurrentLanguage().getLanguage());
    }

    @Test
    public void voiceInputPutsTheFirstResultInTheInput() {
        activity.findViewById(R.id.btnMicrohpone).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // Two recognition candidates are returned so the test shows that only the first reaches
        // the input.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // The result goes back to the activity as the answer to its own recognizer request.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, result);
        assertEquals("good morning", input.getText().toString());
    }

    @Test
    public void drawerOpensEachScreen() {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        Class<?>[] screens = {Translator_HistoryActivity.class, Translator_FavoriteActivity.class, Translator_SettingsActivity.class};
        int[] items = {R.id.nav_hist, R.id.nav_fav, R.id.nav_settings};
        // Menu items and expected screens are paired by index; each read removes that started
        // intent, so the next item is checked on its own.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy item opens a web address with ACTION_VIEW instead of starting an app screen.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getData().toString().startsWith("http"));
    }
}
