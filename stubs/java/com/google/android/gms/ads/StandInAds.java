// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * What the stand-in does instead of the network: a well-formed unit id ("ca-app-pub-<digits>/<digits>")
 * gets an ad, anything else fails with an invalid-request error. Answers come on the main looper.
 */
public final class StandInAds {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private StandInAds() {}

    public static boolean isWellFormed(String adUnitId) {
        return adUnitId != null && UNIT_ID.matcher(adUnitId).matches();
    }

    public static LoadAdError invalidUnit(String adUnitId) {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId, "com.google.android.gms.ads");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
