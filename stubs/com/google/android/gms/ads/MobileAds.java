// Stand-in for Google Mobile Ads, which no registry here serves (see README): no ads are shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, in line; the real SDK calls back once initialization completes.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
