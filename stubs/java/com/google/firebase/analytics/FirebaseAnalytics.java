// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): records the events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    /** Names of the events logged so far, in order (what a test reads). */
    public static final List<String> loggedEvents = new CopyOnWriteArrayList<>();
    /** The parameters of each logged event, same order (null when none). */
    public static final List<Bundle> loggedParams = new CopyOnWriteArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name);
        loggedParams.add(params);
    }
}
