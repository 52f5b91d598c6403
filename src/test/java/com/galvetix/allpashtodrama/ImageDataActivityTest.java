/*
 * Exercises the pictures screen, which shows web pages picked from a navigation drawer.
 * openFromHome launches the home screen, clicks its Pictures tile and builds the screen from the
 * captured intent, so each test starts with the first page loaded and the drawer open. Drawer
 * entries are picked through select, which also draws frames so the drawer animation finishes. The
 * URL last loaded into the WebView is compared with the i_data_array resource, indexed by entry
 * number minus one. The static helpers back, frames and Media are also reachable from other tests;
 * FileIOUtilsTest registers Media.
 */
package com.galvetix.allpashtodrama;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDataActivityTest {

    /**
     * Loaded directly to mark the WebView: if it is still the last loaded URL after an action,
     * that action loaded nothing.
     */
    private static final String MARK = "about:blank";
    private ImageDataActivity page;
    private WebView web;
    private String[] urls;

    @Before
    public void openFromHome() throws Exception {
        MainActivity home = AppStart.launch();
        TestSupport.withText(home.getWindow().getDecorView(), "Pictures").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDataActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(ImageDataActivity.class, next).setup().get();
        // Runs work posted during setup before the tests read the WebView and toolbar.
        shadowOf(Looper.getMainLooper()).idle();
        web = page.mWebView;
        // Page URLs in drawer order, so nav_opt_4 maps to urls[3] and nav_opt_11 to urls[10].
        urls = page.getResources().getStringArray(R.array.i_data_array);
    }

    @Test
    public void drawerEntriesLoadTheirPages() {
        // At start the first entry's page and title are shown and the drawer is open.
        assertEquals(urls[0], shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.i_cat_1), page.mToolBar.getTitle());
        assertTrue(page.mDrawer.isDrawerOpen(Gravity.START));

        select(R.id.nav_opt_4);
        assertEquals(urls[3], shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.i_cat_4), page.mToolBar.getTitle());
        assertFalse(page.mDrawer.isDrawerOpen(Gravity.START));

        web.loadUrl(MARK);
        select(R.id.nav_opt_4);
        assertEquals("the shown entry loads nothing", MARK, shadowOf(web).getLastLoadedUrl());
        // Entry 11 is the last one used here, and it still loads its page after the reselect that
        // loaded nothing.
        select(R.id.nav_opt_11);
        assertEquals(urls[10], shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineEntryKeepsTheDrawerAndOffersRefresh() {
        // Only the active network info is cleared. The screen then keeps the drawer open and loads
        // nothing.
        network(false);
        web.loadUrl(MARK);
        select(R.id.nav_opt_2);
        assertEquals(MARK, shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(page.mDrawer.isDrawerOpen(Gravity.START));
        assertErrorShown(R.string.no_network);
    }

    @Test
    public void pageErrorShowsErrorLayoutAndRefreshOrAnotherEntryReloads() {
        select(R.id.nav_opt_2);
        // Feeds the error straight into the page's own WebViewClient with the URL that failed, as
        // a WebView would report it.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", urls[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertErrorShown(R.string.went_wrong);

        web.loadUrl(MARK);
        // Refresh reloads the page that failed, urls[1], even though MARK was loaded after the
        // error.
        page.mToolBar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(urls[1], shadowOf(web).getLastLoadedUrl());
        assertPageShown();

        // After a second error, picking another entry and finishing its load brings the page back
        // without a refresh.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", urls[1]);
        select(R.id.nav_opt_3);
        shadowOf(web).getWebViewClient().onPageFinished(web, urls[2]);
        assertEquals(urls[2], shadowOf(web).getLastLoadedUrl());
        assertPageShown();
    }

    /**
     * Page state: WebView visible, error layout hidden, and two toolbar items once the idle has
     * let the menu rebuild.
     */
    private void assertPageShown() {
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.mLayoutNetwork.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.mToolBar.getMenu().size());
    }

    @Test
    public void backClosesTheDrawerThenStepsThePageBack() {
        // Two history entries make goBack reachable; the drawer is still open from start.
        shadowOf(web).pushEntryToHistory(urls[0]);
        shadowOf(web).pushEntryToHistory(urls[1]);
        // The first back only closes the drawer and does not step the WebView back.
        back(page);
        assertFalse(page.mDrawer.isDrawerOpen(Gravity.START));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // The second back steps the page back instead of finishing the screen.
        back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void downloadSavesTheShownPageAsJpeg() {
        Media media = new Media();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // The file name holds the save time in seconds, so the call is bracketed by seconds taken
        // before and after it, and each Image_<s>.jpeg in that range is tried.
        long before = System.currentTimeMillis() / 1000;
        page.mToolBar.getMenu().performIdentifierAction(R.id.action_download, 0);
        long after = System.currentTimeMillis() / 1000;
        assertEquals("Saved Successful", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), Constants.appTitle);
        File saved = null;
        for (long s = before; s <= after && saved == null; s++)
            if (new File(dir, "Image_" + s + ".jpeg").length() > 0)
                saved = new File(dir, "Image_" + s + ".jpeg");
        assertTrue("no Image_<seconds>.jpeg in " + dir, saved != null);
        assertEquals(1, media.inserts.size());
        // The media store receives the file's absolute path in DATA and the JPEG mime type.
        assertEquals(saved.getAbsolutePath(), media.inserts.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", media.inserts.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void downloadFailureSaysSo() throws Exception {
        Media media = new Media();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.appTitle);
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());  // a file where the folder should be: nothing can be written
        page.mToolBar.getMenu().performIdentifierAction(R.id.action_download, 0);
        assertEquals("Error in saving image, please try again.", ShadowToast.getTextOfLatestToast());
        // A failed save inserts nothing into the media store.
        assertEquals(0, media.inserts.size());
    }

    /**
     * Error state: the error layout shows the given message, the WebView is hidden, and after an
     * idle refresh is the only toolbar item.
     */
    private void assertErrorShown(int message) {
        assertEquals(View.VISIBLE, page.mLayoutNetwork.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(page.getString(message), page.mTvError.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.mToolBar.getMenu().size());
        assertEquals(R.id.action_refresh, page.mToolBar.getMenu().getItem(0).getItemId());
    }

    /**
     * Picks a drawer entry by menu id as a tap would, then draws frames so the drawer's close has
     * finished before anything is checked.
     */
    private void select(int navId) {
        page.mNavigationView.getMenu().performIdentifierAction(navId, 0);
        frames(page);
    }

    private void network(boolean on) {
        // Turning the network off sets the active network info to null.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? info : null);
    }

    /** The back key, down and up, as the device sends it; then the frames that follow. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(activity);
    }

    /** Draws some frames, so drawer slides and smooth scrolls run to their end (bounded). */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view; drawing into it runs computeScroll, which advances
        // drawer and scroll animations.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 20 ms advance the clock by 1.2 seconds, with one draw per step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** The device's media store, as it takes an app's own file path (targetSdkVersion 22). */
    static class Media extends ContentProvider {
        /**
         * Every insert's values in arrival order, for the tests to inspect.
         */
        final List<ContentValues> inserts = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserts.add(values);
            // Appends the 1-based insert count to the uri, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, inserts.size());
        }
        /**
         * The other operations keep no data and return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
