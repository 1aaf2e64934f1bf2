/*
 * Shared setup and driving helpers for the Robolectric tests. fresh waits for requests the
 * previous test left queued and then nulls the app's static singletons, so every test starts from
 * new objects. Tests then build server state over plain HTTP with post, register, login and
 * publish, open activities, and poll with waitFor, which keeps running the main looper so queued
 * callbacks are delivered. The view helpers walk the visible view tree and match by exact text,
 * and the list helpers scroll a ListView page by page until the wanted row is laid out. The names
 * counter is shared by name and picture, so every generated login and file name in one JVM
 * differs.
 */
package com.lin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lin.app.MApplication;
import com.lin.cachedb.CacheStore;
import com.lin.db.UserDao;
import com.lin.entity.Awkward;
import com.lin.entity.CookieData;
import com.lin.entity.Friend;
import com.lin.entity.MsgEntity;
import com.lin.entity.User;
import com.lin.http.HttpTaskManager;
import com.lin.http.apache.RequestManager;
import com.lin.http.cache.BitmapCache;
import com.lin.http.image.service.DefaultImageService;
import com.lin.http.util.HashUtils;
import com.lin.http.util.MultipartUtils;
import com.lin.pull.PullToRefreshListView;
import com.lin.service.provider.ServiceFactory;
import com.lin.session.PrefStore;
import com.lin.session.SessionManager;
import com.lin.ui.TypeListFragment;
import com.lin.utils.MenuConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.ApiServer;

/**
 * Test setup: the replacement server on port 80 (the hosts file of the test JVM points the app's
 * host names here), app singletons dropped between tests, and helpers that act as the user does.
 */
final class Env {
    /**
     * Only ever incremented, so no two calls to name or picture in one JVM get the same number.
     */
    private static final AtomicInteger names = new AtomicInteger();

    /**
     * Holds static helpers only and is never instantiated.
     */
    private Env() {
    }

    /** Call first in each test: starts the server once and forgets the last test's app state. */
    static void fresh() throws Exception {
        // Started before settle, so the server is listening for any request the previous test
        // still has queued.
        ApiServer.start(80);
        // Must run before the clears below, because it reaches the running executors through the
        // ServiceFactory singleton that they null out.
        settle();
        // Each clear nulls static fields so the next getInstance builds a new object. The names
        // must match the declared statics exactly, or getDeclaredField throws
        // NoSuchFieldException.
        clear(SessionManager.class, "instance", "sessionData");
        clear(PrefStore.class, "instance");
        clear(CacheStore.class, "instance", "dbManager");
        clear(UserDao.class, "instance", "manager");
        clear(ServiceFactory.class, "instance");
        clear(BitmapCache.class, "instance");
        // Static menu state that no singleton owns is reset by hand, so one test's menu contents
        // do not carry into the next.
        MenuConfig.maxTextLength = 0;
        MenuConfig.nameSet.clear();
    }

