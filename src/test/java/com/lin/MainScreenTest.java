/*
 * Checks that the main screen starts while an http_cache database of an older schema version is on
 * disk. It also checks that the screen shows three labelled tabs under its title, that tapping a
 * tab moves the ViewPager to the page at the same index, and that the Categories page then shows a
 * category name from the server.
 */
package com.lin;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.activity.MainActivity;
import com.lin.app.MApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Env.fresh();
    }

    @Test
    public void showsThreeTabsAndTapChangesPage() throws Exception {
        // An install whose reply cache was made by an older version of its schema.
        File cache = MApplication.getInstance().getDatabasePath("http_cache.db");
        // The database directory may not exist yet in a fresh test app, so it is created first.
        cache.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(cache, null);
        // The table and version 3 are written by hand, so the app opens an existing cache file
        // instead of creating a new one.
        old.execSQL("create table cache (_id integer primary key autoincrement, key text, value text)");
        old.setVersion(3);
        old.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.menu_tabContainer);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Hot", ((TextView) tabs.getChildAt(0).findViewById(R.id.tabText)).getText().toString());
        assertEquals("Categories", ((TextView) tabs.getChildAt(1).findViewById(R.id.tabText)).getText().toString());
        assertEquals("Mine", ((TextView) tabs.getChildAt(2).findViewById(R.id.tabText)).getText().toString());
        assertEquals("Awkward", activity.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.act_contain);
        assertEquals(0, pager.getCurrentItem());
        // Tab child index and pager page match: child 2 leads to page 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The category row appears only after the server reply, so it is awaited rather than read
        // at once.
        Env.waitFor(() -> activity.findViewById(R.id.category_item_categoryName) != null);
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.category_item_categoryName)).getText().toString());
    }
}
