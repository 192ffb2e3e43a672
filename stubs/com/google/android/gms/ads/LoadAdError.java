// Stand-in for Google Mobile Ads, which no registry here serves (see README): no ads are shown.
package com.google.android.gms.ads;

// The stand-in's loads never fail, so none is made.
public class LoadAdError {
}
