/*
 * Tests the player screen as it is built from an intent carrying VID, VTITLE and VTHUMB. The
 * helpers build the activity for the video pd1v02, find its YouTube fragment, count the favourite
 * rows stored for that id, and read which drawable the favourite menu item came from. The tests
 * cover loading with the developer key, the favourite toggle, the offline screen, and the handling
 * of rotation, unplayable videos and volume keys.
 */
package com.galvetix.allpashtodrama;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.galvetix.helper.DBManager;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, as a tapped video opens it (VID, VTITLE, VTHUMB). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can send configuration changes
     * later.
     */
    static ActivityController<VideoActivity> player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", "pd1v02").putExtra("VTITLE", "Zama Arman").putExtra("VTHUMB", "t.jpg");
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    static YouTubePlayerSupportFragment fragment(VideoActivity a) {
        return (YouTubePlayerSupportFragment) a.getSupportFragmentManager().findFragmentById(R.id.youtube_player);
    }

    /**
     * Opens a DBManager on the activity and counts the favourite rows for pd1v02, so 1 means
     * stored and 0 means removed.
     */
    static int stored(VideoActivity a) {
        Cursor cursor = new DBManager(a).open().getFavorite("pd1v02");
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    static int favouriteIcon(VideoActivity a) {
        // Idles the main looper first, so queued menu updates are applied before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getCreatedFromResId gives the drawable resource the icon was made from, which is how
        // ic_favorite_r and ic_favorite_h are told apart.
        return shadowOf(a.mToolBar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    @Test
    public void playerLoadsTheVideoWithTheKeyAndFavouriteToggles() {
        // Set before the activity is built; the first assertion checks that the fragment received
        // exactly this key.
        Constants.apiKey = "provider-key";
        VideoActivity a = player().get();
        assertEquals("provider-key", fragment(a).getDeveloperKey());
        assertEquals("pd1v02", fragment(a).getPlayer().getVideoId());
        assertEquals(R.drawable.ic_favorite_r, favouriteIcon(a));

        // Each press toggles. The first stores the row, shows the added toast and swaps the icon
        // to ic_favorite_h; the second undoes all three.
        a.mToolBar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(a));
        assertEquals(R.drawable.ic_favorite_h, favouriteIcon(a));

        a.mToolBar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(a));
        assertEquals(R.drawable.ic_favorite_r, favouriteIcon(a));
    }

    @Test
    public void offlineThereIsNoMenuAndNoPlayer() {
        // The network must be marked disconnected before the activity is created, because the menu
        // and the player are settled during setup.
        VideoDataActivityTest.setOnline(false);
        VideoActivity a = player().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.mToolBar.getMenu().size());
        // Offline, the fragment never receives a player, so getPlayer stays null.
        assertNull(fragment(a).getPlayer());
    }

    @Test
    public void orientationNotPlayableAndVolumeKeys() {
        ActivityController<VideoActivity> controller = player();
        VideoActivity a = controller.get();
        YouTubePlayerSupportFragment.RecordingPlayer player = fragment(a).getPlayer();
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Delivers a landscape configuration to the running activity. The test expects fullscreen,
        // a hidden toolbar and a requested sensor-landscape orientation; portrait then reverses
        // the first two.
        controller.configurationChange(config);
        assertTrue(player.isFullscreen());
        assertEquals(View.GONE, a.mToolBar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertFalse(player.isFullscreen());
        assertEquals(View.VISIBLE, a.mToolBar.getVisibility());

        // Reports the error through the state listener that the activity registered on the player.
        // The next started intent must then carry the vnd.youtube: URI for the same id.
        player.getStateListener().onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        assertEquals("vnd.youtube:pd1v02", shadowOf(a).getNextStartedActivity().getDataString());

        AudioManager audio = a.getSystemService(AudioManager.class);
        // Starting from 5, each volume key is consumed (dispatchKeyEvent returns true) and moves
        // STREAM_MUSIC by one step: up gives 6 and down returns to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
