// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter (play-services-ads, not served): used only as the key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
