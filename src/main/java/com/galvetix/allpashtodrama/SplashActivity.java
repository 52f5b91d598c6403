/*
 * Splash screen that shows a StartApp splash ad and starts preparing the dictionary database in
 * the background from initContext. It then polls once a second on the main-thread Handler until
 * the data is ready. The poll starts in onResume and stops in onPause. When it finishes, it opens
 * MainActivity with the INDEX and FROM_NOTIF extras it received and finishes itself. The back key
 * is ignored for the whole time.
 */
package com.galvetix.allpashtodrama;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.wang.avi.AVLoadingIndicatorView;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.sharedPreference.SharedPref;

import java.io.IOException;

public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler();
    @BindView(R.id.avi)
    AVLoadingIndicatorView mAviView;
    /**
     * Serves both as the first wait before polling and as a running total of the time waited,
     * growing by 1000 ms on each poll.
     */
    private long splashDelay = 2000;
    private boolean fromNotification = false;
    private boolean dataLoaded = false, initialized = false, paused = false;
    private int startIndex;
    private Runnable delayedCheck = new Runnable() {
        @Override
        public void run() {
            // keep waiting while data loads, or up to 10s while online
            if ((Constants.isNetworkAvailable(context) && (splashDelay < 10000) || !dataLoaded)) {
                splashDelay = splashDelay + 1000;
                handler.postDelayed(this, 1000);

            } else {
                openMainActivity();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );

    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = this;
        sharedPref = new SharedPref(context);
        // Forwarded unchanged to MainActivity when the splash ends; defaults are 0 and false.
        startIndex = getIntent().getIntExtra("INDEX", 0);
        fromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);
        loadDictionary();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    private void openMainActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", startIndex);
        bundle.putBoolean("FROM_NOTIF", fromNotification);
        openActivity(MainActivity.class, bundle);
        finish();
    }

    void showLoader() {

        mAviView.show();
    }

    void hideLoader() {

        mAviView.hide();
    }

    @Override
    protected void onResume() {
        showLoader();
        paused = false;
        // Removing first means repeated resumes never leave two polling loops running. The restart
        // waits the current splashDelay, which may have grown from earlier polls.
        handler.removeCallbacks(delayedCheck);
        handler.postDelayed(delayedCheck, splashDelay);
        super.onResume();
    }

    @Override
    protected void onPause() {
        hideLoader();
        paused = true;
        // Stopping the poll while paused keeps MainActivity from being opened while this screen is
        // in the background.
        handler.removeCallbacks(delayedCheck);
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        //Disable onBackPressed
    }

    public void loadDictionary() {
        new AsyncTaskHandler().execute("");

    }

    private class AsyncTaskHandler extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            return prepareDatabase(params);
        }

        @Override
        protected void onPostExecute(String result) {
            markReady(result);
        }


        /**
         * Runs on the worker thread. It clears the shared records, prepares the database with a
         * temporary DBManagerDict, closes it, then loads all words through the singleton. Every
         * exception is only printed, so onPostExecute always follows.
         */
        protected String prepareDatabase(String... params) {
            try {
                Constants.records.clear();
                DBManagerDict db = new DBManagerDict(SplashActivity.this);

                try {
                    db.prepareDatabase();
                    db.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                db = DBManagerDict.getInstance(context);
                db.loadAllWords();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void markReady(String result) {
            // Runs on the main thread in onPostExecute, the same thread that reads the flag in
            // delayedCheck. The flag is set even when preparation failed.
            dataLoaded = true;
        }

    }

}
