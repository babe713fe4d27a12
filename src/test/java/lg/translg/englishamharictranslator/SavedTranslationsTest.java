/*
 * Exercises the saved-translation screens from the main translator screen. Each test translates
 * through the local server, opens History or Favorites from the navigation drawer and checks what
 * the list shows, then taps a row into the preview screen. One test edits rows from the preview
 * and checks the lists after returning, using lifecycle calls to mimic leaving and coming back. A
 * last test calls SQLiteAdapter directly to pin its rules on duplicates, favorites and deletion.
 */
package lg.translg.englishamharictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lg.translg.englishamharictranslator.Activities.Translator_FavoriteActivity;
import lg.translg.englishamharictranslator.Activities.Translator_HistoryActivity;
import lg.translg.englishamharictranslator.Activities.Translator_MainActivity;
import lg.translg.englishamharictranslator.Activities.Translator_TranslatePreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class SavedTranslationsTest {
    /**
     * Rebuilt before every test; Robolectric also gives each test a fresh application, so the
     * database starts empty.
     */
    private Translator_MainActivity main;

    @Before
    public void startTranslator() throws Exception {
        AppHost.pointAppAtStandIn();
        main = Robolectric.buildActivity(Translator_MainActivity.class).setup().get();
    }

    /**
     * Runs the drawer item as if it had been tapped, then builds the screen that main started from
     * the resulting intent.
     */
    private <T extends Activity> ActivityController<T> openFromDrawer(int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppHost.follow(main, screen);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    private static String row(Activity screen, int position) {
        // Asks the adapter for the row's view directly, so the text can be read without laying out
        // the list.
        View row = list(screen).getAdapter().getView(position, null, list(screen));
        return ((TextView) row.findViewById(R.id.tvHistoryName)).getText().toString();
    }

    private static ActivityController<Translator_TranslatePreviewActivity> tapRow(Activity screen, int position) {
        ListView list = list(screen);
        // The item click gets the rendered row view and its position, as a real tap would, and the
        // list screen starts the preview with that row's extras.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return AppHost.follow(screen, Translator_TranslatePreviewActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsEverySavedTranslation() {
        Activity empty = openFromDrawer(R.id.nav_hist, Translator_HistoryActivity.class).get();
        // Before any translation the History screen shows its empty-data label.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvHistory).getVisibility());
        AppHost.translate(main, "dog");
        AppHost.translate(main, "cat");

        Activity history = openFromDrawer(R.id.nav_hist, Translator_HistoryActivity.class).get();
        // Once rows exist the label is hidden and the list takes its place.
        assertEquals(View.GONE, history.findViewById(R.id.tvHistory).getVisibility());
        assertEquals(2, list(history).getAdapter().getCount());
        // A row shows the source text, a blank line and the translation; row 0 holds the first
        // translation, so rows are listed oldest first.
        assertEquals("dog\n\nውሻ", row(history, 0));
        Activity preview = tapRow(history, 1).get();
        assertEquals("cat", text(preview, R.id.tvPreviewLang1));
        assertEquals("ድመት", text(preview, R.id.tvPreviewLang2));
        // The toolbar reads History because nothing in this test opened the preview from the
        // Favorites screen.
        assertEquals("History", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void favoritesListOnlyTheRowsMarkedFavorite() {
        Activity empty = openFromDrawer(R.id.nav_fav, Translator_FavoriteActivity.class).get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvHistory).getVisibility());
        // The Favorites screen reuses the history label view but shows its own empty message.
        assertEquals("No Favorite Data Found", text(empty, R.id.tvHistory));
        AppHost.translate(main, "dog");
        // The favorite button on the main screen marks only the latest translation, so dog is a
        // favorite and cat, translated afterwards, is not.
        main.findViewById(R.id.btnAddToFavorites).performClick();
        AppHost.translate(main, "cat");

        Activity favorites = openFromDrawer(R.id.nav_fav, Translator_FavoriteActivity.class).get();
        // Both translations are saved, but only the row flagged "1" reaches this list.
        assertEquals(1, list(favorites).getAdapter().getCount());
        assertEquals("dog\n\nውሻ", row(favorites, 0));
        Activity preview = tapRow(favorites, 0).get();
        assertEquals("dog", text(preview, R.id.tvPreviewLang1));
        assertEquals("Favorite", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void previewEditsShowInTheListsOnReturn() {
        AppHost.translate(main, "dog");
        ActivityController<Translator_HistoryActivity> history = openFromDrawer(R.id.nav_hist, Translator_HistoryActivity.class);

        ActivityController<Translator_TranslatePreviewActivity> preview = tapRow(history.get(), 0);
        // History is paused and stopped as it would be when the preview covers it, so the later
        // restart runs its reload path.
        history.pause().stop();
        Button favorite = preview.get().findViewById(R.id.btnPreviewFavorite);
        assertEquals("Add to Favorites", favorite.getText().toString());
        favorite.performClick();
        assertEquals("Remove from Favorites", favorite.getText().toString());
        // The up arrow finishes the preview like the back button would.
        shadowOf(preview.get()).clickMenuItem(android.R.id.home);
        assertTrue(preview.get().isFinishing());
        history.restart().start().resume();
        // The flag written by the preview is in the database, so a fresh Favorites screen lists
        // that row.
        assertEquals(1, list(openFromDrawer(R.id.nav_fav, Translator_FavoriteActivity.class).get()).getAdapter().getCount());

        preview = tapRow(history.get(), 0);
        history.pause().stop();
        preview.get().findViewById(R.id.btnPreviewDelete).performClick();
        assertTrue(preview.get().isFinishing());
        history.restart().start().resume();
        // After the delete the reloaded History is empty and shows its empty-data label again.
        assertEquals(0, list(history.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.get().findViewById(R.id.tvHistory).getVisibility());
    }

    @Test
    public void adapterKeepsTheTableRules() {
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
        // insert returns the new row id, which the test later passes to delete_byID.
        long first = db.insert("dog", "ውሻ", "en", "am", "1");
        db.insert("cat", "ድመት", "en", "am", "0");
        // Saving the same pair again leaves two rows in all, and the id differs from the first, so
        // the duplicate takes the place of the earlier row; its flag "0" also replaces the earlier
        // "1", leaving no favorites.
        long again = db.insert("dog", "ውሻ", "en", "am", "0");
        assertNotEquals(first, again);
        assertEquals(2, db.Historylist().getCount());
        assertEquals(0, db.Favoritelist("1").getCount());

        // Fav matches on the texts and on the tags in order; "am","en" matches no row, so nothing
        // becomes a favorite.
        db.Fav("cat", "ድመት", "am", "en", "1");
        assertEquals(0, db.Favoritelist("1").getCount());
        db.Fav("cat", "ድመት", "en", "am", "1");
        Cursor favorites = db.Favoritelist("1");
        assertTrue(favorites.moveToFirst());
        assertEquals(1, favorites.getCount());
        assertEquals("cat", favorites.getString(favorites.getColumnIndex(SQLiteAdapter.strLang1)));

        // The latest dog row's id removes dog, leaving only cat.
        db.delete_byID((int) again);
        Cursor rest = db.Historylist();
        assertTrue(rest.moveToFirst());
        assertEquals(1, rest.getCount());
        assertEquals("cat", rest.getString(rest.getColumnIndex(SQLiteAdapter.strLang1)));
        // deleteAll empties the whole table regardless of flags.
        db.deleteAll();
        assertEquals(0, db.Historylist().getCount());
        db.close();
    }
}
