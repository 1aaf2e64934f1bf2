package u.a;

import android.content.Context;

/**
 * Stand-in for a Umeng SDK class, which can't be had here: finds a view id of the app by name.
 */
public class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public int a(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
