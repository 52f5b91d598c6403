/*
 * Shows one web page per navigation-drawer category in a WebView. The toolbar menu can refresh the
 * page or save a snapshot of the page area as a JPEG. A drawer tap runs onNavigationItemSelected,
 * which checks the network and calls loadCategory to load urls[category]; myWebViewClient then
 * switches between the progress and error layouts. networkError and pageError are shared by all
 * these paths; networkError decides which menu onCreateOptionsMenu inflates, so every change to it
 * is followed by invalidateOptionsMenu. Back presses step the WebView back and schedule
 * backRunnable to drain its history. A StartApp interstitial is loaded on resume and shown on a
 * category load once it is ready.
 */
package com.galvetix.allpashtodrama;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.FacebookAds;
import com.galvetix.helper.FileIOUtils;

import java.util.concurrent.TimeUnit;

public class ImageDataActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.img_error)
    ImageView mImgError;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.web_main)
    RelativeLayout mLayoutMainView;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    /**
     * Indexed by category 0 to 10 from the drawer branches, so the i_data_array resource needs at
     * least 11 entries or loadCategory throws.
     */
    private String[] urls;
    private myWebViewClient webViewClient;
    /**
     * The current values record the last category loaded, so refresh() can load it again.
     */
    private String noNetworkMessage = "", errorMessage = "", currentTitle="Home";
    /**
     * networkError selects the refresh-only menu; pageError keeps the WebView hidden in
     * onPageFinished after a failed load.
     */
    private boolean networkError = false, loadingFlag = false,pageError = false;
    private int currentNavId=0,currentCategory=0, refreshIntervalMs =30000;
    /**
     * Counts clearWebHistory runs; it is reset to 0 on the second run.
     */
    private int backPressCount = 0;
    private Handler handler = new Handler();
    /**
     * Used only to post and remove backRunnable.
     */
    private Handler refreshHandler = new Handler();
    private StartAppAd startAppAd = new StartAppAd(this);


    /**
     * Removes any other pending copy of itself, then drains the history; clearWebHistory may post
     * it once more.
     */
    private Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            refreshHandler.removeCallbacks(backRunnable);
            clearWebHistory();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_data;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        // The context field comes from BaseActivity and is used below for toasts and the Facebook
        // banner.
        context = this;
        noNetworkMessage = getResources().getString(R.string.no_network);
        errorMessage = getResources().getString(R.string.went_wrong);
        // Page URLs come from a string-array resource, in drawer order.
        urls = getResources().getStringArray(R.array.i_data_array);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }

        //Checking a network connection
        checkNetwork();

        // The banner is placed inside mAdsLayout.
        this.facebookAds = new FacebookAds(this.context, getString(R.string.banner_id_image_data_activity), mAdsLayout);

        // Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);


        // Links the drawer to the toolbar's navigation button; syncState makes the button match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);
        //making default selection in navigation drawer.
        mNavigationView.getMenu().getItem(0).setChecked(true);
        // Calling the listener directly runs the same path as a tap, which loads category 0 and
        // sets the title when online.
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
        // The selection above closes the drawer when online, so it is opened again here and shows
        // at startup either way.
        mDrawer.openDrawer(mNavigationView);

        //WebView setup
        webViewClient = new myWebViewClient();
        mWebView.setWebViewClient(webViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSaveFormData(false);
        // urls[0] belongs to category 0, the default selection made above.
        mWebView.loadUrl(urls[0]);

    }

    @Override
    protected void onResume() {
        super.onResume();

        //loading start app ad
        if (!startAppAd.isReady()) {
            // Loads only when no ad is ready, so a ready ad is kept for loadCategory; both
            // callbacks just log.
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

    /**
     * When offline, swaps the WebView for the no-network layout and returns false. networkError
     * then makes the menu offer only refresh. When online it changes nothing, so hiding an earlier
     * error layout is left to refresh() and loadCategory().
     */
    private boolean checkNetwork() {
        boolean networkAvailable = true;
        if(! Constants.isNetworkAvailable(this)) {
            networkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            networkAvailable = false;
        }
        return networkAvailable;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any error flag gives menu_refresh; otherwise menu_image, which holds the download
        // action.
        if(networkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_image, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_refresh:
                refresh();
                return true;
            // Saves what is currently drawn in the page area.
            case R.id.action_download: {
                saveImage();
                return true;
            }
        }

        // Items not handled here, including the toolbar home button, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void saveImage() {
        // With the drawing cache enabled, getDrawingCache returns a bitmap of mLayoutMainView as
        // it is drawn; the cache is disabled again at the end.
        mLayoutMainView.setDrawingCacheEnabled(true);
        Bitmap bmap = mLayoutMainView.getDrawingCache();
        // Whole seconds since the epoch; for example, 1700000000123 ms becomes "1700000000" and
        // the file name "Image_1700000000", so two saves in the same second get the same name.
        String time = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        String fileName = "Image_" + time;

        String result = "";

        if(bmap != null) {
            // A return value of 0 is treated as failure and any other value as success.
            if(FileIOUtils.saveJpegToStorage(context, bmap, fileName) == 0) {
                result = "Error in saving image, please try again.";
                Constants.showToast(context, result);
            } else {
                result = "Saved Successful";
                Constants.showToast(context, result);
            }
        } else {
            result = "Error in saving image, please try again.";
            Constants.showToast(context, result);
        }

        mLayoutMainView.setDrawingCacheEnabled(false);
    }

    /**
     * Handles a click on a navigation drawer item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // When offline, checkNetwork has already swapped in the no-network layout before any
        // branch runs.
        boolean isNetworkAvailable =  checkNetwork();
        // Each branch maps item n to category n−1; for example, nav_opt_3 loads urls[2] titled
        // i_cat_3. Tapping the current item again, or tapping while offline, loads nothing.
        if(id == R.id.nav_opt_1 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 0, getString(R.string.i_cat_1));
        }
        else if(id == R.id.nav_opt_2 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 1, getString(R.string.i_cat_2));
        }
        else if(id == R.id.nav_opt_3 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 2, getString(R.string.i_cat_3));
        }
        else if(id == R.id.nav_opt_4 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 3, getString(R.string.i_cat_4));
        }
        else if(id == R.id.nav_opt_5 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 4, getString(R.string.i_cat_5));
        }
        else if(id == R.id.nav_opt_6 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 5, getString(R.string.i_cat_6));
        }
        else if(id == R.id.nav_opt_7 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 6, getString(R.string.i_cat_7));
        }
        else if(id == R.id.nav_opt_8 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 7, getString(R.string.i_cat_8));
        }
        else if(id == R.id.nav_opt_9 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 8, getString(R.string.i_cat_9));
        }
        else if(id == R.id.nav_opt_10 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 9, getString(R.string.i_cat_10));
        }
        else if(id == R.id.nav_opt_11 && id!=currentNavId && isNetworkAvailable){
            loadCategory(id, 10, getString(R.string.i_cat_11));
        }

        // Online, the drawer closes even when nothing was loaded; offline, it stays open and a
        // toast is shown.
        if(isNetworkAvailable) {
            mDrawer.closeDrawer(GravityCompat.START);
        }else{
            Constants.showToast(context, getResources().getString(R.string.no_internet));
        }

        // NavigationView shows the item as selected only when this returns true, so the checked
        // item stays unchanged while offline.
        return isNetworkAvailable;
    }

    /**
     * Shows a ready interstitial, clears an earlier error, cancels pending requests tagged with
     * this activity, then loads urls[category].
     */
    private void loadCategory(int navId, int category, String title) {

        // Shown on every load that goes through here, including reloads from refresh().
        if(startAppAd.isReady()){
            startAppAd.showAd();
        }

        currentNavId = navId;
        currentCategory = category;
        currentTitle = title;
        pageError = false;
        // Clearing both flags lets onPageFinished show the WebView and brings the full menu back.
        networkError = false;
        mLayoutNetwork.setVisibility(View.GONE);
        invalidateOptionsMenu();
        getSupportActionBar().setTitle(currentTitle);
        ConstantsApi.getInstance(this).cancelRequests(this);
        mProgressBar.setVisibility(View.GONE);
        // Both progress views are hidden here; onPageStarted shows the progress layout again when
        // the load begins.
        mLayoutProgress.setVisibility(View.GONE);
        mWebView.loadUrl(urls[currentCategory]);
    }

    /**
     * Handles offline the same way checkNetwork does; when online it also removes the error
     * layout, shows the WebView and reloads the current category.
     */
    public void refresh() {
        if (!Constants.isNetworkAvailable(this)) {
            networkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            networkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            // checkNetwork and onReceivedError hide the WebView, and this is where it is shown
            // again before reloading.
            mWebView.setVisibility(View.VISIBLE);
            loadCategory(currentNavId, currentCategory, currentTitle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending history drain once the activity is no longer in the foreground.
        refreshHandler.removeCallbacks(backRunnable);
    }

    /**
     * Runs WebView callbacks that move the screen between the progress, page and error layouts; it
     * also clears history as each page starts and finishes.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.clearHistory();
            super.onPageFinished(view, url);
            // After onReceivedError, pageError keeps the WebView hidden even though the page
            // reports finished.
            if(!pageError) {
                mWebView.setVisibility(View.VISIBLE);
            }
            mLayoutProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            mWebView.clearHistory();
            mLayoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // networkError switches to the refresh-only menu, and pageError holds the WebView
            // hidden until loadCategory clears it.
            pageError = true;
            networkError = true;
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
            mTvError.setText(errorMessage);
            mImgError.setImageResource(R.drawable.ic_face);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView loads no URL that the page itself navigates to;
            // pages arrive only through loadUrl.
            return true;
        }
    }

    /**
     * Calls goBack while canGoBack reports true. The first run leaves backPressCount at 1 and
     * posts backRunnable for 500 ms later; the second run reaches 2, resets the count to 0 and
     * posts nothing, so each trigger drains the history twice.
     */
    private void clearWebHistory() {
        ++backPressCount;
        boolean canExit = false;
        do{
            if(mWebView.canGoBack()){
                canExit = true;
                mWebView.goBack();
            }else{
                canExit = false;
            }
        }while(canExit);

        if(backPressCount < 2){
            refreshHandler.postDelayed(backRunnable, 500);
        }else {
            backPressCount = 0;
            refreshHandler.removeCallbacks(backRunnable);
        }
    }

    /**
     * Handling the device back button press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first; otherwise it steps the WebView back if possible; if
        // neither applies, default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean drawerClosed = false;
            boolean isNavigated = false;
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
                drawerClosed = true;
            }

            if (mWebView.canGoBack() && !drawerClosed) {
                isNavigated = true;
                mWebView.goBack();
                // Removing before posting leaves one pending drain, which runs 500 ms after the
                // latest back press.
                refreshHandler.removeCallbacks(backRunnable);
                refreshHandler.postDelayed(backRunnable, 500);
            }

            if (drawerClosed || isNavigated) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
