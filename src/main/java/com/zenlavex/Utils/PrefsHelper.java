/*
 * Reads and writes the single private preferences file named by PrefKeys.prefsName, fetching it
 * from the context on each call.
 */
package com.zenlavex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PrefKeys.prefsName, context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; setPrefList uses apply, which writes
        // in the background.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // Returns null for a key that was never saved.
        return context.getSharedPreferences(PrefKeys.prefsName,
                context.MODE_PRIVATE).getString(key, null);
    }

    public static String getPrefList(Context context) {
        // pref_list is a fixed key outside PrefKeys; an unset list reads as an empty string, not
        // null.
        return context.getSharedPreferences(PrefKeys.prefsName, context.MODE_PRIVATE).getString("pref_list","");
    }

    public static void setPrefList(Context context, String list) {
        context.getSharedPreferences(PrefKeys.prefsName, context.MODE_PRIVATE).edit().putString("pref_list",list).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PrefKeys.prefsName, context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // An unset key reads as false, the same as a stored false.
        return context.getSharedPreferences(PrefKeys.prefsName,
                context.MODE_PRIVATE).getBoolean(key, false);
    }

}
