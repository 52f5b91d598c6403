/*
 * Shows one of six text entries from a string array resource, chosen through a navigation drawer.
 * initContext loads the array and builds image display options. initViews sets up the toolbar,
 * banner ads, an analytics event and the drawer toggle, then loads the first entry and leaves the
 * drawer open. Each menu tap maps its item id to an array index and a title string and passes them
 * to loadCategory. loadCategory records the selection and refreshes the title, the text and the
 * scroll position.
 */
package com.galvetix.allpashtodrama;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.FacebookAds;

public class OfflineDataActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.naat_txtv)
    TextView mNaat_txtv;
    @BindView(R.id.data_sv)
    ScrollView mData_sv;
    /**
     * Image display rules: a stub drawable while loading or for an empty URI, an error drawable on
     * failure, memory and disk caching, EXIF orientation applied and RGB_565 bitmaps.
     */
    private DisplayImageOptions imageOptions;
    /**
     * selectedItemId starts at 0, which is never a valid resource id, so the first menu selection
     * always loads. selectedIndex is the position in dataItems that is currently shown.
     */
    private int selectedItemId = 0, selectedIndex = 0;
    private String selectedTitle = "Dum Biryani";
    /**
     * Indexed 0 to 5 by the six menu options, so o_data_array needs at least six entries.
     */
    private String[] dataItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_data;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = this;
        exceptionHandling = new AppExceptionHandling(context, null, false);
        dataItems = getResources().getStringArray(R.array.o_data_array);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }

        facebookAds = new FacebookAds(context, getString(R.string.banner_id_offline_data_activity), mAdsLayout);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);
        // setChecked only highlights the item and does not fire the listener, so the listener is
        // called directly on the next line to load entry 0.
        mNavigationView.getMenu().getItem(0).setChecked(true);

        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));

        // The direct listener call closes the drawer, so it must come before this line for the
        // drawer to end up open on first launch.
        mDrawer.openDrawer(mNavigationView);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Example: tapping nav_opt_3 calls loadCategory(id, 2, o_cat_3). Tapping the item that is
        // already selected skips the reload, and an unknown id only closes the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_opt_1) {
            if (id != selectedItemId)
                loadCategory(id, 0, getString(R.string.o_cat_1));
        } else if (id == R.id.nav_opt_2) {
            if (id != selectedItemId)
                loadCategory(id, 1, getString(R.string.o_cat_2));
        } else if (id == R.id.nav_opt_3) {
            if (id != selectedItemId)
                loadCategory(id, 2, getString(R.string.o_cat_3));
        } else if (id == R.id.nav_opt_4) {
            if (id != selectedItemId)
                loadCategory(id, 3, getString(R.string.o_cat_4));
        } else if (id == R.id.nav_opt_5) {
            if (id != selectedItemId)
                loadCategory(id, 4, getString(R.string.o_cat_5));
        } else if (id == R.id.nav_opt_6) {
            if (id != selectedItemId)
                loadCategory(id, 5, getString(R.string.o_cat_6));
        }

        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void loadCategory(int id, int datIndex, String title) {
        selectedItemId = id;
        selectedIndex = datIndex;
        selectedTitle = title;
        // Assumes an action bar exists, which setSupportActionBar in initViews provides when the
        // toolbar is bound.
        getSupportActionBar().setTitle(selectedTitle);
        mNaat_txtv.setText(dataItems[datIndex]);
        // Jumps back to the top so a new entry does not open at the previous entry's scroll
        // offset.
        mData_sv.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            super.onBackPressed();
        }
    }
}
