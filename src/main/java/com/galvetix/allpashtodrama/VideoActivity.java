/*
 * Plays one YouTube video whose id, title and thumbnail URL arrive as the intent extras "VID",
 * "VTITLE" and "VTHUMB", and lets the user mark that video as a favorite in the local database.
 * The player and the favorite lookup are set up only when a network is available; otherwise
 * isOnline stays false and no menu is shown. Fullscreen and orientation are linked both ways: the
 * player's fullscreen callback requests a landscape or portrait orientation, and a configuration
 * change to landscape turns on fullscreen and hides the toolbar. checkFavorite, toggleFavorite and
 * onCreateOptionsMenu share isFavorite, and each change is followed by invalidateOptionsMenu so
 * the icon is redrawn.
 */
package com.galvetix.allpashtodrama;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.FileIOUtils;
import com.galvetix.utils.AudioUtil;
import com.galvetix.utils.StatusBarUtil;
import com.galvetix.utils.YouTubeApp;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * Request code for the recovery error dialog; onActivityResult compares against it to decide
     * whether to initialize the player again.
     */
    public static int recoveryRequestCode = 10;

    /**
     * Uses sensor portrait, which allows either upright rotation, from GINGERBREAD on, and plain
     * portrait on older versions where the sensor constant does not exist.
     */
    @SuppressLint("InlinedApi")
    private static final int portraitOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * Landscape counterpart of portraitOrientation; onFullscreen requests it when the player
     * enters fullscreen.
     */
    @SuppressLint("InlinedApi")
    private static final int landscapeOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    /**
     * Stays null until onInitializationSuccess, which is why onConfigurationChanged checks it
     * before use.
     */
    private YouTubePlayer player;
    private YouTubePlayerSupportFragment playerFragment;
    private String developerKey = "";
    private boolean isFavorite = false;
    private boolean isOnline = true;

    private String videoId = "", videoTitle = "", thumbnailUrl = "";

    @Override
    protected void initContext(Bundle savedInstanceState) {
        // Keeps the screen awake for as long as this activity's window is shown, so playback is
        // not interrupted by the display timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // The key is read through FileIOUtils only while the static Constants.apiKey is still
        // empty, so later openings reuse the cached value.
        if (Constants.apiKey.equals(""))
            Constants.apiKey = FileIOUtils.getProviderKey(context);
        developerKey = Constants.apiKey;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The launching intent must carry these extras; getExtras returns null when there are
        // none. VideoDataActivity.openVideoPlayer supplies all three keys.
        Bundle extras = getIntent().getExtras();
        videoId = extras.getString("VID");
        videoTitle = extras.getString("VTITLE");
        thumbnailUrl = extras.getString("VTHUMB");
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Video Player Screen");
        ((Global) getApplication()).firebaseAnalytics.logEvent("view_item", bundle);
        // When offline, neither the player nor the favorite lookup runs, and isOnline = false
        // makes onCreateOptionsMenu return false so no favorite button appears.
        if (!Constants.isNetworkAvailable(this)) {
            isOnline = false;
            invalidateOptionsMenu();
        } else {
            isOnline = true;
            initPlayer();
            checkFavorite();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The icon shows the current isFavorite value; the filled or outlined choice is redone on
        // every invalidateOptionsMenu call.
        if (isOnline) {
            getMenuInflater().inflate(R.menu.menu_favotire, menu);
            if (isFavorite)
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_h);
            else
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_r);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            toggleFavorite();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The fragment comes from the layout; initialize works asynchronously and reports back through
     * onInitializationSuccess or onInitializationFailure on this activity.
     */
    private void initPlayer() {
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player);
        playerFragment.initialize(developerKey, this);
    }

    /**
     * The video counts as a favorite exactly when the query for videoId returns at least one row;
     * the cursor and database are closed before the menu is refreshed.
     */
    public void checkFavorite() {
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        Cursor cur = dbManager.getFavorite(videoId);
        if (cur.moveToFirst())
            isFavorite = true;
        else
            isFavorite = false;
        cur.close();
        dbManager.close();
        invalidateOptionsMenu();
    }

    /**
     * Changes the database row and isFavorite together so they stay in step. Title and thumbnail
     * are stored with the id so a favorites list can show them without another lookup.
     */
    public void toggleFavorite() {
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        if (isFavorite) {
            dbManager.removeFavorite(videoId);
            isFavorite = false;
            Constants.showToast(this, "Removed from favorites");
        } else {
            dbManager.insertFavorite(videoId, videoTitle, thumbnailUrl);
            isFavorite = true;
            Constants.showToast(this, "Added to favorites");
        }
        dbManager.close();
        invalidateOptionsMenu();
    }

    /**
     * These PlayerStateChangeListener callbacks need no action here.
     */
    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The player reference is kept so onConfigurationChanged can switch fullscreen later.
        player = youTubePlayer;

        player.setOnFullscreenListener(this);

        player.setPlayerStateChangeListener(this);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        player.setFullscreenControlFlags(15);

        // The video is loaded only on a fresh initialization; a restored player already holds the
        // video it was showing.
        if (!wasRestored)
            player.loadVideo(videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // If user resolvable errors were encountered then display the error dialog
            // that the user can interact with to attempt to resolve the error.
            errorReason.getErrorDialog(this, recoveryRequestCode).show();
        } else {
            // If no user resolvable error was encountered, display a 'toast' to indicate
            // that the initialization was a failure.
            String error = String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the recovery dialog's result triggers a retry; results for other request codes are
        // ignored.
        if (requestCode == recoveryRequestCode) {
            // Retry initialization after the recovery dialog
            playerFragment.initialize(developerKey, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar is hidden on every orientation change. Landscape enables fullscreen and
        // hides the toolbar, and portrait reverses both. Nothing changes before the player exists.
        StatusBarUtil.hideStatusBar(this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.setFullscreen(true);
                mToolBar.setVisibility(View.GONE);
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (player != null) {
                    player.setFullscreen(false);
                    mToolBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFullscreen(boolean b) {
        // Requests an orientation that matches the player's fullscreen state, so toggling
        // fullscreen from the player controls also rotates the screen.
        if (b)
            setRequestedOrientation(landscapeOrientation);
        else
            setRequestedOrientation(portraitOrientation);

    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // A video that cannot be played in the embedded player is handed to YouTubeApp.openVideo
        // by id; every other error is only logged.
        Log.e("onError", "onError : " + errorReason.name());
        if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(errorReason)) {
            YouTubeApp.openVideo(VideoActivity.this, videoId);
        }
    }

    @Override
    public void onVideoStarted() {
        // Hides the status bar again each time playback starts.
        StatusBarUtil.hideStatusBar(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The volume keys are handled here through AudioUtil, and the status bar is hidden again.
        // Returning true stops the default key handling; all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioUtil.adjustVolume(getApplicationContext(), true, true);
            StatusBarUtil.hideStatusBar(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioUtil.adjustVolume(getApplicationContext(), false, true);
            StatusBarUtil.hideStatusBar(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
