// Stand-in for the crash-reporting service's entry point (obfuscated name a.a.a.a.c), which no
// registry serves. There is no crash-reporting server here: it only takes the kits it is given.
package a.a.a.a;

import android.content.Context;

public class c {
    /** Starts crash reporting for the application with the given kits; here it reports nothing. */
    public static void a(Context context, Object... kits) {
    }
}
