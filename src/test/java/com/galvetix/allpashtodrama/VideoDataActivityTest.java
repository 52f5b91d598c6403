/*
 * Tests the video list screen against a local HTTP server that serves YouTube Data API pages of 5
 * items from a tab-separated data file. The server is reached by pointing the youtube.api.url
 * system property at it after the app singletons are reset. Each test stops the server and clears
 * the property afterwards. The static helpers open the screen from the home tile, poll for
 * background results, switch connectivity, choose drawer entries and read the list and shared
 * preferences. VideoActivityTest reuses setOnline, and VideoRulesTest reuses waitFor. The tests
 * cover fetching and caching per category, paging, cache age, offline and failed requests, and
 * taps.
 */
package com.galvetix.allpashtodrama;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galvetix.helper.DBManager;
import com.googleapis.youtube.YouTubeDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Videos from the home tile, against the stand-in YouTube Data API (pages of 5). */
@RunWith(RobolectricTestRunner.class)
public class VideoDataActivityTest {

    private YouTubeDataServer server;

    @Before
    public void setUp() throws Exception {
        // The reset must come before the property is set, so the next ConstantsApi instance is
        // built with this server's address instead of one kept from an earlier test.
        TestSupport.resetSingletons();
        // With pages of 5, a category that gathers 10 videos costs two searches.
        server = new YouTubeDataServer(Paths.get("stubs/youtube-data.tsv"), 5);
        System.setProperty("youtube.api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("youtube.api.url");
    }

    /**
     * Polls up to 500 rounds. Each round sleeps 10 ms of real time so network threads can answer,
     * then advances the main looper by 100 ms so posted callbacks run. That is at most about 5 s
     * of real time. The condition is checked once more at the end and fails with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.call());
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Changes the status of the application's active network info in place, so every later
        // connectivity check in the same test sees it.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    static VideoDataActivity openVideos() throws Exception {
        MainActivity home = AppStart.launch();
        TestSupport.withText(home.getWindow().getDecorView(), "Videos").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDataActivity.class.getName(), next.getComponent().getClassName());
        // Builds the activity from the intent that home started, not from a new one.
        return Robolectric.buildActivity(VideoDataActivity.class, next).setup().get();
    }

    static int count(VideoDataActivity a) {
        ListAdapter adapter = a.mVideoListView.getAdapter();
        // No adapter yet counts as 0, so waitFor can poll before the first result arrives.
        return adapter == null ? 0 : adapter.getCount();
    }

    static String title(VideoDataActivity a, int position) {
        // Asks the adapter for a new row instead of reading a laid-out child, so rows off screen
        // can be read too.
        View row = a.mVideoListView.getAdapter().getView(position, null, a.mVideoListView);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    static void choose(VideoDataActivity a, int navId) {
        // The drawer is opened without animation before the entry is chosen, as a user would
        // choose it from an open drawer.
        a.mDrawer.openDrawer(GravityCompat.START, false);
        a.mNavigationView.getMenu().performIdentifierAction(navId, 0);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The tests find each category's cached JSON and fetch date here,
        // under the category title with underscores, such as Latest_Dramas_data.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPref", 0);
    }

    @Test
    public void categoriesFetchGatherCachePageAndReselect() throws Exception {
        VideoDataActivity a = openVideos();
        // the channel category gathers two pages of 5 before it shows anything
        waitFor(() -> count(a) == 10);
        assertEquals(2, server.searches());
        assertEquals("Latest Dramas", a.getSupportActionBar().getTitle());
        assertEquals("Latest Pashto Drama Da Kali Khabare Episode 1", title(a, 0));
        // The cached data must already include pd0v10, the tenth video, so both pages were stored
        // together.
        assertTrue(prefs().getString("Latest_Dramas_data", "").contains("pd0v10"));
        assertFalse(prefs().getString("Latest_Dramas_date", "").isEmpty());

        // scrolled to the end: the next (last) page
        a.mVideoListView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // With the last of 10 rows selected and the scroll state idle, one more search adds the 2
        // remaining videos of the channel: 10 + 2 = 12.
        a.onScrollStateChanged(a.mVideoListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> count(a) == 12);
        assertEquals(3, server.searches());

        // a search category from the drawer
        choose(a, R.id.nav_opt_2);
        waitFor(() -> count(a) == 10);
        // The search category also gathers two pages of 5, which are searches 4 and 5.
        assertEquals(5, server.searches());
        assertEquals("Comedy Dramas", a.getSupportActionBar().getTitle());
        assertEquals("Pashto Comedy Drama Da Kali Khabare Part 1", title(a, 0));

        // the shown category again: nothing happens
        ListAdapter shown = a.mVideoListView.getAdapter();
        choose(a, R.id.nav_opt_2);
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter and no new search show that the shown category is neither fetched nor
        // rebuilt again.
        assertSame(shown, a.mVideoListView.getAdapter());
        assertEquals(5, server.searches());
    }

    @Test
    public void aCategoryOfFewerThanTenVideosShowsAndCachesThemOnce() throws Exception {
        // The server is replaced by one holding only three videos of the channel, fewer than one
        // page, so gathering stops after a single search.
        server.stop();
        Path data = Files.createTempFile("videos", ".tsv");
        Files.write(data, Arrays.asList("UCPashtoDramaChannel0000\tpd0v01\tOne", "UCPashtoDramaChannel0000\tpd0v02\tTwo",
                "UCPashtoDramaChannel0000\tpd0v03\tThree"));
        server = new YouTubeDataServer(data, 5);
        // The file can be deleted as soon as the server has been constructed.
        Files.delete(data);
        System.setProperty("youtube.api.url", server.url());
        VideoDataActivity a = openVideos();
        waitFor(() -> count(a) > 0);
        assertEquals(3, count(a));
        assertEquals(1, server.searches());
        assertTrue(prefs().getString("Latest_Dramas_data", "").contains("pd0v03"));
    }

    @Test
    public void cacheIsFreshForLessThanTwoDays() throws Exception {
        VideoDataActivity a = openVideos();
        waitFor(() -> count(a) == 10);
        // The dates written below use this pattern and locale.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        long hour = 3600_000L, now = System.currentTimeMillis();
        String cached = "{'nextPageToken':'','items':[{'videoId':'c1','title':'Cached','thumbnailUrl':''}]}".replace('\'', '"');
        // Comedy's cache is 47 hours old and is shown with no request, so the count stays at 2.
        // Tele Films' cache is 48 hours old and is fetched again with two searches, taking the
        // count from 2 to 4. Freshness therefore ends between 47 and 48 hours.
        prefs().edit().putString("Comedy_Dramas_data", cached).putString("Tele_Films_data", cached)
                .putString("Comedy_Dramas_date", format.format(new Date(now - 47 * hour)))
                .putString("Tele_Films_date", format.format(new Date(now - 48 * hour))).commit();
        choose(a, R.id.nav_opt_2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cached", title(a, 0));
        assertEquals(2, server.searches());

        choose(a, R.id.nav_opt_3);
        waitFor(() -> count(a) == 10);
        assertEquals(4, server.searches());
        assertEquals("Pashto Telefilm Da Kali Khabare 1", title(a, 0));
    }

    @Test
    public void offlineShowsErrorLayoutAndRefreshReloads() throws Exception {
        // Offline from the start, choosing an entry must show the error layout and the toast, keep
        // the drawer open and send no request.
        setOnline(false);
        VideoDataActivity a = openVideos();
        choose(a, R.id.nav_opt_3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mLayoutNetwork.getVisibility());
        assertEquals(View.GONE, a.mVideoListView.getVisibility());
        assertEquals(a.getString(R.string.no_network), a.mTvError.getText().toString());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(a.mDrawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, server.searches());

        setOnline(true);
        // Once online again, refresh is handled (it returns true), reloads the shown category and
        // brings the list back in place of the error layout.
        assertTrue(a.mToolBar.getMenu().performIdentifierAction(R.id.action_refresh, 0));
        waitFor(() -> count(a) == 10);
        assertEquals(View.GONE, a.mLayoutNetwork.getVisibility());
        assertEquals(View.VISIBLE, a.mVideoListView.getVisibility());

        // a failed request: the error dialog
        server.stop();
        // With the server stopped, the next category's request fails, and the screen must answer
        // with an alert dialog.
        choose(a, R.id.nav_opt_4);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error getting videos list, please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tapOpensPlayerAndFavouritesItemOpensListOrSaysNone() throws Exception {
        VideoDataActivity a = openVideos();
        waitFor(() -> count(a) == 10);
        // Position 3 is the fourth video, pd0v04. The intent carries its id, its title and a
        // thumbnail URL built on the API address as /vi/<id>/hqdefault.jpg.
        a.mVideoListView.performItemClick(null, 3, 3);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pd0v04", player.getStringExtra("VID"));
        assertEquals("Latest Pashto Drama Badal Episode 4", player.getStringExtra("VTITLE"));
        assertEquals(server.url() + "/vi/pd0v04/hqdefault.jpg", player.getStringExtra("VTHUMB"));

        // With no favourites stored, the item only shows a toast and starts nothing. After one row
        // is inserted, the same item opens FavoritesVideoListActivity.
        a.mToolBar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        DBManager db = new DBManager(a).open();
        db.insertFavorite("pd0v04", "Badal", "");
        db.close();
        a.mToolBar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        assertEquals(FavoritesVideoListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
