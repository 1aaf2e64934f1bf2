package u.aly;

import android.util.Log;

/**
 * Stand-in for the Umeng SDK log helper, which can't be had here.
 */
public class cd {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
