// Stand-in for Google's mobile ads banner size, which no registry serves under these names.
package com.google.android.gms.ads;

public class AdSize {
    /** The full width of the screen, with a height that suits it. */
    public static final AdSize g = new AdSize();
}
