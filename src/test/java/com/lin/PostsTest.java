/*
 * Robolectric tests that drive the app's screens as a user would: publishing, paging and
 * refreshing lists, reading a post's detail, sharing, searching and picking photos. They check
 * what shows on screen, in toasts and in the server's replies. A typical test logs a user in and
 * publishes through Env, builds MainActivity with startMain, and turns each started intent into
 * the next activity with Env.follow. Content that loads in the background is checked through
 * Env.waitFor with a condition, while Env.idle is used where a dialog or click result is due at
 * once. Any test that reads main.get() must first call startMain, directly or through openNewPost.
 */
package com.lin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.activity.InputLoadActivity;
import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.cachedb.CacheStore;
import com.lin.entity.Comment;
import com.lin.entity.User;
import com.lin.http.cache.BitmapCache;
import com.lin.http.cache.CacheConfig;
import com.lin.http.image.service.DefaultImageService;
import com.lin.pull.PullToRefreshListView;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;
import com.lin.ui.FriendInfoFragment;
import com.lin.ui.HotAwkwardListFragment;
import com.lin.ui.MineFragment;
import com.lin.ui.RegisterFragment;
import com.lin.utils.AppDirectories;
import com.lin.utils.EmojiResourceMap;
import com.lin.view.MNetImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    /**
     * JUnit makes a new instance for every test, so this is null in each test until startMain
     * assigns it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; each test then creates the users and posts it needs rather than
        // relying on those of another test.
        Env.fresh();
    }

    private void startMain() {
        // setup() takes the activity through create, start and resume. Most tests call this after
        // logging in and publishing, so the first list load can already see those posts.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void publishPostWithPictureInChosenCategory() throws Exception {
        Env.wifi();
        Env.login(Env.name("pia"));
        startMain();
        // Waits until CacheStore holds an "awkward_type_1" entry before opening the publish
        // screen. The same wait comes before the category dialog in
        // textAndPictureSharedByAnotherAppArePublished.
        Env.waitFor(() -> CacheStore.load("awkward_type_1") != null);
        shadowOf(main.get()).clickMenuItem(R.id.action_option_input);
        // MainActivity started the publish screen through an intent; Env.follow returns the
        // activity that intent opens.
        Activity publish = Env.follow(main.get());
        assertEquals("Publish", Env.title(publish));
        String text = "Waved back at someone who waved at the person behind me " + Env.name("");
        Env.type(publish, R.id.input_view, text);
        // Gallery's static path must be set before the provider is registered under "media", so
        // that reading Gallery.PICTURE through it yields this 120-pixel green file.
        Gallery.path = Env.picture(Color.GREEN, 120).getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        publish.findViewById(R.id.edit_image).performClick();
        Env.idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_layout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // Delivers RESULT_OK with Gallery.PICTURE as the pick result. The page_clear control
        // turning visible shows that the publish screen accepted the picture.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.PICTURE));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.page_clear).getVisibility());

        // Choosing a category in the select_type dialog is what sends the post, so the screen must
        // be finishing right after the "Love" row is tapped.
        shadowOf(publish).clickMenuItem(R.id.select_type);
        Env.idle();
        Dialog types = ShadowDialog.getLatestDialog();
        Env.clickListRow((ListView) types.findViewById(R.id.listView), "Love");
        assertTrue(publish.isFinishing());

        Activity love = Env.openCategory(main.get(), "Love");
        Env.waitFor(() -> Env.find(love.getWindow().getDecorView(), text) != null);
        View row = (View) Env.find(love.getWindow().getDecorView(), text).getParent();
        ImageView picture = (ImageView) row.findViewById(R.id.hot_icon);
        // A green pixel at (5, 5) shows that the picture's bitmap reached the row's image view,
        // not just some drawable.
        Env.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5) == Color.GREEN);
    }

    /**
     * Asks for page 1 with a pageSize of 100000 and no session, so one reply should hold every
     * entry. The size of its "data" array is the total the list is expected to reach.
     */
    private static int hotCount() throws Exception {
        return Env.post(null, "type", "202", "flag", "6", "pageNo", "1", "pageSize", "100000")
                .getAsJsonArray("data").size();
    }

    @Test
    public void hotTabPagesAndRefreshes() throws Exception {
        User author = Env.login(Env.name("hal"));
        for (int i = 0; i < 12; i++) {
            // Twelve posts make sure the list has more entries than its first page of 10.
            Env.publish(author, 1, "hot " + i, null);
        }
        int total = hotCount();
        startMain();
        View hot = Env.page(main.get(), HotAwkwardListFragment.class);
        Env.waitFor(() -> Env.rows(hot).size() == 10);
        // The "Loading…" footer after the first 10 rows shows the list expects more pages.
        assertEquals("Loading…", Env.text(hot.findViewById(R.id.load_more_text_view)));
        ConnectivityManager connectivity = (ConnectivityManager) MApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the next-page load fails, and the footer is then expected to read
        // "Load more". The saved NetworkInfo is put back before the tap so the retry can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Env.scrollDown(hot);
        Env.waitFor(() -> Env.find(hot, "Load more") != null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Env.clickText(hot, "Load more");
        Env.waitFor(() -> Env.rows(hot).size() > 10);
        // Each pass scrolls to the bottom and waits until the row count grows past the count from
        // before the scroll. It stops once the list shows every entry hotCount found.
        while (Env.rows(hot).size() < total) {
            int before = Env.rows(hot).size();
            Env.scrollDown(hot);
            Env.waitFor(() -> Env.rows(hot).size() > before);
        }
        // One more scroll after the last page: the "Loading…" footer going away shows the list
        // knows it has reached the end.
        Env.scrollDown(hot);
        Env.waitFor(() -> Env.find(hot, "Loading…") == null);
        assertEquals(total, Env.rows(hot).size());

        Env.publish(author, 1, "fresh one", null);
        PullToRefreshListView list = (PullToRefreshListView) hot.findViewById(R.id.list_view);
        // The list is moved back to its top before notifyRefresh is triggered.
        list.setSelection(0);
        Env.idle();
        list.notifyRefresh();
        Env.waitFor(() -> Env.labels(hot).contains("fresh one"));
        // The refresh replaces the list with its first page alone, so the count drops back to 10,
        // with the new post among those rows.
        assertEquals(10, Env.rows(hot).size());
    }

    @Test
    public void hotTabOffersRetryWhenTheServerCantBeReached() throws Exception {
        Env.publish(Env.login(Env.name("ida")), 2, "after the retry", null);
        ConnectivityManager connectivity = (ConnectivityManager) MApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before MainActivity starts, so the first load of the hot list
        // fails and its error layout shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startMain();
        View hot = Env.page(main.get(), HotAwkwardListFragment.class);
        Env.waitFor(() -> hot.findViewById(R.id.load_layout_error).getVisibility() == View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, load_button loads again, and load_content becomes the visible
        // layout.
        hot.findViewById(R.id.load_button).performClick();
        Env.waitFor(() -> Env.labels(hot).contains("after the retry"));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.load_content).getVisibility());
    }

    /** Publishes a post in the Family category and opens it from that list, as a reader does. */
    private Activity openNewPost(User author, String content, File picture) throws Exception {
        Env.publish(author, 5, content, picture);
        startMain();
        Activity family = Env.openCategory(main.get(), "Family");
        View root = family.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, content) != null);
        Env.clickListRow((ListView) root.findViewById(R.id.list_view), content);
        // Returns the activity that tapping the row started, which is the post's detail screen.
        return Env.follow(family);
    }

    @Test
    public void detailShowsCommentsAndTakesAReplyWithASticker() throws Exception {
        User author = Env.login(Env.name("jo"));
        String content = "Called my teacher mum " + Env.name("");
        Env.publish(author, 5, content, null);
        String postId = Env.newestPostId(author);
        // The author adds one comment through a direct server request, using the author's session.
        Env.post(author.sessionId, "type", "204", "awkwardId", postId, "content", "first!");
        // A second login makes kim the user for the screens that follow, so the post is read by
        // someone other than its author.
        Env.login(Env.name("kim"));
        startMain();
        Activity family = Env.openCategory(main.get(), "Family");
        View list = family.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(list, content) != null);
        Env.clickListRow((ListView) list.findViewById(R.id.list_view), content);
        Activity detail = Env.follow(family);
        View root = detail.getWindow().getDecorView();
        // The detail screen's title is the author's niceName, not the category.
        assertEquals(author.niceName, Env.title(detail));
        assertEquals(content, Env.text(detail, R.id.dhTextView1));
        Env.waitFor(() -> Env.rows(root).size() == 1);
        assertEquals("first!", ((Comment) Env.rows(root).get(0)).content);

        // dRelativeLayout1 opens the comment dialog. Without a session, the same view asks for
        // login instead, as withoutASessionReplyAndSaveAskForLogin shows.
        detail.findViewById(R.id.dRelativeLayout1).performClick();
        Env.idle();
        Dialog comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.tabSticker).performClick();
        assertTrue(comment.findViewById(R.id.tabSticker).isSelected());
        GridView stickers = (GridView) comment.findViewById(R.id.emojiGrid);
        // The sticker grid has one cell for each entry of EmojiResourceMap.extraStickerNames.
        assertEquals(EmojiResourceMap.extraStickerNames.size(), stickers.getAdapter().getCount());
        stickers.performItemClick(null, 0, 0);
        EditText input = (EditText) comment.findViewById(R.id.input);
        input.append(" so awkward");
        // Clicking cell 0 puts that entry's name in square brackets. For a name N, the field then
        // reads "[N] so awkward" once the appended text follows it.
        String sent = "[" + EmojiResourceMap.extraStickerNames.valueAt(0) + "] so awkward";
        assertEquals(sent, input.getText().toString());
        comment.findViewById(R.id.send).performClick();
        Env.waitFor(() -> "Comment sent".equals(ShadowToast.getTextOfLatestToast()));
        // The sent comment is placed first in the list, ahead of "first!", so the newest comment
        // shows at the top.
        assertEquals(2, Env.rows(root).size());
        assertEquals(sent, ((Comment) Env.rows(root).get(0)).content);
        Env.idle();
        TextView shown = (TextView) Env.find(root, sent);
        // The bracketed sticker name is drawn as exactly one ImageSpan in the TextView that shows
        // the comment.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        // The server also holds both comments for the post, so the reply was stored and not only
        // shown.
        assertEquals(2, Env.post(null, "type", "203", "awkwardId", postId, "pageNo", "1", "pageSize", "5")
                .getAsJsonArray("data").size());
    }

    @Test
    public void withoutPreloadLoadMoreStartsAtTheNewestComments() throws Exception {
        User author = Env.login(Env.name("lou"));
        String content = "Laughed before the punchline " + Env.name("");
        // With comment loading turned off, the detail screen opens with no comment rows, even
        // though seven comments are added soon after.
        ApiHelper.setLoadComment(false);
        View root = openNewPost(author, content, null).getWindow().getDecorView();
        String postId = Env.newestPostId(author);
        // Seven comments across pages of five: the first "Load more" shows comments 7 down to 3,
        // newest first, and the second adds 2 and 1. That makes 7 rows, with "comment 1" last.
        for (int i = 1; i <= 7; i++) {
            Env.post(author.sessionId, "type", "204", "awkwardId", postId, "content", "comment " + i);
        }
        Env.idle();
        assertEquals(0, Env.rows(root).size());

        Env.scrollDown(root);
        Env.clickText(root, "Load more");
        Env.waitFor(() -> Env.rows(root).size() == 5);
        assertEquals("comment 7", ((Comment) Env.rows(root).get(0)).content);
        Env.scrollDown(root);
        Env.clickText(root, "Load more");
        Env.waitFor(() -> Env.rows(root).size() == 7);
        assertEquals("comment 1", ((Comment) Env.rows(root).get(6)).content);
    }

    /**
     * Reads the middle pixel of the view's bitmap, for example (60, 60) for a 120-pixel picture.
     * The cast fails if the drawable is not a BitmapDrawable, so callers whose picture loads in
     * the background wait for one first.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** As a list row's view is reused for an entry with no picture while its earlier one loads. */
    @Test
    public void imageViewGivenAnEmptyUrlKeepsItsIconAndTheServiceLetsGo() throws Exception {
        Env.wifi();
        User author = Env.login(Env.name("uma"));
        Env.publish(author, 5, "Sent a selfie to my boss " + Env.name(""), Env.picture(Color.GREEN, 120));
        String url = Env.newestPost(author, "sicon");
        MNetImageView view = new MNetImageView(MApplication.getInstance());
        // The same view is given the picture's URL and then an empty URL, as happens when a list
        // row's view is reused.
        view.loadImage(url, true);
        view.loadImage("", true);
        // Once the URL's bitmap is in the cache, the first load has finished. The view must still
        // not show green, and the image service's delayedRequests map, read through Env.field,
        // must be empty.
        Env.waitFor(() -> BitmapCache.getInstance(null).get(url) != null);
        assertTrue(centre(view) != Color.GREEN);
        assertTrue(((Map<?, ?>) Env.field(DefaultImageService.class, MApplication.getImageService(), "delayedRequests")).isEmpty());
    }

    @Test
    public void bitmapCacheKeepsToTheSizeItIsGiven() {
        CacheConfig config = new CacheConfig();
        config.maxSizeKb = 1;
        // A 40 by 40 ARGB_8888 bitmap takes 40 × 40 × 4 = 6400 bytes, about 6.25 KB, which is over
        // the 1 KB limit. The later get with a null config therefore finds nothing.
        BitmapCache.getInstance(config).put("big", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        assertNull(BitmapCache.getInstance(null).get("big"));
    }

    @Test
    public void detailSavesUpsOnceAndOpensAuthorAndBigPicture() throws Exception {
        Env.wifi();
        User author = Env.login(Env.name("lou"));
        User reader = Env.login(Env.name("max"));
        String content = "Laughed at a sad scene " + Env.name("");
        Activity detail = openNewPost(author, content, Env.picture(Color.GREEN, 120));

        // dRelativeLayout2 saves the post; the "Saved" toast comes without changing the ups count,
        // which stays at "Ups: 0".
        detail.findViewById(R.id.dRelativeLayout2).performClick();
        Env.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ups: 0", Env.text(detail, R.id.dBottomTextView1));
        // The first tap on dRelativeLayout3 raises the count to 1. The second is refused with a
        // toast, and the count stays at 1.
        detail.findViewById(R.id.dRelativeLayout3).performClick();
        Env.waitFor(() -> "Ups: 1".equals(Env.text(detail, R.id.dBottomTextView1)));
        detail.findViewById(R.id.dRelativeLayout3).performClick();
        assertEquals("You have upped this already", ShadowToast.getTextOfLatestToast());
        assertEquals("Ups: 1", Env.text(detail, R.id.dBottomTextView1));

        // dRelativeLayout4 starts an activity for the author. Its data carries the author's id as
        // the friendId query parameter, and its "_fragment" extra names FriendInfoFragment.
        detail.findViewById(R.id.dRelativeLayout4).performClick();
        Intent info = shadowOf(detail).getNextStartedActivity();
        assertEquals(author.userId, info.getData().getQueryParameter("friendId"));
        assertEquals(FriendInfoFragment.class.getName(), info.getStringExtra("_fragment"));

        ImageView thumb = (ImageView) detail.findViewById(R.id.dNetImageViewT);
        Env.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable && centre(thumb) == Color.GREEN);
        // Tapping the thumbnail opens a screen with both a large image and a thumbnail. The large
        // one is checked for the green picture once both have bitmaps.
        thumb.performClick();
        Activity big = Env.follow(detail);
        ImageView large = (ImageView) big.findViewById(R.id.big_image);
        ImageView small = (ImageView) big.findViewById(R.id.big_image_thumb);
        Env.waitFor(() -> large.getDrawable() instanceof BitmapDrawable && small.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.GREEN, centre(large));

        // main here is the MainActivity that openNewPost started. "My saves" on its MineFragment
        // page opens the reader's saves list.
        Env.clickText(Env.page(main.get(), MineFragment.class), "My saves");
        Activity saves = Env.follow(main.get());
        View root = saves.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, content) != null);
        View row = (View) Env.find(root, content).getParent();
        ImageView save = (ImageView) row.findViewById(R.id.hot_save);
        int saved = centre(save);
        save.performClick();
        Env.waitFor(() -> "Removed from your saves".equals(ShadowToast.getTextOfLatestToast()));
        // After a tap, the save icon's middle pixel differs from its colour before the tap, and
        // the server's list for the reader's session returns no entries.
        assertTrue(saved != centre(save));
        assertEquals(0, Env.post(reader.sessionId, "type", "201", "flag", "3", "pageNo", "1", "pageSize", "5")
                .getAsJsonArray("data").size());
    }

    private static void share(Activity detail, String target) throws Exception {
        // Called before each opening of the menu, so a test can open the share dialog several
        // times in a row.
        Env.pastDoubleTapGuard();
        shadowOf(detail).clickMenuItem(R.id.menuDel);
        Env.idle();
        Env.clickListRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), target);
        Env.idle();
    }

    @Test
    public void shareMenuCopiesAndHandsToOtherApps() throws Exception {
        Env.addShareApp("Notes");
        // This target's label is styled HTML, yet the dialog row is still matched by its plain
        // text "Sketches".
        Env.addShareApp(Html.fromHtml("<b>Sketches</b>"));
        String content = "Held the door for nobody " + Env.name("");
        Activity detail = openNewPost(Env.login(Env.name("ned")), content, null);

        share(detail, "Copy the text");
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals(content, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // QQ reports at once that it is not installed. Qzone's toast comes later, which is why it
        // is waited for. WeChat starts no activity.
        share(detail, "QQ");
        assertEquals("onError: QQ is not installed", ShadowToast.getTextOfLatestToast());
        share(detail, "Qzone");
        Env.waitFor(() -> "onError: Qzone is not installed".equals(ShadowToast.getTextOfLatestToast()));
        share(detail, "WeChat");
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        share(detail, "Notes");
        Intent handed = shadowOf(detail).getNextStartedActivity();
        assertEquals("org.example.notes.ShareActivity", handed.getComponent().getClassName());
        assertEquals(content, handed.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", handed.getType());
        share(detail, "Sketches");
        assertEquals("org.example.sketches.ShareActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesTabOpensEachListWithItsQuery() throws Exception {
        User author = Env.login(Env.name("olga"));
        String school = "Slept in class " + Env.name("");
        String work = "Replied all " + Env.name("");
        Env.publish(author, 2, school, null);
        Env.publish(author, 3, work, null);
        // Each entry holds a category label, the host expected in the started link, then any
        // number of key=value pairs expected as query parameters. Entries with no pairs check the
        // host alone.
        String[][] entries = {
            {"School", "typeawkward", "type=202", "typeId=2", "flag=1"},
            {"Top 48 hours", "typeawkward", "type=202", "typeId=1", "flag=2"},
            {"Top this month", "typeawkward", "type=202", "typeId=3", "flag=2"},
            {"Top of all time", "typeawkward", "type=202", "typeId=4", "flag=2"},
            {"Random", "typeawkward", "type=202", "flag=3"},
            {"Newest", "typeawkward", "type=202", "flag=7"},
            {"New users", "friendlist", "type=301", "flag=1"},
            {"Most posts", "friendlist", "type=301", "flag=2"},
            {"Most saved", "friendlist", "type=301", "flag=3"},
            {"Posts by date", "datelist"},
            {"Search posts", "searchawkward"},
            {"Find users", "searchuser"},
        };
        startMain();
        for (String[] entry : entries) {
            Env.clickCategory(main.get(), entry[0]);
            Uri link = shadowOf(main.get()).getNextStartedActivity().getData();
            // The label is the assert message, so a failure names the category whose link was
            // wrong.
            assertEquals(entry[0], entry[1], link.getHost());
            for (int i = 2; i < entry.length; i++) {
                // Splitting "typeId=2" on "=" gives {"typeId", "2"}, and the link's typeId
                // parameter must equal "2".
                String[] pair = entry[i].split("=");
                assertEquals(entry[0], pair[1], link.getQueryParameter(pair[0]));
            }
        }
        Activity list = Env.openCategory(main.get(), "School");
        assertEquals("School", Env.title(list));
        View root = list.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(root).contains(school));
        // Opening School shows the post published in category 2, but not the one published in
        // category 3.
        assertTrue(!Env.labels(root).contains(work));
    }

    @Test
    public void searchFindsPostsAndAnEmptyKeySendsNothing() throws Exception {
        String key = Env.name("zebra");
        Env.publish(Env.login(Env.name("pam")), 1, "A " + key + " in the office", null);
        startMain();
        Activity search = Env.openCategory(main.get(), "Search posts");
        View root = search.getWindow().getDecorView();
        EditText input = (EditText) ((ActionBarActivity) search).getSupportActionBar().getCustomView()
                .findViewById(R.id.edit_search);
        // A search with the field left empty shows the empty layout at once.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Env.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.load_layout_empty).getVisibility());

        input.setText("no such words " + key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait also requires the loading layout to be hidden. Without that, it could pass on
        // the empty view left by the blank search before the new request had run.
        Env.waitFor(() -> root.findViewById(R.id.load_layout_empty).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.load_layout_loading).getVisibility() != View.VISIBLE);
        input.setText(key);
        shadowOf(search).clickMenuItem(R.id.search_do);
        // The result must be exactly one label, the one post that contains the key.
        Env.waitFor(() -> Env.labels(root).equals(Collections.singletonList("A " + key + " in the office")));
    }

    @Test
    public void dateListOpensThePostsOfADay() throws Exception {
        String content = "Wished a happy birthday on the wrong day " + Env.name("");
        Env.publish(Env.login(Env.name("quin")), 4, content, null);
        // Today's date in the form yyyy-MM-dd is expected both as a row in the date list and as
        // the title of the day's screen.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        startMain();
        Activity dates = Env.openCategory(main.get(), "Posts by date");
        View root = dates.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, today) != null);
        Env.clickListRow((ListView) root.findViewById(R.id.list_view), today);
        Activity day = Env.follow(dates);
        assertEquals(today, Env.title(day));
        View list = day.getWindow().getDecorView();
        Env.waitFor(() -> Env.labels(list).contains(content));
    }

    @Test
    public void withoutASessionReplyAndSaveAskForLogin() throws Exception {
        String content = "Fell asleep on the bus " + Env.name("");
        User author = Env.login(Env.name("rex"));
        Env.publish(author, 5, content, null);
        // The session is cleared after publishing, so every screen after this runs with no
        // logged-in user.
        SessionManager.getInstance(MApplication.getInstance()).clearSession();
        Activity detail = openNewPost(author, "and missed my stop " + Env.name(""), null);

        detail.findViewById(R.id.dRelativeLayout1).performClick();
        // The reply control shows a toast and then starts the screen whose "_fragment" extra names
        // RegisterFragment.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterFragment.class.getName(),
                shadowOf(detail).getNextStartedActivity().getStringExtra("_fragment"));
        detail.findViewById(R.id.dRelativeLayout2).performClick();
        Env.waitFor(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are reset before each check that follows, so a toast left from an earlier step
        // cannot satisfy a wait or break the null check.
        ShadowToast.reset();
        Activity mine = Env.open(MApplication.getInstance().resolveIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("xphai://typeawkward?type=201&flag=2"))));
        Env.waitFor(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast()));
        // Opening this link without a session asks for login and shows no rows.
        assertEquals(0, Env.rows(mine.getWindow().getDecorView()).size());

        Activity family = Env.openCategory(main.get(), "Family");
        View root = family.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, content) != null);
        View row = (View) Env.find(root, content).getParent();
        ShadowToast.reset();
        row.findViewById(R.id.hot_save).performClick();
        Env.idle();
        // Tapping save in a list row without a session shows no toast at all, unlike save on the
        // detail screen.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.hot_love).performClick();
        // Upping a post works without a session. It shows "+1" and updates the row's count to "1
        // ups".
        Env.waitFor(() -> "+1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 ups", Env.text(row.findViewById(R.id.hot_up)));
    }

    @Test
    public void textAndPictureSharedByAnotherAppArePublished() throws Exception {
        Env.wifi();
        Env.login(Env.name("sia"));
        String text = "Shared from my notes " + Env.name("");
        // An ACTION_SEND intent carries the text and a file URI to a magenta picture. Building
        // InputLoadActivity with it is expected to fill the text field and accept the picture.
        Intent shared = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Env.picture(Color.MAGENTA, 90)));
        Activity publish = Robolectric.buildActivity(InputLoadActivity.class, shared).setup().get();
        assertEquals(text, Env.text(publish, R.id.input_view));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.page_clear).getVisibility());

        startMain();
        Env.waitFor(() -> CacheStore.load("awkward_type_1") != null);
        shadowOf(publish).clickMenuItem(R.id.select_type);
        Env.idle();
        // Picking "Work" sends the post, and the magenta picture must then appear in that
        // category's list.
        Env.clickListRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "Work");
        assertTrue(publish.isFinishing());
        Activity work = Env.openCategory(main.get(), "Work");
        View root = work.getWindow().getDecorView();
        Env.waitFor(() -> Env.find(root, text) != null);
        ImageView picture = (ImageView) ((View) Env.find(root, text).getParent()).findViewById(R.id.hot_icon);
        Env.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && centre(picture) == Color.MAGENTA);
    }

    /** Takes a photo on the publish screen: the camera writes the file where the app asked. */
    private static void takePhoto(Activity publish, File photo) throws Exception {
        // Registers Gallery before the dialog opens. The second child of the picture-source dialog
        // starts the camera.
        Robolectric.setupContentProvider(Gallery.class, "media");
        publish.findViewById(R.id.edit_image).performClick();
        Env.idle();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_layout)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(publish).getNextStartedActivityForResult();
        // The prepared file is moved to temp.jpg under AppDirectories.cacheDir before RESULT_OK
        // arrives with no data. The app is expected to read the photo from there.
        assertTrue(photo.renameTo(new File(AppDirectories.cacheDir + "temp.jpg")));
        shadowOf(publish).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void photosFromTheCameraArePickedWithOrWithoutACropApp() throws Exception {
        Env.login(Env.name("cam"));
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_option_input);
        Activity publish = Env.follow(main.get());
        ImageView preview = (ImageView) publish.findViewById(R.id.preview_view);
        takePhoto(publish, Env.picture(Color.RED, 300));
        // No crop activity is registered yet, so the photo goes straight into the preview.
        assertEquals(Color.RED, centre(preview));
        File broken = new File(AppDirectories.cacheDir, "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // A file that holds text instead of an image leaves the previous red preview in place.
        takePhoto(publish, broken);
        assertEquals(Color.RED, centre(preview));

        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "org.example.crop";
        cropper.activityInfo.name = "org.example.crop.CropActivity";
        shadowOf(publish.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);
        takePhoto(publish, Env.picture(Color.BLUE, 300));
        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        // The crop intent's "output" extra gives the file path where the cropped picture is
        // expected. The yellow file is moved there before the result is delivered.
        Uri output = crop.intent.getParcelableExtra("output");
        assertTrue(Env.picture(Color.YELLOW, 480).renameTo(new File(output.getPath())));
        shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(Color.YELLOW, centre(preview));
    }

    @Test
    public void leavingTheUnsentPostAsksFirst() throws Exception {
        Env.login(Env.name("pat"));
        startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_option_input);
        Activity publish = Env.follow(main.get());
        assertTrue(publish.findViewById(R.id.input_view).requestFocus());
        Env.type(publish, R.id.input_view, "half a story");
        // Back is sent as a down and an up event. With unsent text the screen stays open and shows
        // a confirm dialog.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Env.idle();
        assertTrue(!publish.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Leave and drop this post?", Env.text(confirm.findViewById(R.id.title)));
        // Only confirming in that dialog finishes the publish screen.
        confirm.findViewById(R.id.confirm).performClick();
        assertTrue(publish.isFinishing());
    }
}
