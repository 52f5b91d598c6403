/*
 * Drives the favourites list screen under Robolectric. Each test seeds the favourites table
 * through DBManager, builds the activity, then checks one of four things: the list rows, the
 * player launch, the empty case or the offline layout. TestSupport.resetSingletons runs before
 * every test. addFavourites has to come before open, because the screen reads the table during
 * setup; with nothing inserted it toasts and finishes. The field helper reads private fields by
 * reflection, which is how the test reaches the ad listener the screen registered.
 */
package com.galvetix.allpashtodrama;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.galvetix.helper.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The favourite videos screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesVideoListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Inserts two rows. The second one, pd2v02, sits at list position 1; it is the row the tests
     * tap, and its id, title and thumbnail are the extras the player intent must carry.
     */
    static void addFavourites() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        db.insertFavorite("pd1v01", "Pashto Comedy Drama Da Kali Khabare Part 1", "a.jpg");
        db.insertFavorite("pd2v02", "Pashto Telefilm Zama Arman 2", "b.jpg");
        db.close();
    }

    /**
     * setup() runs the activity through create, start and resume, so the list is already filled
     * when the test reads it.
     */
    static FavoritesVideoListActivity open() {
        return Robolectric.buildActivity(FavoritesVideoListActivity.class).setup().get();
    }

    @Test
    public void listShowsFavouritesAndTapOpensPlayerThroughTheInterstitial() {
        addFavourites();
        FavoritesVideoListActivity a = open();
        // Two inserted favourites give two adapter rows.
        assertEquals(2, a.mVideoListView.getAdapter().getCount());
        // Builds row 1 straight from the adapter with no recycled view, to check that its title
        // text is bound.
        View row = a.mVideoListView.getAdapter().getView(1, null, a.mVideoListView);
        TestSupport.withText(row, "Pashto Telefilm Zama Arman 2");

        // the stand-in interstitial never fills: showInterstitial -> onAdFailedToLoad -> the player
        a.mVideoListView.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // launches.
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pd2v02", player.getStringExtra("VID"));
        assertEquals("Pashto Telefilm Zama Arman 2", player.getStringExtra("VTITLE"));
        assertEquals("b.jpg", player.getStringExtra("VTHUMB"));
        // The ad progress layout must be hidden again once the player has been started.
        assertEquals(View.GONE, a.mLayoutAdProgress.getVisibility());
    }

    @Test
    public void aShownInterstitialOpensTheTappedVideoOnceClosed() throws Exception {
        addFavourites();
        FavoritesVideoListActivity a = open();
        a.mVideoListView.performItemClick(null, 1, 1);
        shadowOf(a).getNextStartedActivity();  // the stand-in's unfilled ad: opened at once

        // the ad SDK tells the app's callback that the shown ad was dismissed
        Object ad = field(a.facebookAds, "interstitialAd");
        ((InterstitialAdListener) field(ad, "adListener")).onInterstitialDismissed((Ad) ad);
        // A second launch after the dismiss callback shows that the tapped row's video is also
        // kept for the dismiss path.
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("pd2v02", player.getStringExtra("VID"));
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field inherited from a superclass
     * would throw NoSuchFieldException here.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void noFavouritesSaysSoAndCloses() {
        FavoritesVideoListActivity a = open();
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineShowsErrorLayoutAndRefreshLoads() {
        addFavourites();
        // The network is turned off before open, so the very first load already sees no
        // connection.
        VideoDataActivityTest.setOnline(false);
        FavoritesVideoListActivity a = open();
        // Runs posted main-thread work so the switch to the offline layout has happened before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mLayoutNetwork.getVisibility());
        assertEquals(View.GONE, a.mVideoListView.getVisibility());

        VideoDataActivityTest.setOnline(true);
        // performIdentifierAction returns true only if the refresh item is handled; with the
        // network back, the same two rows load.
        assertTrue(a.mToolBar.getMenu().performIdentifierAction(R.id.action_refresh, 0));
        assertEquals(View.GONE, a.mLayoutNetwork.getVisibility());
        assertEquals(View.VISIBLE, a.mVideoListView.getVisibility());
        assertEquals(2, a.mVideoListView.getAdapter().getCount());
    }
}
