/*
 * Drives the app's reading-settings screen under Robolectric and checks that each choice survives
 * a simulated restart and changes what other screens do. The choices cover list and detail text,
 * hot-list caching, comments, images, the message badge, the update check, the shared image and
 * cache clearing. Each test posts its own data through Env and reaches settings from the main
 * screen's menu. It then reopens screens after Env.fresh() to see what stayed stored. The main
 * field always holds the MainActivity started last, so every helper that starts main replaces it.
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.activity.BaseFActivity;
import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.cachedb.CacheStore;
import com.lin.entity.User;
import com.lin.http.util.HashUtils;
import com.lin.http.util.NetworkUtils;
import com.lin.ui.HotAwkwardListFragment;
import com.lin.ui.MineFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set anew by every startMain call, so after settings(), openInFamily or readHotList it points
     * at the newest main screen; the badge test reads the Mine page from the one settings() left.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The same call restart() makes, so every test begins as after a restart.
        Env.fresh();
    }

    /**
     * setup() runs the activity through create, start and resume, so the main screen is live when
     * this returns.
     */
    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The reading settings, opened from the main screen's menu. */
    private Activity settings() {
        // Env.follow gives the activity the menu click started; the title check fails early if
        // that item opened something else.
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_option_read);
        Activity settings = Env.follow(main.get());
        assertEquals("Settings", Env.title(settings));
        return settings;
    }

    private static ListView rows(Activity settings) {
        return (ListView) settings.findViewById(R.id.list_view);
    }

    /** Picks an option of a row that offers a list. */
    private static void choose(Activity settings, String row, String option) {
        // Clicking the row opens a dialog holding one list of options; idling lets it show before
        // an option is picked, and the final assert proves the subtitle changed at once, without
        // reopening the screen.
        Env.clickListRow(rows(settings), row);
        Env.idle();
        Env.clickListRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), option);
        Env.idle();
        assertEquals(option, shown(settings, row));
    }

    /** What the row shows under its title. */
    private static String shown(Activity settings, String row) {
        return Env.text(Env.rowView(rows(settings), row).findViewById(R.id.item_subtitle));
    }

    /** Like a restart: the app's objects are made anew, what it stored stays. */
    private static void restart() throws Exception {
        Env.fresh();
    }

    private Activity openInFamily(String content) throws Exception {
        startMain();
        Activity family = Env.openCategory(main.get(), "Family");
        // Waits until the content is on screen, so the list has loaded before a caller clicks it.
        Env.waitFor(() -> Env.find(family.getWindow().getDecorView(), content) != null);
        return family;
    }

    @Test
    public void anOpenChoiceComesBackEmptyAfterARotation() throws Exception {
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_option_read);
        // The intent is launched through buildActivity instead of Env.follow, because only a
        // controller can recreate the activity the way a rotation does.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<BaseFActivity> settings = Robolectric.buildActivity(BaseFActivity.class, intent).setup();
        Env.clickListRow(rows(settings.get()), "Font size");
        Env.idle();
        // The dialog opened before recreate is still the latest one, and the test expects its
        // option list to come back with no rows.
        settings.recreate();
        Env.idle();
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount());
    }

    @Test
    public void readingRowsSetTextSizeLengthAndSpacing() throws Exception {
        User author = Env.login(Env.name("ros"));
        // The text grows in steps of 22 characters until it is at least 120 long, far past the
        // limit of 50 chosen below, so the list has to cut it.
        StringBuilder longText = new StringBuilder(Env.name("long "));
        while (longText.length() < 120) {
            longText.append(" and then it got worse");
        }
        String content = longText.toString();
        // Published under 5, which the test later finds in the Family category.
        Env.publish(author, 5, content, null);
        Activity settings = settings();
        choose(settings, "Font size", "22");
        choose(settings, "List font size", "20");
        choose(settings, "Max text length in lists", "50");
        choose(settings, "Line spacing", "6");

        // The values are read back after a restart, so passing means they were stored and not just
        // held by the open screen.
        restart();
        Activity again = settings();
        assertEquals("22", shown(again, "Font size"));
        assertEquals("20", shown(again, "List font size"));
        assertEquals("50", shown(again, "Max text length in lists"));
        assertEquals("6", shown(again, "Line spacing"));

        // With the limit at 50, the list is expected to show the first 51 characters followed by
        // "..."; the same string is used to find the row and to click it.
        Activity family = openInFamily(content.substring(0, 51) + "...");
        TextView row = (TextView) Env.find(family.getWindow().getDecorView(), content.substring(0, 51) + "...");
        assertEquals(20f, row.getTextSize(), 0.01f);
        // Line spacing option 6 is expected as a multiplier of 1.6, in the list here and in the
        // detail below.
        assertEquals(1.6f, row.getLineSpacingMultiplier(), 0.01f);
        Env.clickListRow((ListView) family.findViewById(R.id.list_view), content.substring(0, 51) + "...");
        Activity detail = Env.follow(family);
        TextView full = (TextView) detail.findViewById(R.id.dhTextView1);
        assertEquals(content, full.getText().toString());
        assertEquals(22f, full.getTextSize(), 0.01f);
        assertEquals(1.6f, full.getLineSpacingMultiplier(), 0.01f);
    }

    /**
     * Reads the checkbox inside a row, the state a click on that row toggles.
     */
    private static boolean checked(Activity settings, String row) {
        return ((CheckBox) Env.rowView(rows(settings), row).findViewById(R.id.checkbox)).isChecked();
    }

    private static NetworkInfo network;

    /**
     * The network active on the first call is kept in the static field so it can be put back after
     * being set to null. The first call must therefore come while online, as it does in the test,
     * or null would be kept.
     */
    private static void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) MApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    /** Loads the hot list page by page as far as it goes, and gives the row count. */
    private int readHotList(int pages) throws Exception {
        startMain();
        View hot = Env.page(main.get(), HotAwkwardListFragment.class);
        // Waits for a first page of 10 rows before scrolling.
        Env.waitFor(() -> Env.rows(hot).size() == 10);
        for (int page = 1; page < pages; page++) {
            int before = Env.rows(hot).size();
            Env.scrollDown(hot);
            // A page counts as done when the rows grew or the list shows "Load more", so a page
            // that adds nothing still ends the wait.
            Env.waitFor(() -> Env.rows(hot).size() > before || Env.find(hot, "Load more") != null);
        }
        return Env.rows(hot).size();
    }

    private Activity openDetail(String content) throws Exception {
        Activity family = openInFamily(content);
        Env.clickListRow((ListView) family.findViewById(R.id.list_view), content);
        return Env.follow(family);
    }

    @Test
    public void dataRowsDecideCachingCommentsAndImages() throws Exception {
        User author = Env.login(Env.name("sam"));
        // Twelve filler posts plus the post below give the hot list more than one page of 10, so
        // caching one page or two gives different counts offline.
        for (int i = 0; i < 12; i++) {
            Env.publish(author, 1, "page filler " + i, null);
        }
        String content = "Clapped when the plane landed " + Env.name("");
        Env.publish(author, 5, content, Env.picture(Color.RED, 80));
        String postId = Env.newestPostId(author);
        // Type 204 adds the comment "same" to the post; it is the one comment row the detail
        // screen is checked for below.
        Env.post(author.sessionId, "type", "204", "awkwardId", postId, "content", "same");
        // The cache file name is derived from the post's sicon URL, so whether it exists shows
        // whether the detail screen wrote the thumbnail to disk.
        String picture = Env.newestPost(author, "sicon");
        File onDisk = new File(NetworkUtils.imageCacheDir, HashUtils.getInstance().toFileName(picture));

        Activity settings = settings();
        choose(settings, "Pages to cache", "1");
        // These rows are checkboxes toggled by a click; the asserts after the restart show that
        // all three start checked.
        Env.clickListRow(rows(settings), "Preload comments");
        Env.clickListRow(rows(settings), "Avatars in comments");
        Env.clickListRow(rows(settings), "Cache images on the sdcard");
        choose(settings, "Show images", "Always load");
        restart();
        settings = settings();
        assertEquals("1", shown(settings, "Pages to cache"));
        assertEquals("Always load", shown(settings, "Show images"));
        assertTrue(!checked(settings, "Preload comments") && !checked(settings, "Avatars in comments")
                && !checked(settings, "Cache images on the sdcard"));
        // Removes any copy an earlier load left, so the exists check below depends only on this
        // visit.
        onDisk.delete();

        Activity detail = openDetail(content);
        View thumb = detail.findViewById(R.id.dNetImageViewT);
        Env.waitFor(() -> ((android.widget.ImageView) thumb).getDrawable() != null);
        // Idling lets a comment load finish, so zero rows means comments were not preloaded rather
        // than still on the way.
        Env.idle();
        assertEquals(0, Env.rows(detail.getWindow().getDecorView()).size());
        assertTrue(!onDisk.exists());
        // Two pages are read online to fill the cache, then the device goes offline and the app
        // restarts: with 1 page to cache, only the first 10 rows come back.
        readHotList(2);
        online(false);
        restart();
        assertEquals(10, readHotList(2));

        online(true);
        settings = settings();
        choose(settings, "Pages to cache", "2");
        Env.clickListRow(rows(settings), "Preload comments");
        Env.clickListRow(rows(settings), "Avatars in comments");
        Env.clickListRow(rows(settings), "Cache images on the sdcard");
        // With the three rows back on, opening the post must both list its one comment and write
        // the thumbnail file.
        restart();
        detail = openDetail(content);
        View root = detail.getWindow().getDecorView();
        Env.waitFor(() -> Env.rows(root).size() == 1 && onDisk.exists());
        Env.idle();
        // The comment's text and its avatar share a parent row, so the icon is looked up beside
        // the "same" text.
        assertEquals(View.VISIBLE, ((View) Env.find(root, "same").getParent()).findViewById(R.id.userIcon).getVisibility());
        // With 2 pages cached, the offline count must match whatever the two online pages gave.
        int online = readHotList(2);
        online(false);
        restart();
        assertEquals(online, readHotList(2));
        online(true);
    }

    @Test
    public void imagesSetToLoadOnWifiWaitForWifi() throws Exception {
        String content = "Ran after a bus that was not mine " + Env.name("");
        Env.publish(Env.login(Env.name("wyn")), 5, content, Env.picture(Color.RED, 80));
        // Read before any change, so this is the default value.
        assertEquals("Load on Wi-Fi", shown(settings(), "Show images"));
        ImageView offWifi = (ImageView) openDetail(content).findViewById(R.id.dNetImageViewT);
        // The off-Wi-Fi screen is checked only after the Wi-Fi one has loaded, so it had at least
        // as long to load and still holds no bitmap.
        Env.wifi();
        ImageView onWifi = (ImageView) openDetail(content).findViewById(R.id.dNetImageViewT);
        Env.waitFor(() -> onWifi.getDrawable() instanceof BitmapDrawable);
        assertTrue(!(offWifi.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void otherRowsDecideSharedImageBadgeUpdateAndClearing() throws Exception {
        // Registers a share target named Notes, which is picked later from the share dialog.
        Env.addShareApp("Notes");
        User tia = Env.login(Env.name("tia"));
        User ugo = Env.login(Env.name("ugo"));
        // Type 502 sends tia one message from ugo, the unread message the Mine page counts as
        // Messages(1).
        Env.post(ugo.sessionId, "type", "502", "friendId", tia.userId, "content", "hey");
        Env.use(tia);
        String content = "Sang along to the wrong song " + Env.name("");
        Env.publish(tia, 5, content, Env.picture(Color.BLUE, 400));

        Activity settings = settings();
        // The update check at start is on by default, and the update agent used here answers every
        // check with this toast.
        assertEquals("No update service here", ShadowToast.getTextOfLatestToast());
        choose(settings, "Show images", "Always load");
        Env.clickListRow(rows(settings), "Message badge");
        Env.clickListRow(rows(settings), "Check for updates at start");
        // The toast history is cleared before the restart, so a null afterwards shows the check no
        // longer ran.
        ShadowToast.reset();
        restart();
        settings = settings();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!checked(settings, "Message badge") && !checked(settings, "Check for updates at start"));
        // The unread message is still counted on the Mine page, yet with the badge row off, the
        // third tab's badge stays hidden.
        View mine = Env.page(main.get(), MineFragment.class);
        Env.waitFor(() -> Env.find(mine, "Messages(1)") != null);
        View mineTab = ((android.view.ViewGroup) main.get().findViewById(R.id.menu_tabContainer)).getChildAt(2);
        assertEquals(View.GONE, mineTab.findViewById(R.id.tabBadge).getVisibility());

        Activity detail = openDetail(content);
        // The picture is 400 wide and the server's small copy is scaled to 200, so the width shows
        // which one was shared; the settings screen opened above stays usable while the detail is
        // open.
        assertEquals(200, sharedImageWidth(detail));
        choose(settings, "Share the big image", "Always the big image");
        assertEquals(400, sharedImageWidth(detail));

        // These checks show there is cached data and image files to clear, so the wait after the
        // click cannot pass on an already empty cache.
        assertTrue(CacheStore.load("awkward_hot_1") != null);
        assertTrue(new File(NetworkUtils.imageCacheDir).list().length > 0);
        Env.clickListRow(rows(settings), "Clear cache");
        Env.waitFor(() -> CacheStore.load("awkward_hot_1") == null && new File(NetworkUtils.imageCacheDir).list().length == 0);
    }

    private static int sharedImageWidth(Activity detail) throws Exception {
        Env.pastDoubleTapGuard();
        shadowOf(detail).clickMenuItem(R.id.menuDel);
        Env.idle();
        Env.clickListRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "Notes");
        // A one-element array lets the lambda keep the intent it found, since a lambda can't
        // assign a local variable.
        Intent[] handed = new Intent[1];
        Env.waitFor(() -> (handed[0] = shadowOf(detail).getNextStartedActivity()) != null);
        // The shared image travels as a file Uri in EXTRA_STREAM, and its decoded width tells
        // which picture was handed over.
        android.net.Uri image = handed[0].getParcelableExtra(Intent.EXTRA_STREAM);
        return BitmapFactory.decodeFile(image.getPath()).getWidth();
    }
}
