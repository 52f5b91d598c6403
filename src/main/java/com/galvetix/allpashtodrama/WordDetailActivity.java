/*
 * Shows one dictionary word passed in through the intent. The user can mark it as a favorite and
 * hear the English word spoken, and the word can be saved to history. initContext reads the intent
 * extras and starts the text-to-speech engine. initViews relies on the record, sharedPref and
 * context set there, so initContext has to run first. initViews fills the two text views, asks the
 * dictionary database whether the word is a favorite and redraws the menu to match. It may then
 * queue a history write on an AsyncTask. The favorite icon follows isFavorite, and toggleFavorite
 * changes that flag only after the database reports success.
 */
package com.galvetix.allpashtodrama;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.helper.FacebookAds;
import com.galvetix.model.Record;
import com.galvetix.sharedPreference.SharedPref;

import java.util.HashMap;
import java.util.Locale;

public class WordDetailActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * The parcelable read from the "WORD" extra. The display, the favorite row and the history row
     * all take their values from its fields.
     */
    Record record;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.top_ad_view)
    View mTopAd_view;
    TextToSpeech tts;
    /**
     * Drives the menu icon. initViews sets it from the database, and toggleFavorite flips it only
     * on a successful write.
     */
    boolean isFavorite = false;
    /**
     * Read from the "URDU" extra, defaulting to true. It is saved inverted in the is_urdu column:
     * true becomes 0 and false becomes 1.
     */
    boolean isUrdu;
    /**
     * When true, the visit is not written to history.
     */
    boolean fromNotification;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_eng_word)
    TextView tvEngWord;
    @BindView(R.id.tv_urdu_word)
    TextView tvUrduWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = WordDetailActivity.this;
        sharedPref=new SharedPref(context);
        exceptionHandling = new AppExceptionHandling(context, null, false);
        record = getIntent().getParcelableExtra("WORD");
        isUrdu = getIntent().getBooleanExtra("URDU", true);
        fromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);
        // The engine binds asynchronously. Its language is set only in onInit, once this activity
        // is called back as the listener.
        tts = new TextToSpeech(context, this);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The top ad view is made visible before it is handed to FacebookAds along with the ads
        // container.
        mTopAd_view.setVisibility(View.VISIBLE);
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_word_detail), mAdsLayout,mTopAd_view);

        //Log screen view to firebase
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Word Detail Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        tvEngWord.setText(record.engWord);
        tvUrduWord.setText(record.urduWord);
        // The lookup runs on the UI thread. invalidateOptionsMenu makes onCreateOptionsMenu run
        // again so the icon reflects the stored state.
        isFavorite = DBManagerDict.getInstance(context).isFavorite(record.wordId);
        invalidateOptionsMenu();
        // History is recorded only when the keep-history setting is on and the screen was not
        // opened from a notification.
        if (sharedPref.isKeepHistory() && !fromNotification)
            recordHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_dic, menu);
        // The icon is chosen fresh on every menu rebuild: ic_favrt_h when the word is a favorite,
        // ic_favrt_r otherwise.
        if (isFavorite)
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favrt_h);
        else
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favrt_r);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_favorite) {
            toggleFavorite();
            return true;
        }
        // Only the favorite item is handled here. Other items, including anything the superclass
        // handles, fall through.
        return super.onOptionsItemSelected(item);
    }
    private void toggleFavorite() {
        if (isFavorite) {
            // If removeFavorite returns false, neither the flag nor the icon changes.
            if (DBManagerDict.getInstance(context).removeFavorite(record.wordId)) {
                isFavorite = false;
                invalidateOptionsMenu();
            }
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("word_id", record.wordId);
            contentValues.put("urdu_word", record.urduWord);
            contentValues.put("eng_word", record.engWord);
            if (isUrdu)
                contentValues.put("is_urdu", 0);
            else
                contentValues.put("is_urdu", 1);

            // The selection "word_id = ?" is bound to the word id. Only a positive row count marks
            // the word as a favorite and refreshes the icon.
            int rows = DBManagerDict.getInstance(context).updateOrInsert("favorites", null, contentValues, "word_id" +
                    " = ?", new String[]{String.valueOf(record.wordId)});
            if (rows > 0) {
                isFavorite = true;
                invalidateOptionsMenu();
            }
        }
    }
    /**
     * Builds the same row shape as a favorite but targets the "history" table. It runs on the
     * AsyncTask's worker thread, and its row count is not checked.
     */
    private void insertHistory() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("word_id", record.wordId);
        contentValues.put("urdu_word", record.urduWord);
        contentValues.put("eng_word", record.engWord);
        if (isUrdu)
            contentValues.put("is_urdu", 0);
        else
            contentValues.put("is_urdu", 1);
        DBManagerDict.getInstance(WordDetailActivity.this).updateOrInsert("history", null, contentValues, "word_id" +
                " = ?", new String[]{String.valueOf(record.wordId)});
    }
    public void pronounceWord(View view) {
        // From API 21 on, speak takes a Bundle and an utterance id. Older versions use the HashMap
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speakWord(record.engWord);
        } else {
            speakBelowLollipop(record.engWord);
        }
    }
    @Override
    public void onInit(int status) {
        // The engine takes a language only once it is bound, which this callback reports.
        tts.setLanguage(Locale.US);
    }

    @SuppressWarnings("deprecation")
    private void speakBelowLollipop(String messageToRead) {
        HashMap<String, String> map = new HashMap<>();
        // Every utterance on this path shares the fixed id "MessageId".
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        // QUEUE_FLUSH drops whatever is still being spoken, so a repeated tap restarts the word
        // instead of queuing it.
        tts.speak(messageToRead, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakWord(String messageToRead) {
        // The utterance id is this activity's hash code as text, so it is the same for every tap
        // on one screen.
        String utteranceId = this.hashCode() + "";
        tts.speak(messageToRead, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    @Override
    protected void onDestroy() {
        // Shutting the engine down releases its service binding before the activity is torn down.
        tts.shutdown();
        super.onDestroy();
    }
    public void recordHistory() {
        AsyncTaskHandler asyncHandler = new AsyncTaskHandler();
        // The "" argument only satisfies execute's varargs; recordInBackground does not read it.
        asyncHandler.execute("");
    }

    private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return recordInBackground(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onResult(s);
        }

        /**
         * Any exception from the database write is caught and printed, so a failed history insert
         * cannot end the worker. "" is returned either way.
         */
        protected String recordInBackground(String... params) {
            try {
                insertHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Nothing happens after the write, so onPostExecute has no visible effect.
         */
        protected void onResult(String result) {
        }
    }

}
