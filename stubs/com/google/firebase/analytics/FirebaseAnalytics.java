/*
 * Stand-in for Firebase Analytics, an analytics service that no registry here serves. It records
 * and sends nothing; it only lets MainActivity get its instance.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
