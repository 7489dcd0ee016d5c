/*
 * Static helpers over one private SharedPreferences file; getString returns null for a key that
 * was never stored.
 */
package tvs.com.bfc;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    public static final String PREF_NAME = "bfc_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so a getString right after it sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }
}
