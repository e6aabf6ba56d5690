// Stand-in for the crash-reporting kit (obfuscated name com.crashlytics.android.a_2), which no
// registry serves. It is only handed to a.a.a.a.c.
package com.crashlytics.android;

public class a_2 {
}
