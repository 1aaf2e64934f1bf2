/*
 * Exercises the Mine tab of the main screen. The first test builds server data through Env with
 * two users, their posts and some requests between them. It then taps each Mine row and checks the
 * list that opens, checks that Messages routes by host, and checks that Local favourites starts
 * nothing. The second test covers the app rows: the market link with and without a store that
 * handles it, the Help web page and its progress bar, the Feedback dialog and the update check.
 * Server data is prepared before startMain, so the screen opens on it.
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.entity.User;
import com.lin.ui.MineFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Both fields are set by startMain, which each test calls before touching the tab.
     */
    private ActivityController<MainActivity> main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        Env.fresh();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        mine = Env.page(main.get(), MineFragment.class);
    }

    /** Taps a row of the Mine tab and opens what it links to. */
    private Activity row(String label) {
        // follow consumes the started intent, so rows can be opened one after another.
        Env.clickText(mine, label);
        return Env.follow(main.get());
    }

    private static List<String> labels(Activity list) throws Exception {
        View root = list.getWindow().getDecorView();
        // Waits until the loading view is hidden before reading, so an empty result means a loaded
        // empty list, not one still loading.
        Env.waitFor(() -> root.findViewById(R.id.load_layout_loading).getVisibility() != View.VISIBLE);
        return Env.labels(root);
    }

    @Test
    public void mineRowsListTheUsersOwnThings() throws Exception {
        User kay = Env.login(Env.name("kay"));
        Env.publish(kay, 1, "kay's post", null);
        // This second login replaces the saved session, so the main screen opens as the second
        // user.
        User lee = Env.login(Env.name("lee"));
        Env.publish(lee, 1, "lee's post", null);
        String kaysPost = Env.newestPostId(kay);
        // These requests set up what the assertions below expect: the comment and friends' posts
        // rows list the first user's post, and the fans and following rows list the first user.
        Env.post(lee.sessionId, "type", "204", "awkwardId", kaysPost, "content", "nice");
        Env.post(lee.sessionId, "type", "402", "friendId", kay.userId, "flag", "1");
        Env.post(kay.sessionId, "type", "402", "friendId", lee.userId, "flag", "1");
        startMain();

        assertEquals(Collections.singletonList("lee's post"), labels(row("My posts")));
        assertEquals(Collections.singletonList("kay's post"), labels(row("My comments")));
        assertEquals(Collections.singletonList("kay's post"), labels(row("Friends' posts")));
        assertEquals(Collections.singletonList(kay.niceName), labels(row("Fans")));
        assertEquals(Collections.singletonList(kay.niceName), labels(row("Following")));
        assertEquals("msglist", routeOfRow("Messages"));
        Env.clickText(mine, "Local favourites");
        // Null means the tap started no activity.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    private String routeOfRow(String label) {
        Env.clickText(mine, label);
        // Only the started intent's host is compared; the target screen is not opened.
        return shadowOf(main.get()).getNextStartedActivity().getData().getHost();
    }

    @Test
    public void appRowsOpenMarketHelpFeedbackAndUpdate() throws Exception {
        startMain();
        Env.clickText(mine, "Rate in the market");
        // No app resolves the market intent yet, so the tap gives a toast instead of starting
        // anything.
        assertEquals("No app market found", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lin"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "org.example.store";
        store.activityInfo.name = "org.example.store.Details";
        // Once a package handles market URIs, the same tap starts an intent with exactly this URI.
        shadowOf(MApplication.getInstance().getPackageManager()).addResolveInfoForIntent(market, store);
        Env.clickText(mine, "Rate in the market");
        assertEquals(market.getData(), shadowOf(main.get()).getNextStartedActivity().getData());

        Activity help = row("Help");
        assertEquals("Help", Env.title(help));
        WebView page = (WebView) help.findViewById(R.id.webview);
        // The shadow WebView only records the URL. The page is then fetched from the replacement
        // server to show that it exists.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://www.app.example//help.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Help</h1>"));
        }
        ProgressBar progress = (ProgressBar) help.findViewById(R.id.progresbar);
        // The chrome client is driven by hand: progress below 100 keeps the bar visible at that
        // value, and 100 hides it.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        Env.clickText(mine, "Feedback");
        // Lets the dialog show before it is taken as the latest one.
        Env.idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Feedback", Env.text(feedback.findViewById(R.id.title)));
        ((EditText) feedback.findViewById(R.id.inputField)).setText("More cats please");
        feedback.findViewById(R.id.confirm).performClick();
        // The thank-you toast follows the server reply, so it is awaited.
        Env.waitFor(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));

        Env.clickText(mine, "Check for updates");
        assertEquals("No update service here", ShadowToast.getTextOfLatestToast());
    }
}
