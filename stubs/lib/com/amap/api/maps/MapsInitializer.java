// Stand-in for the AMap 3D map SDK (not served by Maven Central): only the members this app calls.
package com.amap.api.maps;

import android.content.Context;

/** Keeps the user's privacy choices that the map SDK must be told before it may be used. */
public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    /** isContains: the policy shown names the map SDK; isShow: the policy was shown to the user. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
