package com.lin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lin.cachedb.CacheStore;
import com.lin.db.UserDao;
import com.lin.http.cache.BitmapCache;
import com.lin.service.provider.ServiceFactory;
import com.lin.session.PrefStore;
import com.lin.session.SessionManager;
import com.lin.utils.MenuConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.ApiServer;

/**
 * Test setup: the replacement server on port 80 (the hosts file of the test JVM points the app's
 * host names here), app singletons dropped between tests, and waiting for the app's requests.
 */
final class Env {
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

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, with its clock, until the condition holds or 10 s pass. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
