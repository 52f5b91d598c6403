/*
 * Settings screen with a keep-history switch stored through SharedPref, a button that clears the
 * history table, a link to the developer page and a rate-us link. The click methods have the
 * public void (View) signature that layout onClick attributes require. The history flag is read
 * once in initViews, and each switch change writes straight back to preferences.
 */
package com.galvetix.allpashtodrama;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.DBManagerDict;
import com.galvetix.sharedPreference.SharedPref;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_k_history)
    Switch switchHistory;
    @BindView(R.id.switch_w_day)
    Switch switchWordNotif;

    /**
     * Mirrors the switch state and is saved on every change.
     */
    boolean historyEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = this;

        sharedPref = new SharedPref(context);
        exceptionHandling = new AppExceptionHandling(context, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Clears the title so the toolbar shows only the back icon.
            getSupportActionBar().setTitle(null);

            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar icon behaves exactly like the system back key.
                    onBackPressed();
                }
            });
        }
        // Unboxing throws if the "is_keep_history" entry is null.
        historyEnabled = sharedPref.getSettings().get("is_keep_history");
        // Setting the initial state before attaching the listener keeps this load from writing the
        // same value back to preferences.
        switchHistory.setChecked(historyEnabled);
        switchHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean choice) {
                historyEnabled = choice;
                // The switch already holds this value, so the call changes nothing and does not
                // fire the listener again.
                switchHistory.setChecked(historyEnabled);
                sharedPref.setKeepHistory(historyEnabled);


            }
        });

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void onClickClear(View v) {
        // Clears history through the shared DBManagerDict instance, then confirms with a toast.
        DBManagerDict db = DBManagerDict.getInstance(context);
        db.clearHistory();
        Constants.showToast(context, "History Clear!");
    }

    public void onMoreApps(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.developerUrl)));
    }

    public void onClickRateUs(View v) {
        // The market URL needs an installed store app. If none can handle it,
        // ActivityNotFoundException routes to the web store URL instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketUrl)));

        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.playStoreUrl)));
        }
    }

}
