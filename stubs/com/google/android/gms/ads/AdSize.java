// Stand-in for Google Mobile Ads, which no registry here serves (see README): no ads are shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
