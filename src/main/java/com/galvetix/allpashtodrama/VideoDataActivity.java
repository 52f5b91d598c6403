/*
 * Shows a paged list of videos for one of ten categories chosen from the navigation drawer, and
 * opens VideoActivity for a tapped item. Choosing a category resets the paging state. It then
 * restores the list from a JSON cache in shared preferences if that cache was saved less than two
 * days earlier; otherwise it calls loadVideos. The loadVideos callback appends results, writes the
 * whole list back to the cache and rebuilds the adapter. Scrolling to the end fetches the next
 * page by nextPageToken while isLoading is false and hasNextPage is true. Losing the network swaps
 * the list for an error layout and the menu for a refresh action. onResume selects the first
 * category whenever no list is loaded and a network is available.
 */
package com.galvetix.allpashtodrama;

import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galvetix.adapter.VideoListAdapter;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.DownloadVideoList;
import com.galvetix.helper.FacebookAds;
import com.galvetix.model.VideoIndexItem;
import com.galvetix.model.VideosResponseModel;
import com.galvetix.sharedPreference.SharedPref;

import java.util.ArrayList;

public class VideoDataActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.data_listView)
    ListView mVideoListView;
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.img_error)
    ImageView mImgError;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    @BindView(R.id.ads_layout)
    LinearLayout mAdsLayout;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    /**
     * Interstitial loaded in onResume and shown right after a video is opened, if it is ready by
     * then.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    private DownloadVideoList downloader;
    private VideoListAdapter videoAdapter;

    private DisplayImageOptions imageOptions;
    /**
     * Serves as the cache container: its items and page token are serialized as JSON under
     * cacheKey.
     */
    private VideosResponseModel responseModel = new VideosResponseModel();
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();

    /**
     * Entries from v_data_array, indexed by categoryIndex and passed to fetchVideoList as the
     * category's query value.
     */
    private String[] categoryNames;

    /**
     * pageNumber starts at 1. Page 1 shows the full progress bar and later pages show the footer
     * layout. emptyPageCount counts fetches that added too few items.
     */
    private int selectedNavId = 0, categoryIndex = 0, emptyPageCount = 0, pageNumber = 1, visibleItemCount = 0, scrollState = 0;

    /**
     * isLoading is true only while a fetch is in flight. The scroll handler requests more only when
     * it is false.
     */
    private boolean initialLoad = true, networkDown = false, isLoading = true, pendingReload = false, listLoaded = false, hasNextPage = true;

    /**
     * cacheKey and dateKey are rebuilt from the category title in selectCategory.
     */
    private String cacheKey = "", dateKey = "", categoryTitle = "Home", noNetworkMessage = "", errorMessage = "";
    /**
     * The selected fields hold the tapped item's data until openVideoPlayer puts them into the
     * intent extras.
     */
    private String selectedVideoId = "", selectedVideoTitle = "", selectedVideoThumb = "", fallbackText = "", nextPageToken = "";

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = this;
        noNetworkMessage = getResources().getString(R.string.no_network);
        errorMessage = getResources().getString(R.string.went_wrong);
        categoryNames = getResources().getStringArray(R.array.v_data_array);

        sharedPref = new SharedPref(context);
        exceptionHandling = new AppExceptionHandling(context, null, false);

        // Shows a stub image while loading or when the URI is empty, and an error image on
        // failure. Images are cached in memory and on disk, and RGB_565 decodes bitmaps at two
        // bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The list listeners are set up here before any category loads, so every later adapter
        // swap keeps click and scroll handling.
        mVideoListView.setOnItemClickListener(this);
        mVideoListView.setOnScrollListener(this);
        downloader = new DownloadVideoList(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_data;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
        }
        // The banner goes into mAdsLayout; retryLoad later uses the same object to request an
        // interstitial.
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_video_list), mAdsLayout);

        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Main Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);
        // The drawer starts open so the category choices are visible on launch.
        mDrawer.openDrawer(mNavigationView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // networkDown chooses the menu: the refresh action while offline, and the favorites menu
        // otherwise.
        if (networkDown)
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        else
            getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                openFavorites();
                return true;
            case R.id.action_refresh:
                retryLoad();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the favorites screen only when at least one favorite row exists; otherwise it shows a
     * toast. The cursor and database are closed in both cases.
     */
    public void openFavorites() {
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        Cursor cur = dbManager.getFavorites();
        if (cur.moveToFirst())
            openActivity(FavoritesVideoListActivity.class);
        else
            Constants.showToast(this, "No favorites added");
        cur.close();
        dbManager.close();
    }

    /**
     * Returns the current network availability and brings the UI in line with it. When offline,
     * the error layout replaces the list and footer. On the first online call after a loss, the
     * list comes back. The menu is refreshed so onCreateOptionsMenu picks up networkDown.
     */
    private boolean checkConnectivity() {
        boolean networkOnline = Constants.isNetworkAvailable(this);
        if (networkOnline) {
            if (networkDown) {
                networkDown = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        } else {
            networkDown = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
        return networkOnline;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean networkOnline = checkConnectivity();

        // Each of the ten items maps to categoryIndex 0 to 9 and a title string. Re-selecting the
        // active category, or selecting while offline, loads nothing.
        if (id == R.id.nav_opt_1 && id != selectedNavId && networkOnline) {
            selectCategory(id, 0, getString(R.string.cat_1));
        } else if (id == R.id.nav_opt_2 && id != selectedNavId && networkOnline) {
            selectCategory(id, 1, getString(R.string.v_cat_2));
        } else if (id == R.id.nav_opt_3 && id != selectedNavId && networkOnline) {
            selectCategory(id, 2, getString(R.string.v_cat_3));
        } else if (id == R.id.nav_opt_4 && id != selectedNavId && networkOnline) {
            selectCategory(id, 3, getString(R.string.v_cat_4));
        } else if (id == R.id.nav_opt_5 && id != selectedNavId && networkOnline) {
            selectCategory(id, 4, getString(R.string.v_cat_5));
        } else if (id == R.id.nav_opt_6 && id != selectedNavId && networkOnline) {
            selectCategory(id, 5, getString(R.string.v_cat_6));
        } else if (id == R.id.nav_opt_7 && id != selectedNavId && networkOnline) {
            selectCategory(id, 6, getString(R.string.v_cat_7));
        } else if (id == R.id.nav_opt_8 && id != selectedNavId && networkOnline) {
            selectCategory(id, 7, getString(R.string.v_cat_8));
        } else if (id == R.id.nav_opt_9 && id != selectedNavId && networkOnline) {
            selectCategory(id, 8, getString(R.string.v_cat_9));
        } else if (id == R.id.nav_opt_10 && id != selectedNavId && networkOnline) {
            selectCategory(id, 9, getString(R.string.v_cat_10));
        }


        // Returning networkOnline tells the NavigationView whether to mark the item as selected;
        // the drawer stays open while offline.
        if (networkOnline) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            Constants.showToast(context, getResources().getString(R.string.no_internet));
        }
        return networkOnline;
    }

    private void selectCategory(int resId, int position, String catTitle) {
        selectedNavId = resId;
        categoryIndex = position;
        categoryTitle = catTitle;
        getSupportActionBar().setTitle(categoryTitle);
        // In-flight requests for this activity are cancelled before the paging state is reset, so
        // they cannot append to the list being rebuilt.
        ConstantsApi.getInstance(this).cancelRequests(this);
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
        boolean dataValid = false;
        pageNumber = 1;
        emptyPageCount = 0;
        nextPageToken = "";
        listLoaded = false;
        videoItems.clear();
        // Spaces become underscores, so a title "Top Rated" gives the keys "Top_Rated_data" and
        // "Top_Rated_date".
        String alteredCat = categoryTitle.replace(" ", "_");
        cacheKey = alteredCat + "_data";
        dateKey = alteredCat + "_date";
        String storedDate = sharedPref.getString(dateKey);
        // A missing date means there is no cache. Otherwise the cache is fresh when getDaysBetween
        // returns less than 2, so a difference of 0 or 1 qualifies.
        if (!storedDate.equals("")) {
            String currentDate = Constants.getCurrentDateTime(context);
            long dateDifference = Constants.getDaysBetween(context, currentDate, storedDate);
            dataValid = dateDifference < 2;
        }
        if (dataValid) {
            String storedData = sharedPref.getString(cacheKey);
            if (!storedData.equals("")) {
                responseModel = Constants.fromJson(storedData, VideosResponseModel.class);
                nextPageToken = responseModel.getNextPageToken();
                // videoItems is replaced by the list from the cache, so later page fetches append
                // to the restored items.
                videoItems = responseModel.getItems();
                if (videoItems.size() > 0) {
                    // Clearing isLoading and advancing pageNumber past 1 lets the next scroll fetch
                    // the following page, with the footer progress instead of the full progress
                    // bar.
                    isLoading = false;
                    if (nextPageToken.equals(""))
                        hasNextPage = false;
                    else
                        hasNextPage = true;
                    pageNumber = pageNumber + 1;
                    listLoaded = true;
                    pendingReload = false;
                    videoAdapter = new VideoListAdapter(context, imageOptions, videoItems);
                    mVideoListView.setAdapter(videoAdapter);
                } else {
                    dataValid = false;
                }
            } else {
                dataValid = false;
            }
        }
        // Falls back to the network when the cache is stale, missing or holds no items.
        if (!dataValid) {
            loadVideos();
        }
    }

    /**
     * When offline, it shows the error state and clears isLoading. When online, it hides the error
     * layout, requests an interstitial and re-runs selectCategory for the current category, which
     * rebuilds the list from the cache or the network.
     */
    public void retryLoad() {
        if (!Constants.isNetworkAvailable(this)) {
            networkDown = true;
            isLoading = false;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            networkDown = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            facebookAds.loadInterstitial(false);
            mVideoListView.setVisibility(View.VISIBLE);
            selectCategory(selectedNavId, categoryIndex, categoryTitle);
        }
    }

    private void loadVideos() {
        // isLoading is set before the request so onScrolledToEnd cannot start a second fetch for
        // the same page.
        isLoading = true;
        if (pageNumber == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (listLoaded) {
            mLayoutProgress.setVisibility(View.VISIBLE);
        }
        // Only the first category is fetched as a channel. nextPageToken is empty for the first
        // page after selectCategory.
        boolean isChannel = categoryIndex == 0;
        downloader.fetchVideoList(isChannel, false, categoryNames[categoryIndex], nextPageToken, new DownloadVideoList.DownloadListener() {
            @Override
            public void onVideosLoaded(String returnedPageToken, ArrayList<VideoIndexItem> returnedResults) {
                boolean addPage = false;
                nextPageToken = returnedPageToken;
                if (nextPageToken.equals(""))
                    hasNextPage = false;
                else
                    hasNextPage = true;
                // isLoading is cleared before any follow-up loadVideos call, which sets it again
                // itself.
                isLoading = false;
                if (returnedResults.size() > 0) {
                    videoItems.addAll(returnedResults);

                    // While fewer than 10 items have accumulated and a next page remains, it is
                    // requested at once and nothing is shown or cached yet.
                    if (videoItems.size() < 10 && hasNextPage) {
                        pendingReload = true;
                        pageNumber = pageNumber + 1;
                        loadVideos();
                        return;
                    }

                    // A short page of fewer than 4 items after the first page sets addPage, so
                    // another page is fetched at the end of this callback if a token remains.
                    if (returnedResults.size() < 4 && pageNumber != 1 && emptyPageCount < 6) {
                        addPage = true;
                        pendingReload = true;
                        emptyPageCount = emptyPageCount + 1;
                    }
                    emptyPageCount = 0;
                    listLoaded = true;
                    pendingReload = false;
                    // The whole accumulated list is written to the cache, not just this page,
                    // along with the current date that selectCategory checks for freshness.
                    responseModel.setItems(videoItems);
                    responseModel.setNextPageToken(returnedPageToken);
                    String json = Constants.toJson(responseModel);
                    sharedPref.putString(cacheKey, json);
                    sharedPref.putString(dateKey, Constants.getCurrentDateTime(context));
                    videoAdapter = new VideoListAdapter(VideoDataActivity.this, imageOptions, videoItems);
                    mVideoListView.setAdapter(videoAdapter);
                } else {
                    // Empty result: after the first page with at least three earlier empty tries,
                    // fetching stops and whatever has accumulated is shown. Otherwise the try is
                    // counted and another fetch is scheduled.
                    if (pageNumber != 1 && emptyPageCount >= 3) {
                        if (videoItems.size() > 0) {
                            emptyPageCount = 0;
                            listLoaded = true;
                            pendingReload = false;
                            videoAdapter = new VideoListAdapter(VideoDataActivity.this, imageOptions, videoItems);
                            mVideoListView.setAdapter(videoAdapter);
                        }
                    } else {
                        addPage = true;
                        pendingReload = true;
                        emptyPageCount = emptyPageCount + 1;
                    }
                }
                // Advancing on every success makes later calls use the footer progress instead of
                // the full progress bar.
                pageNumber = pageNumber + 1;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                // A follow-up fetch happens only when the server returned a further page token.
                if (addPage && hasNextPage)
                    loadVideos();
            }

            @Override
            public void onFailure(int code) {
                // Both failure paths clear isLoading and the spinners, so a later scroll to the end
                // can try again.
                isLoading = false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandling.showErrorDialog(code);
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error reuses the same cleanup as onFailure and shows the error
                // dialog with the fixed code 1.
                isLoading = false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandling.showErrorDialog(1);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pending fetches are cancelled before leaving. The position indexes videoItems directly
        // because the adapter was built from that same list.
        ConstantsApi.getInstance(this).cancelRequests(this);
        selectedVideoId = videoItems.get(position).videoId;
        selectedVideoTitle = videoItems.get(position).title;
        selectedVideoThumb = videoItems.get(position).thumbnailUrl;
        openVideoPlayer();
    }

    private void openVideoPlayer() {
        Bundle bundle = new Bundle();
        // These keys match the ones VideoActivity reads in initViews.
        bundle.putString("VID", selectedVideoId);
        bundle.putString("VTITLE", selectedVideoTitle);
        bundle.putString("VTHUMB", selectedVideoThumb);
        openActivity(VideoActivity.class, bundle);
        // The interstitial is shown only if it has already loaded; onResume loads another one.
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end-of-list check runs only on scroll state changes; onScroll just records
        // visibleItemCount for it.
        this.scrollState = scrollState;
        onScrolledToEnd();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    /**
     * Example: with 20 items the last index is 19. When the list is idle, the last visible
     * position is at least 19, no fetch is running and a token exists, the next page is loaded. A
     * visibleItemCount of 0 skips the check entirely.
     */
    private void onScrolledToEnd() {
        int lastVisiblePos = mVideoListView.getLastVisiblePosition();
        int totalItemCount = videoItems.size();
        if (visibleItemCount > 0) {
            totalItemCount = totalItemCount - 1;
            if (scrollState == SCROLL_STATE_IDLE && lastVisiblePos >= totalItemCount) {
                if (!isLoading && hasNextPage) {
                    loadVideos();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Requests are cancelled on pause, and isLoading is cleared so loading can start again after
        // resuming.
        ConstantsApi.getInstance(context).cancelRequests(this);
        super.onPause();
        isLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads an interstitial only when none is ready, so openVideoPlayer has one to show later.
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
        // With no list loaded and the network up, the first category is checked and selected.
        // Resetting selectedNavId to 0 first lets it pass the "id != selectedNavId" guard even if
        // it was already the active category.
        if (videoItems.size() == 0 || videoAdapter == null) {
            if (checkConnectivity()) {
                selectedNavId = 0;
                mNavigationView.getMenu().getItem(0).setChecked(true);
                onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
            }
        }
    }
}
