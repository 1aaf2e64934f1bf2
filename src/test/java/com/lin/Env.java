package com.lin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lin.app.MApplication;
import com.lin.cachedb.CacheStore;
import com.lin.db.UserDao;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.http.cache.BitmapCache;
import com.lin.http.util.HashUtils;
import com.lin.pull.PullToRefreshListView;
import com.lin.service.provider.ServiceFactory;
import com.lin.session.PrefStore;
import com.lin.session.SessionManager;
import com.lin.utils.MenuConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

import stub.ApiServer;

/**
 * Test setup: the replacement server on port 80 (the hosts file of the test JVM points the app's
 * host names here), app singletons dropped between tests, and helpers that act as the user does.
 */
final class Env {
    private static final AtomicInteger names = new AtomicInteger();

    private Env() {
    }

    /** Call first in each test: starts the server once and forgets the last test's app state. */
    static void fresh() throws Exception {
        ApiServer.start(80);
        clear(SessionManager.class, "instance", "sessionData");
        clear(PrefStore.class, "instance");
        clear(CacheStore.class, "instance", "dbManager");
        clear(UserDao.class, "instance", "manager");
        clear(ServiceFactory.class, "instance");
        clear(BitmapCache.class, "instance");
        MenuConfig.cachedCount = 0;
        MenuConfig.nameSet.clear();
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A login name no earlier test used. */
    static String name(String base) {
        return base + names.incrementAndGet() + "_" + System.nanoTime() % 100000;
    }

    /** Runs the main looper, with its clock, until the condition holds or 10 s pass. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the activity that the last link from this activity resolved to. */
    static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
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
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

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
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the main screen's fragment of this class. */
    static View page(FragmentActivity activity, Class<?> fragmentClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + fragmentClass.getSimpleName());
    }

    /** Scrolls the first pull list under root to its last row, so that row is laid out. */
    static void scrollDown(View root) {
        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.list_view);
        list.setSelection(list.getCount() - 1);
        idle();
    }

    /** The action bar title. */
    static String title(Activity activity) {
        return String.valueOf(((ActionBarActivity) activity).getSupportActionBar().getTitle());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Posts a form to the replacement server as the app does, with an optional session. */
    static JsonObject post(String sessionId, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/napi.action?m=index").openConnection();
        c.setDoOutput(true);
        if (sessionId != null) {
            c.setRequestProperty("sessionId", sessionId);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Registers a user on the server only, with the password hashed as the app does. */
    static User register(String name, String password) throws Exception {
        JsonObject reply = post(null, "type", "101", "loginName", name,
                "pwd", HashUtils.getInstance().encrypt(password), "imei", "test");
        return new Gson().fromJson(reply.get("data"), User.class);
    }

    /** Registers a user on the server and keeps the session the way RegisterCallback does. */
    static User login(String name) throws Exception {
        User user = register(name, "secret1");
        SessionManager.getInstance(MApplication.getInstance()).saveSession(new CookieData(user.userId, user.sessionId));
        UserDao.getInstance(MApplication.getInstance());
        UserDao.saveUser(user);
        return user;
    }
}
