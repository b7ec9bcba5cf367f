package ui;

import android.content.SharedPreferences;

import com.a.ana.PtnEventTrack;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.test.fengchinetad.AppApplication;

import logging.LogHelper;

/**
 * InstallReferrer listener
 *
 * Handles responses from Google Play's InstallReferrerClient.
 *
 * Notes:
 * - The listener caches the referrer in SharedPreferences together with whether
 *   the install was "organic", and tracks both as events.
 * - If the client call fails (exception) it is ignored so the startup flow
 *   is not broken by referrer problems.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final AppApplication application;

    public InstallReferrerListener(AppApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String referrer;
        // Response codes other than these three are not handled, and nothing is done for them.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // Successful connection to Play referrer endpoint
                LogHelper.log("OK", "onInstallRee");
                try {
                    // Mode 0 is Context.MODE_PRIVATE. This file holds both referrerUrl and
                    // isOrganic.
                    SharedPreferences sharedPreferences = this.application.getSharedPreferences("utm_medium", 0);
                    String cachedReferrer = sharedPreferences.getString("referrerUrl", null);
                    // The referrer is fetched only while no non-empty referrerUrl is cached, so
                    // the events fire once per stored referrer. An empty result counts as missing
                    // and is fetched and tracked again.
                    if (cachedReferrer == null || cachedReferrer.length() == 0) {
                        ReferrerDetails response = this.application.getInstallReferrerClient().getInstallReferrer();
                        referrer = response.getInstallReferrer();
                        boolean isOrganic = referrer.contains("utm_medium=organic");
                        // isOrganic is written before referrerUrl. Because referrerUrl gates the
                        // fetch, a failure between the two writes leads to a fresh fetch that
                        // overwrites isOrganic.
                        sharedPreferences.edit().putBoolean("isOrganic", isOrganic).apply();
                        sharedPreferences.edit().putString("referrerUrl", referrer).apply();
                        LogHelper.log("\n" + referrer + '\n' + isOrganic, "onInstallRee");

                        // The raw referrer string is tracked as an event name, followed by
                        // isOrganic_true or isOrganic_false.
                        PtnEventTrack.INSTANCE.trackEvent(this.application, referrer, null);
                        PtnEventTrack.INSTANCE.trackEvent(this.application, "isOrganic_" + isOrganic, null);
                    }
                } catch (Exception ignored) {
                    // If anything unexpected happens here we silently ignore it so the app
                    // continues to function without referrer attribution.
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // Install referrer API not supported
                LogHelper.log("FEATURE_NOT_SUPPORTED", "onInstallRee");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Google Play service unavailable
                LogHelper.log("SERVICE_UNAVAILABLE", "onInstallRee");
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // No-op
    }

}
