/*
 * Base for a keyed route table that the subclass fills in registerRoutes on the first getEntry
 * call.
 */
package com.lin.app;

import java.util.HashMap;

public abstract class RouteRegistry {
    private HashMap<String, Route> routes;

    public final Route getEntry(String key) {
        if (routes == null) {
            routes = new HashMap<String, Route>();
            // The map is created before registerRoutes runs, because register writes into it.
            registerRoutes();
        }

        return routes.get(key);
    }

    protected abstract void registerRoutes();

    protected final void register(final String key, final Class<?> fragment, final Class<?> actClass, final boolean needLogin) {
        final Route previous = routes.put(key, new Route(key, fragment,
                actClass, needLogin));
        // A repeated key throws IllegalArgumentException out of that first getEntry call.
        if (previous != null) {
            throw new IllegalArgumentException("the key " + key
                    + " has already exist.");
        }
    }

    protected final void register(final String key, final Class<?> clazz, final Class<?> actClazz) {
        // The shorter form registers a route that needs no login.
        register(key, clazz, actClazz, false);
    }
}
