/*
 * Replaces a typeface default by loading a font from assets and writing it, through reflection,
 * into the matching static field of Typeface.
 */
package com.zenlavex.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontUtils {

    /**
     * Replaces one of Typeface's static default faces, named by its field ("SERIF", "MONOSPACE",
     * ...), with the font asset fonts/assetName, so views that ask for that family get the asset.
     */
    public static void overrideFont(Context context, String defaultFontName, String assetName) {
        // Any failure, such as a missing asset or an unknown field name, is only logged, and the
        // default face stays as it was.
        try {
            Typeface custom = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName);
            // getDeclaredField needs the exact field name, including case.
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, custom);
        } catch (Exception e) {
            Log.e("FontUtils", "Could not replace " + defaultFontName + " with " + assetName, e);
        }
    }
}
