/*
 * Runs the home screen: a navigation drawer, four buttons that open content screens, a settings
 * dialog that turns a daily notification alarm on or off, and a rating prompt shown on back. The
 * stored notification flag is read in initContext, and the alarm is rescheduled at startup when
 * the flag is on. showSettingsDialog edits notificationEnabled through dialog callbacks and writes
 * it back only on confirm. A StartApp interstitial is loaded in onResume and shown after a content
 * button only if it is already loaded. The rate-us flag in SharedPref decides whether back leaves
 * the screen or shows the prompt.
 */
package com.galvetix.allpashtodrama;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.FacebookAds;
import com.galvetix.listener.DialogClickListener;
import com.galvetix.listener.OptionDialogClickListener;
import com.galvetix.sharedPreference.SharedPref;

/**
 * Home screen with the navigation drawer, the on/off setting stored through isDailyNotification,
 * and the rate-us prompt shown on back. The DialogClickListener callbacks below answer that prompt.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, DialogClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;

    /**
     * Interstitial shared by the four onClick handlers; onResume loads it and the handlers only
     * show it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Outside the settings dialog this mirrors sharedPref.isDailyNotification(). While the dialog
     * is open it holds the choice not yet confirmed.
     */
    private boolean notificationEnabled = true;
    private String currentScreen = "Home";
    private int tapCount = 0;
    private int visitCount = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContext(final Bundle savedInstanceState) {
        context = MainActivity.this;
        sharedPref = new SharedPref(this);
        exceptionHandling = new AppExceptionHandling(context, null, false);
        // The cancel call runs before the schedule call, so each launch with the setting on
        // restarts the daily alarm rather than adding a second one.
        notificationEnabled = sharedPref.isDailyNotification();
        if (notificationEnabled) {
            Constants.cancelDailyAlarm(context);
            Constants.scheduleDailyAlarm(context);
        }
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }
        // Uses context, which initContext assigns, and puts the banner into mAdsLayout.
        facebookAds= new FacebookAds(context, getString(R.string.banner_id_main_activity),mAdsLayout);

        //analytics code
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Screen");
        ((Global) MainActivity.this.getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        // this is for drawer navigation
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener keeps the toolbar icon in step with the
        // drawer; syncState sets the icon to match the drawer's state right now.
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_settings is handled here; every other id falls through to the superclass.
        switch (id) {
            case R.id.action_settings:
                showSettingsDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSettingsDialog() {
        AppExceptionHandling exceptionManager = new AppExceptionHandling(this,
                new OptionDialogClickListener() {
                    @Override
                    public void onOptionChanged(int which) {
                        // Index 0 means on and any other index means off, so a third option would
                        // also count as off.
                        if (which == 0)
                            notificationEnabled = true;
                        else
                            notificationEnabled = false;
                    }

                    @Override
                    public void onConfirm() {
                        // Writes and logs only when the choice differs from the stored value. For
                        // example, with the stored value true, picking index 1 stores false,
                        // cancels the alarm and logs "Off"; picking index 0 instead changes
                        // nothing and logs nothing.
                        if (sharedPref.isDailyNotification() != notificationEnabled) {
                            sharedPref.setDailyNotification(notificationEnabled);
                            String action = notificationEnabled ? "On" : "Off";
                            if (notificationEnabled) {
                                Constants.cancelDailyAlarm(context);
                                Constants.scheduleDailyAlarm(context);
                            } else {
                                Constants.cancelDailyAlarm(context);
                            }

                            //analytics code
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
                            ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Drops the unconfirmed choice so notificationEnabled matches the stored
                        // value again.
                        notificationEnabled = sharedPref.isDailyNotification();
                    }
                });
        // Preselects the option that matches the current setting.
        exceptionManager.showSingleChoice(notificationEnabled);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, Constants.appName);
            share.putExtra(Intent.EXTRA_TEXT, Constants.shareText);
            startActivity(Intent.createChooser(share, "Share via"));
        } else if (id == R.id.nav_rate) {
            openRatingPage();
        } else if (id == R.id.nav_more) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.developerUrl));
            startActivity(browserIntent);
        } else if (id == R.id.nav_about) {
            Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(aboutIntent);
        }
        // Closes the drawer after any item, including ids not handled above, and returns true so
        // the item is marked as selected.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts the next screen first and then shows the interstitial only if one is already loaded;
     * it never waits for an ad.
     */
    public void onClickVideo(View view) {
        openActivity(VideoDataActivity.class);
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    public void onClickImage(View view) {
        openActivity(ImageDataActivity.class);
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    public void onClickOffline(View view) {
        openActivity(OfflineDataActivity.class);
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    public void onClickDictionary(View view) {
        openActivity(MainTabActivity.class);
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    /**
     * Tries marketUrl first and falls back to playStoreUrl when no activity can handle it; the
     * fallback call is not inside the try.
     */
    private void openRatingPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketUrl)));
        } catch (ActivityNotFoundException anf) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)));
        }
    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegativeClick() {
        // Setting the flag before leaving means the next back press exits without the prompt.
        sharedPref.setRateUsShown(true);
        openRatingPage();
    }

    @Override
    public void onNeutralClick() {
        // Finishes without setting the rate-us flag, so the prompt returns on a later back press.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, and only then does the rate-us flag
        // choose between leaving normally and showing the prompt.
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            if (sharedPref.isRateUsShown()) {
                super.onBackPressed();
            } else {
                AppExceptionHandling exceptionHandling = new AppExceptionHandling(this, this);
                exceptionHandling.showMessage("Rating & Feedback", "We would like to know your experience, please give us your feedback.");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when no ad is ready, so an ad that is already loaded is kept; both callbacks
        // just log.
        if (!startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onReceiveAd");
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.d("Interstitial Ad", "onFailedToReceiveAd");
                }
            });
        }
    }
}
