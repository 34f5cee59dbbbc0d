/*
 * Stand-in for the StartApp ad service's SDK, which no registry serves. It shows no ads and
 * contacts no server; it only lets the screens that start it run.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
