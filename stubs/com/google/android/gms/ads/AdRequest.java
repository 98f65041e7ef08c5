// Stand-in for Google's mobile ads SDK: an ad service is not rebuilt here. It reaches no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
