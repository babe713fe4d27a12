/*
 * Lists every saved translation, favourite or not, and opens a tapped one in the preview screen.
 * getList asks SQLiteAdapter for all rows and copies them into the shared Global.historylist. It
 * then gives that list to the inner ListAdapter, which draws each row as source text, a blank line
 * and the coloured translation. onCreate prepares ads, toolbar and views before the first load,
 * and onRestart and onResume reload so that newly added rows appear on return. The click listener
 * indexes Global.historylist by position, so it depends on the adapter showing that same list.
 */
package lg.translg.englishamharictranslator.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lg.translg.englishamharictranslator.Global;
import lg.translg.englishamharictranslator.Message;
import lg.translg.englishamharictranslator.R;
import lg.translg.englishamharictranslator.SQLiteAdapter;

public class Translator_HistoryActivity extends AppCompatActivity {
    ListView listView;
    TextView emptyView;
    SQLiteAdapter sqliteAdapter;
    InterstitialAd interstitialAd;

    /**
     * Needs sqliteAdapter and emptyView set first, since gethistorylist uses both. listView is
     * assigned before the query, so the click listener has a view even if loading throws.
     */
    private void getList() {
        listView = findViewById(R.id.list);
        Global.historylist = new ArrayList<>();
        Global.historylist = gethistorylist();
        // A fresh adapter replaces the previous one on every refresh.
        listView.setAdapter(new ListAdapter(this, Global.historylist));
    }

    /**
     * Copies every row into a Message with trimmed text. When the table is empty it only shows the
     * empty view, leaving whatever text the layout gives it. The cursor and the adapter are closed
     * on both branches.
     */
    private ArrayList<Message> gethistorylist() {
        ArrayList<Message> list = new ArrayList<>();
        sqliteAdapter.openToRead();
        // The query has no filter, so rows with any fav value are included, in the order SQLite
        // returns them.
        Cursor c = sqliteAdapter.Historylist();
        // The cursor starts on the first row, and the loop reads getCount rows, advancing once per
        // pass.
        c.moveToFirst();
        if (c.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < c.getCount(); i++) {
                Message obj = new Message();
                // _id is an integer column read back as text, so 7 becomes "7".
                String ID = c.getString(c.getColumnIndex("_id")).trim();
                String str1 = c.getString(c.getColumnIndex("strlang1")).trim();
                String str2 = c.getString(c.getColumnIndex("strlang2")).trim();
                String tag1 = c.getString(c.getColumnIndex("taglang1")).trim();
                String tag2 = c.getString(c.getColumnIndex("taglang2")).trim();
                String fav = c.getString(c.getColumnIndex("fav")).trim();
                obj.setID(ID);
                obj.setStrLang1(str1);
                obj.setStrLang2(str2);
                obj.setTagLang1(tag1);
                obj.setTagLang2(tag2);
                obj.setFav(fav);
                list.add(obj);
                c.moveToNext();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        c.close();
        sqliteAdapter.close();
        return list;
    }

    @Override
    public void onBackPressed() {
        // The interstitial shows only if it has loaded, and the screen closes either way.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translator_activity_history);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        // Create ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Begin loading your interstitialAd.
        interstitialAd.loadAd(interstitialRequest);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Created before getList, which opens it for reading.
        sqliteAdapter = new SQLiteAdapter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("History List");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must be found before getList, because the loader sets its visibility.
        emptyView = findViewById(R.id.tvHistory);
        // Exceptions while loading are swallowed, and the list keeps whatever adapter it had, if
        // any.
        try {
            getList();
        } catch (Exception ex) {
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the shared flag that the favourites screen sets when it opens one of its
                // rows.
                Translator_FavoriteActivity.openedFromFavorites = false;
                Intent intent = new Intent(Translator_HistoryActivity.this, Translator_TranslatePreviewActivity.class);
                // The clicked position is valid for Global.historylist because the adapter
                // was built from that same list.
                intent.putExtra("ID", Global.historylist.get(position).getID());
                intent.putExtra("strLang1", Global.historylist.get(position).getStrLang1());
                intent.putExtra("strLang2", Global.historylist.get(position).getStrLang2());
                intent.putExtra("tagLang1", Global.historylist.get(position).getTagLang1());
                intent.putExtra("tagLang2", Global.historylist.get(position).getTagLang2());
                intent.putExtra("Fav", Global.historylist.get(position).getFav());
                // With CLEAR_TOP, an existing preview in this task has the activities above it
                // closed instead of a second preview being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The ad, if ready, is shown right after the preview is started.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the result still comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Coming back runs onRestart and then onResume, so the list is rebuilt twice. On first launch,
     * onResume repeats the load from onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            getList();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            getList();
        } catch (Exception e) {
        }
    }

    /**
     * Adapter over the list passed in. Clicks go to Global.historylist by position, not through
     * getItem or getItemId.
     */
    public class ListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Message> objlist;

        public ListAdapter(Context c, ArrayList<Message> o) {
            context = c;
            objlist = o;
        }

        @Override
        public int getCount() {
            return objlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick always receives id 0.
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores the recycled convertView.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.translator_history_item, null);
            TextView tvName = rowView.findViewById(R.id.tvHistoryName);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString sourceSpannable;
            // Two newlines put a blank line under the source text, so for "hello" this part is
            // "hello\n\n".
            sourceSpannable = new SpannableString(objlist.get(position).getStrLang1() + "\n" + "\n");
            builder.append(sourceSpannable);
            SpannableString translationSpannable = new SpannableString(objlist.get(position).getStrLang2());
            // The span covers index 0 to the translation's length, so only the translation is
            // coloured.
            translationSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#A90004EF")), 0, translationSpannable.length(), 0);
            builder.append(translationSpannable);
            // The size comes from Global.fontsize in scaled pixels, read each time a row is drawn.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontsize);
            tvName.setText(builder, TextView.BufferType.SPANNABLE);
            return rowView;
        }
    }
}
