/*
 * Reads one saved row's texts, language tags, id and favorite flag from the launching intent and
 * shows the two texts at the global font size. The favorite button flips the flag, writes it
 * through SQLiteAdapter and relabels itself. The delete button removes the row by id and closes
 * the screen. Every database write opens the adapter for writing and closes it straight after.
 */
package lg.translg.englishamharictranslator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lg.translg.englishamharictranslator.Global;
import lg.translg.englishamharictranslator.R;
import lg.translg.englishamharictranslator.SQLiteAdapter;

/**
 * Shows one saved translation, handed in by the history or favorite list as extras. Its buttons
 * flip the row's favorite flag and delete the row; the list reloads on return.
 */
public class Translator_TranslatePreviewActivity extends AppCompatActivity {
    SQLiteAdapter sqliteAdapter;
    Button favoriteButton;
    /**
     * Row id as a string; it is parsed only when deleting, so a missing or non-numeric extra fails
     * only when the delete button is pressed.
     */
    String ID;
    String strLang1;
    String strLang2;
    String tagLang1;
    String tagLang2;
    /**
     * Favorite flag as "1" or "0"; any other value, including null when the extra is absent,
     * counts as not favorite and toggles to "1".
     */
    String fav;

    /**
     * Button label follows the current flag, so it is called once after loading and again after
     * every toggle.
     */
    private void showFavorite() {
        favoriteButton.setText("1".equals(fav) ? "Remove from Favorites" : "Add to Favorites");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from a static flag kept by the favorite screen, not from the intent, so
        // it reflects whichever list set that flag last.
        toolbar.setTitle(Translator_FavoriteActivity.openedFromFavorites ? "Favorite" : "History");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sqliteAdapter = new SQLiteAdapter(this);
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        strLang1 = intent.getStringExtra("strLang1");
        strLang2 = intent.getStringExtra("strLang2");
        tagLang1 = intent.getStringExtra("tagLang1");
        tagLang2 = intent.getStringExtra("tagLang2");
        fav = intent.getStringExtra("Fav");
        TextView tvLang1 = findViewById(R.id.tvPreviewLang1);
        TextView tvLang2 = findViewById(R.id.tvPreviewLang2);
        tvLang1.setText(strLang1);
        tvLang2.setText(strLang2);
        // The font size is read once at creation; a change made in settings shows here only when
        // the screen is opened again.
        tvLang1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        tvLang2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
        favoriteButton = findViewById(R.id.btnPreviewFavorite);
        showFavorite();
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new flag is worked out before the write, so the database, label and toast
                // all get the same value: "0" becomes "1" and "1" becomes "0".
                fav = "1".equals(fav) ? "0" : "1";
                sqliteAdapter.openToWrite();
                // The row is matched by its texts and both language tags, not by ID; the adapter
                // test shows that tags given in swapped order update no row.
                sqliteAdapter.Fav(strLang1, strLang2, tagLang1, tagLang2, fav);
                sqliteAdapter.close();
                showFavorite();
                Toast.makeText(getApplicationContext(), "1".equals(fav) ? "Added To favorite" : "Removed From favorite", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btnPreviewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sqliteAdapter.openToWrite();
                // Deleting goes by the numeric id; finishing lets the list screen beneath reload
                // without this row.
                sqliteAdapter.delete_byID(Integer.parseInt(ID));
                sqliteAdapter.close();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