    /** Lets the requests that the last test left running finish while its app state is still there. */
    private static void settle() throws Exception {
        // A null instance means no earlier test built the factory, so there is nothing to wait
        // for.
        Object factory = field(ServiceFactory.class, null, "instance");
        if (factory == null) {
            return;
        }
        // Collects the executors of the API client and the image client. Either service or its
        // client may be absent, and is then skipped.
        List<ThreadPoolExecutor> pools = new ArrayList<ThreadPoolExecutor>();
        Object api = field(ServiceFactory.class, factory, "apiService");
        Object client = api == null ? null : field(RequestManager.class, api, "client");
        Object images = field(ServiceFactory.class, factory, "imageService");
        Object imageClient = images == null ? null : field(DefaultImageService.class, images, "requestService");
        for (Object manager : new Object[] {client, imageClient}) {
            if (manager != null) {
                // Both managers are read through HttpTaskManager's declared executor field, which
                // is cast to ThreadPoolExecutor; the cast throws if it holds another type.
                pools.add((ThreadPoolExecutor) field(HttpTaskManager.class, manager, "executor"));
            }
        }
        // One 10 s deadline covers all pools together rather than each pool. If the first pool is
        // still busy at the deadline, the second gets no wait at all.
        long end = System.currentTimeMillis() + 10000;
        for (ThreadPoolExecutor pool : pools) {
            // A pool counts as busy while a task runs or waits in its queue. Each turn runs the
            // main looper, so callbacks that finished tasks post are delivered while the old
            // singletons still exist.
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
        }
        // A last looper pass delivers callbacks posted by the final tasks before the state is
        // cleared.
        idle();
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares the
     * field. owner is null for a static field.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Passing null as the owner works only for static fields; Field.set throws
     * NullPointerException for an instance field.
     */
    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A login name no earlier test used. */
    static String name(String base) {
        // For example, the third call with base u, at a nanoTime ending in 12345, gives u3_12345.
        // The counter keeps names unique within a run, and the nanoTime tail differs between runs.
        return base + names.incrementAndGet() + "_" + System.nanoTime() % 100000;
    }

    /** Runs the main looper, with its clock, until the condition holds or 10 s pass. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, but each idle also moves the looper clock 50 ms while
        // the thread sleeps only 20 ms. Delayed posts therefore come due faster than real time
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The condition is checked after the looper runs, so it sees state that callbacks set.
            // An exception it throws ends the wait at once instead of being retried.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** A dialog shown again within 500 ms of its last showing stays hidden, as against a double tap. */
    static void pastDoubleTapGuard() throws InterruptedException {
        // 600 ms clears that 500 ms window with a margin.
        Thread.sleep(600);
    }

    static void idle() {
        // Runs every main-looper task due within the next 50 ms of the looper clock and advances
        // that clock, so short delayed posts fire on each call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the activity that the last link from this activity resolved to. */
    static Activity follow(Activity from) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            // Works only for explicit intents. Without a component, getComponent returns null and
            // this line throws NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, so its views
            // exist when it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    /**
     * Walks depth first, parents before children. A view that is not visible hides its whole
     * subtree, because the check returns before its children are reached.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // EditText and Button extend TextView, so their texts are collected as well.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the nearest clickable view that holds the visible text. */
    static void clickText(View root, String text) {
        // find returns the first match in depth-first order, so if several views show the same
        // text, the earliest in layout order is clicked.
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs to an ancestor that takes clicks, such as a row or tab whose inner label is not
        // clickable itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Matches the whole text exactly and case-sensitively, and only among visible views. Returns
     * null when nothing matches.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if it is
     * null, as when an id is absent from the layout.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the row of a list that shows the text, as a finger would. */
    static void clickListRow(ListView list, String text) {
        View row = rowView(list, text);
        // getPositionForView gives the row's adapter position, header rows counted, which is the
        // position and id a real tap hands the item-click listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row of a list that shows the text, scrolled into view. */
    static View rowView(ListView list, String text) {
        // Restarts at the top on every call, so a list that an earlier call scrolled is searched
        // from its first row again.
        list.setSelection(0);
        while (true) {
            idle();
            // A list that was never laid out has zero width and no children. It is measured 480 px
            // wide and at most 4000 px tall and laid out, so its rows get created.
            if (list.getWidth() == 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 480, list.getMeasuredHeight());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            // The next page starts at the last visible row, so a row cut off at the bottom is seen
            // whole on the next pass. The max with 1 keeps progress when only one child exists.
            // For example, first visible 0 with 6 children moves to 5.
            int next = list.getFirstVisiblePosition() + Math.max(1, list.getChildCount() - 1);
            // Stops once the last adapter position, headers and footers included, is on screen. An
            // absent text therefore fails instead of looping forever.
            if (list.getLastVisiblePosition() >= list.getCount() - 1) {
                throw new AssertionError("no row shows " + text);
            }
            list.setSelection(next);
        }
    }

    /** The view of the main screen's fragment of this class. */
    static View page(FragmentActivity activity, Class<?> fragmentClass) {
        // Searches only fragments currently added to the support fragment manager; the first
        // instance of the class wins. Its view is null if the fragment has not created one yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + fragmentClass.getSimpleName());
    }

    /** Scrolls the first pull list under root to its last row, so that row is laid out. */
    static void scrollDown(View root) {
        // findViewById returns the first view with this id, depth first, and the cast requires it
        // to be a PullToRefreshListView.
        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.list_view);
        // getCount includes header and footer rows, so this selects the very last position.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    /** The rows the first pull list under root holds, headers and footers left out. */
    static List<Object> rows(View root) {
        ListAdapter adapter = ((PullToRefreshListView) root.findViewById(R.id.list_view)).getAdapter();
        // Unwrapping drops the header and footer rows the list adds and leaves only the data rows.
        // A list without headers returns its adapter unwrapped.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<Object> rows = new ArrayList<Object>();
        // With no adapter yet, the result is empty instead of a failure, so waitFor can poll
        // before loading finishes.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /** What each row of the first pull list under root shows first: a post's or message's text, a user's name. */
    static List<String> labels(View root) {
        List<String> out = new ArrayList<String>();
        for (Object row : rows(root)) {
            // The row's type picks the field. Anything that is neither Awkward nor Friend is cast
            // to MsgEntity and throws ClassCastException if it is something else.
            out.add(row instanceof Awkward ? ((Awkward) row).content
                    : row instanceof Friend ? ((Friend) row).niceName : ((MsgEntity) row).content);
        }
        return out;
    }

    /** Opens an entry of the main screen's Categories tab by its label. */
    static Activity openCategory(FragmentActivity main, String label) throws Exception {
        // The tap must come before follow, which takes the intent that the tap started.
        clickCategory(main, label);
        return follow(main);
    }

    /** Taps an entry of the main screen's Categories tab, once the tab has loaded. */
    static void clickCategory(FragmentActivity main, String label) throws Exception {
        View categories = page(main, TypeListFragment.class);
        // The tab's list fills from a server reply, so tapping before rows exist would find
        // nothing.
        waitFor(() -> !rows(categories).isEmpty());
        // The row is found by scrolling first, and the text is then searched only inside that row.
        clickText(rowView((ListView) categories.findViewById(R.id.list_view), label), label);
    }

    /** An app on the device that takes shared text, such as Notes: org.example.notes.ShareActivity. */
    static void addShareApp(CharSequence label) {
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example." + label.toString().toLowerCase();
        notes.activityInfo.name = notes.activityInfo.packageName + ".ShareActivity";
        // nonLocalizedLabel gives the entry its display name without a string resource.
        notes.nonLocalizedLabel = label;
        shadowOf(MApplication.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
    }

    /** Puts the device on Wi-Fi, where images load at the default image setting. */
    static void wifi() {
        // Reports a connected, available network of type Wi-Fi with subtype 0.
        shadowOf((ConnectivityManager) MApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The action bar title. */
    static String title(Activity activity) {
        // String.valueOf turns a null title into the text "null" instead of throwing. The cast
        // requires an ActionBarActivity.
        return String.valueOf(((ActionBarActivity) activity).getSupportActionBar().getTitle());
    }

    /**
     * Replaces the whole text in one step. Throws if id does not name a TextView in the layout.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Posts a form to the replacement server as the app does, with an optional session. */
    static JsonObject post(String sessionId, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // pairs alternate names and values. Values are URL-encoded as UTF-8 but names are not, and
        // an odd count throws ArrayIndexOutOfBoundsException. For example, "a","1","b","x y" sends
        // a=1&b=x+y.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // Every form goes to the same address, so requests differ only by the fields in the body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/napi.action?m=index").openConnection();
        // With output enabled, writing a body turns the default GET into a POST.
        c.setDoOutput(true);
        if (sessionId != null) {
            // The session is sent as a header named sessionId. With null, no header is sent.
            c.setRequestProperty("sessionId", sessionId);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, which fails the test. The
        // body is parsed as one JSON object.
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** A field of the user's newest post, as the server lists it: its id, its picture (sicon). */
    static String newestPost(User author, String field) throws Exception {
        // Page 1 with size 1 leaves only the newest post in data[0]. An empty data array makes
        // get(0) throw, and field must name a string-valued key of that post.
        return post(null, "type", "209", "flag", "2", "friendId", author.userId, "pageNo", "1", "pageSize", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get(field).getAsString();
    }

    static String newestPostId(User author) throws Exception {
        return newestPost(author, "id");
    }

    /** A PNG file of one colour. */
    static File picture(int color, int size) throws Exception {
        // The name comes from the shared counter, so repeated calls in one run never overwrite an
        // earlier picture.
        File file = new File(MApplication.getInstance().getCacheDir(), "picture" + names.incrementAndGet() + ".png");
        // A size-by-size bitmap filled with color. PNG is lossless, so the quality argument of 100
        // has no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Publishes a post on the server the way the publish screen sends it. */
    static void publish(User author, int typeId, String content, File picture) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1002");
        params.put("typeId", String.valueOf(typeId));
        params.put("content", content);
        params.put("userId", author.userId);
        // A random boundary separates the multipart sections. The same value goes into the body
        // and into the headers built below, or the parts could not be split.
        String boundary = UUID.randomUUID().toString();
        String path = picture == null ? null : picture.getAbsolutePath();
        // With no picture, both the file path and the part name are null, so only the text fields
        // are sent.
        InputStream body = MultipartUtils.buildMultipartStream(params, path, path == null ? null : "photo", boundary);
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.api.example/napi.action?m=saveImage").openConnection();
        c.setDoOutput(true);
        for (Map.Entry<String, String> header : MultipartUtils.createHeaders(boundary).entrySet()) {
            c.setRequestProperty(header.getKey(), header.getValue());
        }
        // The author's session goes as a header, alongside userId in the form.
        c.setRequestProperty("sessionId", author.sessionId);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.readAllBytes());
        }
        try (InputStream in = c.getInputStream()) {
            // Success means the raw reply contains "result":1 exactly, with no space after the
            // colon. Any other reply fails the test.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":1"));
        }
    }

    /** Registers a user on the server only, with the password hashed as the app does. */
    static User register(String name, String password) throws Exception {
        // Only the hashed password is sent, computed by the same HashUtils instance the app uses.
        JsonObject reply = post(null, "type", "101", "loginName", name,
                "pwd", HashUtils.getInstance().encrypt(password), "imei", "test");
        // The reply's data object is mapped onto User, which later calls read for userId,
        // sessionId and niceName.
        return new Gson().fromJson(reply.get("data"), User.class);
    }

    /** Registers a user on the server and keeps the session the way RegisterCallback does. */
    static User login(String name) throws Exception {
        // Every user made here gets the same password. Because use saves the session, each login
        // makes the newest user the one the app acts as.
        return use(register(name, "secret1"));
    }

    /** Makes this user the one logged in. */
    static User use(User user) {
        // The session is saved first. UserDao.getInstance runs before the static saveUser, so an
        // instance exists again after fresh nulled it.
        SessionManager.getInstance(MApplication.getInstance()).saveSession(new CookieData(user.userId, user.sessionId));
        UserDao.getInstance(MApplication.getInstance());
        UserDao.saveUser(user);
        return user;
    }
}
