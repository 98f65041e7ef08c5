// Stand-in for Google's mobile ads SDK: an ad service is not rebuilt here. It reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
