package res.util;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK resource helper, which can't be had here: finds a string id of the
 * app by name.
 */
public class ResourceIdFinder {
    private final Context context;

    private ResourceIdFinder(Context context) {
        this.context = context;
    }

    public static ResourceIdFinder getInstance(Context context) {
        return new ResourceIdFinder(context);
    }

    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
