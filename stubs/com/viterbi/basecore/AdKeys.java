// Stand-in for com.viterbi.basecore.AdKeys (the app maker's ad kit): names of ad slots.
package com.viterbi.basecore;

public final class AdKeys {
    public static final String INTERSTITIAL_KEY = "interstitial";
}
