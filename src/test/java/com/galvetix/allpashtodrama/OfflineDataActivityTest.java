/*
 * Drives the reading screen as the home screen opens it. Setup clicks the home button labelled
 * Reading, checks that the started intent names OfflineDataActivity, and builds the activity from
 * that same intent. The tests then check what each drawer entry shows and how back presses are
 * handled.
 */
package com.galvetix.allpashtodrama;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataActivityTest {

    private OfflineDataActivity reading;

    @Before
    public void openFromHome() throws Exception {
        MainActivity home = AppStart.launch();
        TestSupport.withText(home.getWindow().getDecorView(), "Reading").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OfflineDataActivity.class.getName(), next.getComponent().getClassName());
        reading = Robolectric.buildActivity(OfflineDataActivity.class, next).setup().get();
        // Runs the main-looper tasks queued during setup, so the tests see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDrawerEntryShowsItsTextFromTheTop() {
        // The six strings of o_data_array belong to nav_opt_1 to nav_opt_6 in order. The screen
        // opens on the first string, with the drawer open.
        String[] texts = reading.getResources().getStringArray(R.array.o_data_array);
        assertEquals(texts[0], reading.mNaat_txtv.getText().toString());
        assertEquals(reading.getString(R.string.o_cat_1), reading.mToolBar.getTitle());
        assertTrue(reading.mDrawer.isDrawerOpen(Gravity.START));

        reading.mNaat_txtv.setMinHeight(5000);  // a text longer than the screen
        // Visits entries 2 to 6 and then 1, so each entry is chosen while the text is scrolled.
        // Entry i shows texts[(i + 1) % 6]; for example, i = 5 is nav_opt_1 and gives texts[0].
        int[] entries = {R.id.nav_opt_2, R.id.nav_opt_3, R.id.nav_opt_4, R.id.nav_opt_5, R.id.nav_opt_6, R.id.nav_opt_1};
        int[] titles = {R.string.o_cat_2, R.string.o_cat_3, R.string.o_cat_4, R.string.o_cat_5, R.string.o_cat_6, R.string.o_cat_1};
        for (int i = 0; i < entries.length; i++) {
            ImageDataActivityTest.frames(reading);
            // Scrolling to 1000 works only because of the tall minimum height. The check for 0
            // after a choice then shows that choosing an entry returns to the top.
            reading.mData_sv.scrollTo(0, 1000);
            assertEquals(1000, reading.mData_sv.getScrollY());
            reading.mNavigationView.getMenu().performIdentifierAction(entries[i], 0);
            ImageDataActivityTest.frames(reading);
            assertEquals(texts[(i + 1) % 6], reading.mNaat_txtv.getText().toString());
            assertEquals(reading.getString(titles[i]), reading.mToolBar.getTitle());
            assertEquals(0, reading.mData_sv.getScrollY());
            assertFalse(reading.mDrawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void backClosesTheDrawerFirst() {
        // After setup the drawer is open, so the first back only closes it and the activity stays.
        // The second back, with the drawer shut, finishes the activity.
        ImageDataActivityTest.back(reading);
        assertFalse(reading.mDrawer.isDrawerOpen(Gravity.START));
        assertFalse(reading.isFinishing());
        ImageDataActivityTest.back(reading);
        assertTrue(reading.isFinishing());
    }
}
