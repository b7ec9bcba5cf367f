// Stand-in for Xiaomi's GetApps install-referrer listener (com.miui.referrer, not served), which the AppsFlyer
// SDK names in its code: the JVM must resolve the type before AppsFlyer can start. Nothing here calls it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
