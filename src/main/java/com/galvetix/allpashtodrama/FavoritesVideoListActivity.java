/*
 * Lists the videos saved as favorites in the local database and opens the chosen one in
 * VideoActivity after an interstitial ad. Each onResume checks connectivity first: offline it
 * shows the error layout and a refresh menu item, otherwise it reloads the list unless the resume
 * follows a tap. A tap stores the chosen video, shows the ad progress layout and asks for an
 * interstitial. The video opens only once the ad fails to load or is closed. An empty favorites
 * table shows a toast and closes the screen.
 */
package com.galvetix.allpashtodrama;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galvetix.adapter.VideoListAdapter;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.DownloadVideoList;
import com.galvetix.helper.FacebookAds;
import com.galvetix.listener.InterstitialAdListener;
import com.galvetix.model.VideoIndexItem;

import java.util.ArrayList;

public class FavoritesVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, InterstitialAdListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.data_listView)
    ListView mVideoListView;
    @BindView(R.id.img_error)
    ImageView mImgError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;
    /**
     * Cleared and refilled in place on each load rather than replaced.
     */
    private ArrayList<VideoIndexItem> videoItems = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * Drives onCreateOptionsMenu: the refresh item exists only while this is true.
     */
    private boolean isNetworkError = false;
    /**
     * Set by a tap so the onResume that follows the ad or the video skips one reload. Every
     * onResume resets it.
     */
    private boolean skipReload = false;
    private DisplayImageOptions displayOptions;
    private String noNetworkMessage = "", errorMessage = "";
    /**
     * Stored by onItemClick and read by openVideoActivity, since the ad callbacks carry no item.
     */
    private String selectedVideoId = "", selectedVideoTitle = "", selectedVideoThumb = "";
    private DownloadVideoList downloadList;
    private String screenName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context = this;
        exceptionHandling = new AppExceptionHandling(context, null, false);
        noNetworkMessage = getResources().getString(R.string.no_network);
        errorMessage = getResources().getString(R.string.went_wrong);

        // An absent SCREEN extra keeps the empty name, and a null value is turned back into an
        // empty string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("SCREEN"))
                screenName = bundle.getString("SCREEN");
        }
        if (screenName == null)
            screenName = "";

        // Shows a stub while loading or for an empty URL and an error icon on failure, caching in
        // memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        downloadList = new DownloadVideoList(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        facebookAds = new FacebookAds(context, this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "VideoList Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,
                bundle);
    }

    /**
     * The first resume after creation always tries a load, because skipReload starts false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!skipReload) {
            if (checkNetwork())
                loadFavoriteVideos();
        }
        skipReload = false;
    }

    /**
     * Returning false shows no menu, so the refresh item appears only after invalidateOptionsMenu
     * runs with isNetworkError set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isNetworkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            refreshVideos();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike refreshVideos, this restores the list view only when leaving an earlier error state
     * and leaves loading to its caller. It returns false when offline.
     */
    private boolean checkNetwork() {
        boolean isInternetPresent = true;
        mLayoutAdProgress.setVisibility(View.GONE);
        if (!Constants.isNetworkAvailable(this)) {
            isNetworkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
            isInternetPresent = false;
        } else {
            if (isNetworkError) {
                isNetworkError = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        }
        return isInternetPresent;
    }

    /**
     * Called from the refresh item. It always resets the error state and reloads when a network is
     * present.
     */
    public void refreshVideos() {
        mLayoutAdProgress.setVisibility(View.GONE);
        if (!Constants.isNetworkAvailable(this)) {
            isNetworkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            isNetworkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mVideoListView.setVisibility(View.VISIBLE);
            loadFavoriteVideos();
        }
    }

    /**
     * Reads video_id, video_title and video_thumb from each row of the favorites cursor. Cursor
     * and database are closed on both branches. With no rows the activity finishes, so a reload
     * that finds the table empty also leaves this screen.
     */
    private void loadFavoriteVideos() {
        videoItems.clear();
        mProgressBar.setVisibility(View.VISIBLE);
        DBManager manager = new DBManager(this);
        manager.open();
        Cursor cursor = manager.getFavorites();
        if (cursor.moveToFirst()) {
            do {
                String vid_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String vid_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String vid_thumb = cursor.getString(cursor.getColumnIndex("video_thumb"));
                VideoIndexItem videoItem = new VideoIndexItem(vid_id, vid_title, vid_thumb);
                videoItems.add(videoItem);
            } while (cursor.moveToNext());
            // Adapter and item listener are set once; later loads only notify the existing
            // adapter.
            if (adapter == null) {
                adapter = new VideoListAdapter(this, displayOptions, videoItems);
                mVideoListView.setAdapter(adapter);
                mVideoListView.setOnItemClickListener(this);
            } else
                adapter.notifyDataSetChanged();
            cursor.close();
            manager.close();
            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
        } else {
            cursor.close();
            manager.close();
            Constants.showToast(FavoritesVideoListActivity.this, "No favorites added");
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pending requests for this activity are cancelled and the chosen video is stored. The
        // video opens through onAdFailedToLoad or onAdClosed, using these stored values.
        skipReload = true;
        ConstantsApi.getInstance(FavoritesVideoListActivity.this).cancelRequests(FavoritesVideoListActivity.this);
        selectedVideoId = videoItems.get(position).videoId;
        selectedVideoTitle = videoItems.get(position).title;
        selectedVideoThumb = videoItems.get(position).thumbnailUrl;
        mLayoutAdProgress.setVisibility(View.VISIBLE);
        facebookAds.showInterstitial();
    }

    /**
     * Nothing opens on load; the video waits until the ad is closed or fails.
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * Either ad outcome leads to the video, so a failed ad never blocks playback.
     */
    @Override
    public void onAdFailedToLoad() {
        openVideoActivity();
    }

    @Override
    public void onAdClosed() {
        openVideoActivity();
    }

    /**
     * Uses the same VID, VTITLE and VTHUMB keys as the video push notification built in Constants.
     */
    private void openVideoActivity() {
        mLayoutAdProgress.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("VID", selectedVideoId);
        bundle.putString("VTITLE", selectedVideoTitle);
        bundle.putString("VTHUMB", selectedVideoThumb);
        openActivity(VideoActivity.class, bundle);
    }

    /**
     * Cancels requests this activity started through ConstantsApi and hides both progress views so
     * neither is still shown on return.
     */
    @Override
    protected void onPause() {
        ConstantsApi.getInstance(context).cancelRequests(this);
        super.onPause();
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }
}
