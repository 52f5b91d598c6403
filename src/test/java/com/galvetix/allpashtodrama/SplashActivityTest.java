/*
 * Checks that the launcher activity is the splash screen and that starting the app ends on the
 * home screen. By then the a_dictionary database must be on disk, with one entry in
 * Constants.records for each row of its a_Group table. Home must also have its toolbar as the
 * action bar, a DrawerLayout and four buttons.
 */
package com.galvetix.allpashtodrama;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLoadsTheDictionaryAndOpensHome() throws Exception {
        assertSame(SplashActivity.class, AppStart.launcherClass());
        MainActivity home = AppStart.launch();

        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("a_dictionary").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // The count must be positive, so an empty table can't pass by matching an empty records
        // list.
        long words = DatabaseUtils.queryNumEntries(db, "a_Group");
        db.close();
        assertTrue(words > 0);
        assertEquals(words, Constants.records.size());

        // The first Toolbar found in the whole window must be the very one kept in mToolBar.
        assertSame(home.mToolBar, TestSupport.viewsOf(home.getWindow().getDecorView(),
                android.support.v7.widget.Toolbar.class).get(0));
        assertNotNull(home.getSupportActionBar());
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals(4, TestSupport.viewsOf(home.findViewById(R.id.drawer_layout), Button.class).size());
    }
}
