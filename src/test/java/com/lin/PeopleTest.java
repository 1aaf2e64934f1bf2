/*
 * Covers screens about other users. These are the new-user list and user search, a user's info
 * page with follow, unfollow, report and links to their posts, a two-way conversation with its
 * unread marker, login prompts without a session, and the unread badge on the Mine tab. Server
 * state is prepared over HTTP through Env, and the last Env.login or Env.use decides who the app
 * acts as. Screens are opened either by tapping through the main screen or straight from a route
 * with open, which builds the URI and resolution that the app's links use. Most results arrive
 * after server replies, so most checks wait with Env.waitFor.
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.entity.User;
import com.lin.session.SessionManager;
import com.lin.ui.MineFragment;
import com.lin.ui.RegisterFragment;
import com.lin.utils.UriBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Set by startMain in the tests that go through the main screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Env.fresh();
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens a route the way the app's links do. */
    private Activity open(String route, String... pairs) {
        Map<String, Object> params = new HashMap<String, Object>();
        // pairs alternate parameter names and values.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // UriBuilder builds the URI from the route and parameters, and MApplication.resolveIntent
        // turns it into the explicit intent that Env.open needs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UriBuilder.buildUri(route, params)));
        return Env.open(((MApplication) MApplication.getInstance()).resolveIntent(intent));
    }

    @Test
    public void userListsAndUserSearchOpenUserInfo() throws Exception {
        String name = Env.name("uma");
        // Registers the most recent user on the server, whom the list's first row is expected to
        // show.
        Env.login(name);
        startMain();
        Activity newest = Env.openCategory(main.get(), "New users");
        View list = newest.getWindow().getDecorView();
        Env.waitFor(() -> !Env.rows(list).isEmpty());
        assertEquals(name, Env.labels(list).get(0));

        Activity search = Env.openCategory(main.get(), "Find users");
        View found = search.getWindow().getDecorView();
        // The search field sits in the action bar's custom view, not in the activity layout.
        EditText key = (EditText) ((ActionBarActivity) search).getSupportActionBar().getCustomView()
                .findViewById(R.id.search_edit);
        // A search with an empty key must show the empty-state view after one looper pass.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Env.idle();
        assertEquals(View.VISIBLE, found.findViewById(R.id.load_layout_empty).getVisibility());
        key.setText(name);
        // The second search goes through the menu item instead of the keyboard action, so both
        // paths are exercised.
        shadowOf(search).clickMenuItem(R.id.action_search);
        Env.waitFor(() -> Env.labels(found).size() == 1);
        Env.clickListRow((ListView) found.findViewById(R.id.list_view), name);
        Activity info = Env.follow(search);
        assertEquals(name, Env.title(info));
        // The title matches at once, but the name field fills only after the server reply.
        Env.waitFor(() -> name.equals(Env.text(info, R.id.finfoTextView23)));
    }

    private static void click(Activity activity, int id) {
        // Runs the looper once after the click so posted work starts. Results that depend on the
        // server still need waitFor.
        activity.findViewById(id).performClick();
        Env.idle();
    }

    @Test
    public void userInfoFollowsUnfollowsReportsAndListsTheirPosts() throws Exception {
        User ann = Env.login(Env.name("ann"));
        Env.publish(ann, 1, "ann's own post", null);
        User bob = Env.login(Env.name("bob"));
        Env.publish(bob, 1, "bob's post", null);
        String bobsPost = Env.newestPostId(bob);
        Env.post(ann.sessionId, "type", "204", "awkwardId", bobsPost, "content", "ha");
        // A third user logs in, so the info page is viewed by someone other than its owner.
        Env.login(Env.name("cat"));
        Activity info = open("friendinfo", "friendId", ann.userId, "fname", ann.niceName);
        // The counts come from the server reply, so the first one is awaited before the others are
        // read.
        Env.waitFor(() -> "2 activities".equals(Env.text(info, R.id.finfoTextView3)));
        assertEquals("1 topics", Env.text(info, R.id.finfoTextView7));
        assertEquals("0 friends", Env.text(info, R.id.finfoTextView5));

        // Layout 9 and layout 10 replace each other: tapping 9 shows 10, and tapping 10 brings 9
        // back.
        click(info, R.id.finfoRelativeLayout9);
        Env.waitFor(() -> info.findViewById(R.id.finfoRelativeLayout10).getVisibility() == View.VISIBLE);
        assertEquals("You follow " + ann.niceName, ShadowToast.getTextOfLatestToast());
        // A second tap on the same action gives a toast that the user is already followed.
        click(info, R.id.finfoRelativeLayout9);
        Env.waitFor(() -> ("You follow " + ann.niceName + " already").equals(ShadowToast.getTextOfLatestToast()));
        click(info, R.id.finfoRelativeLayout4);
        // The fans list opened from the info page holds one entry, the viewer.
        Activity fans = Env.follow(info);
        View fansList = fans.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(fansList).size() == 1);

        click(info, R.id.finfoRelativeLayout10);
        Env.waitFor(() -> info.findViewById(R.id.finfoRelativeLayout9).getVisibility() == View.VISIBLE);
        click(info, R.id.finfoRelativeLayout10);
        Env.waitFor(() -> ("You don't follow " + ann.niceName).equals(ShadowToast.getTextOfLatestToast()));
        // Opened straight by route after the unfollow, the same list must come back empty.
        Activity fansAgain = open("friendlist", "type", "306", "flag", "2", "friendId", ann.userId);
        Env.waitFor(() -> fansAgain.findViewById(R.id.load_layout_empty).getVisibility() == View.VISIBLE);

        click(info, R.id.finfoRelativeLayout11);
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Report this user", Env.text(report.findViewById(R.id.title)));
        assertEquals("Why are you reporting this user?", ((EditText) report.findViewById(R.id.inputField)).getHint().toString());
        ((EditText) report.findViewById(R.id.inputField)).setText("x");
        // Reset so that an earlier toast cannot satisfy the null check. A one-character reason
        // must produce no toast after confirm.
        ShadowToast.reset();
        report.findViewById(R.id.confirm).performClick();
        Env.idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A longer reason on a new dialog must be accepted.
        click(info, R.id.finfoRelativeLayout11);
        report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.inputField)).setText("spam");
        report.findViewById(R.id.confirm).performClick();
        Env.waitFor(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));

        // Layout 2 lists all of the owner's activity, two items. Layout 6 lists only the owner's
        // own post.
        click(info, R.id.finfoRelativeLayout2);
        Activity activity = Env.follow(info);
        View all = activity.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(all).size() == 2);
        click(info, R.id.finfoRelativeLayout6);
        Activity topics = Env.follow(info);
        View own = topics.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(own).equals(Collections.singletonList("ann's own post")));

        click(info, R.id.finfoRelativeLayout8);
        // The message action and the avatar only start intents here; the host and the friendId
        // query are checked without opening them.
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals("msgdetail", chat.getData().getHost());
        assertEquals(ann.userId, chat.getData().getQueryParameter("friendId"));
        click(info, R.id.finfoNetImageView1);
        assertEquals("image_big", shadowOf(info).getNextStartedActivity().getData().getHost());
    }

    /** The conversation screen with the other user, as the message row or user info opens it. */
    private Activity chat(User with) {
        // The same route opens the conversation from both sides; who is on the other end depends
        // on the current session.
        return open("msgdetail", "friendId", with.userId, "fname", with.niceName);
    }

    @Test
    public void messagesGoBothWaysAndTheThreadListShowsUnread() throws Exception {
        User eva = Env.login(Env.name("eva"));
        User fin = Env.login(Env.name("fin"));
        Activity toEva = chat(eva);
        assertEquals(eva.niceName, Env.title(toEva));
        View sent = toEva.getWindow().getDecorView();
        // Three taps in a row, the first with an empty field. The checks below expect exactly one
        // message afterwards, both on screen and on the server.
        toEva.findViewById(R.id.send_msg).performClick();
        Env.type(toEva, R.id.edit_msg, "hello eva");
        toEva.findViewById(R.id.send_msg).performClick();
        Env.type(toEva, R.id.edit_msg, "are you there");
        toEva.findViewById(R.id.send_msg).performClick();
        assertEquals(Collections.singletonList("hello eva"), Env.labels(sent));
        // Polls the server with the recipient's session until the message arrives.
        Env.waitFor(() -> Env.post(eva.sessionId, "type", "501", "pageNo", "1", "pageSize", "5")
                .getAsJsonArray("data").size() == 1);

        // Switches the app's session to the recipient before the thread list opens.
        Env.use(eva);
        Activity threads = open("msglist");
        View rows = threads.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(rows).equals(Collections.singletonList("hello eva")));
        assertEquals(View.VISIBLE, Env.find(rows, "Unread").getVisibility());
        Env.clickListRow((ListView) rows.findViewById(R.id.list_view), "hello eva");
        Activity toFin = Env.follow(threads);
        assertEquals(fin.niceName, Env.title(toFin));
        View both = toFin.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(both).size() == 1);
        Env.type(toFin, R.id.edit_msg, "hi fin");
        toFin.findViewById(R.id.send_msg).performClick();
        // Right after sending, the reply is listed before the received message.
        assertEquals(Arrays.asList("hi fin", "hello eva"), Env.labels(both));
        Env.idle();
        // The received text's parent must be the right-hand bubble layout, and tapping that
        // bubble's icon opens the sender's user info.
        View finsBubble = (View) Env.find(both, "hello eva").getParent();
        assertEquals(R.id.chatRightLayout, finsBubble.getId());
        finsBubble.findViewById(R.id.chatRightIcon).performClick();
        Intent info = shadowOf(toFin).getNextStartedActivity();
        assertEquals(fin.userId, info.getData().getQueryParameter("friendId"));
        // The server's copy of the conversation must hold both messages.
        Env.waitFor(() -> Env.post(fin.sessionId, "type", "504", "friendId", eva.userId, "pageNo", "1", "pageSize", "5")
                .getAsJsonArray("data").size() == 2);
    }

    @Test
    public void withoutASessionUserInfoActionsOpenTheLogin() throws Exception {
        User dan = Env.login(Env.name("dan"));
        // Clears the saved session, so the app acts logged out while the user still exists on the
        // server.
        SessionManager.getInstance(MApplication.getInstance()).clearSession();
        Activity info = open("friendinfo", "friendId", dan.userId, "fname", dan.niceName);
        Env.waitFor(() -> dan.niceName.equals(Env.text(info, R.id.finfoTextView23)));
        // Each of these three actions must show the toast and start an intent whose _fragment
        // extra names RegisterFragment. Popping the intent each time keeps the checks separate.
        for (int id : new int[] {R.id.finfoRelativeLayout2, R.id.finfoRelativeLayout9, R.id.finfoNetImageView1}) {
            click(info, id);
            assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
            assertEquals(RegisterFragment.class.getName(),
                    shadowOf(info).getNextStartedActivity().getStringExtra("_fragment"));
        }
    }

    @Test
    public void unreadCountShowsOnTheMineTabUntilRead() throws Exception {
        User gia = Env.login(Env.name("gia"));
        User hal = Env.login(Env.name("hal"));
        // One message-carrying request from the second user to the first sets up the unread count
        // of 1 before the first user's app starts.
        Env.post(hal.sessionId, "type", "502", "friendId", gia.userId, "content", "psst");
        Env.use(gia);
        startMain();
        // Child 2 of the tab strip is the Mine tab.
        View mineTab = ((android.view.ViewGroup) main.get().findViewById(R.id.menu_tabContainer)).getChildAt(2);
        View mine = Env.page(main.get(), MineFragment.class);
        // The badge appears only after the server reply, so it is awaited.
        Env.waitFor(() -> mineTab.findViewById(R.id.tabBadge).getVisibility() == View.VISIBLE);
        assertEquals("1", Env.text(mineTab.findViewById(R.id.tabBadge)));
        assertNotNull(Env.find(mine, "Messages(1)"));

        // Once the conversation has loaded, the server's unread count for this user must read 0.
        Activity conversation = chat(hal);
        Env.waitFor(() -> Env.labels(conversation.getWindow().getDecorView()).size() == 1);
        assertEquals(0, Env.post(gia.sessionId, "type", "105").getAsJsonObject("data").get("unnum").getAsInt());
    }
}
