// Stand-in for com.viterbi.basecore.AdManager (the app maker's ad kit): shows no ad; banner
// slots stay empty and hidden, and an action behind an ad completes straight away.
package com.viterbi.basecore;

import android.app.Activity;
import android.view.View;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public interface AdCallback {
        void onComplete();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity) {
        // no ad to load
    }

    public void showBanner(Activity activity, View container) {
        ByteSink.emptySlot(container);
    }

    public void showInterstitial(Activity activity, String adKey) {
        // no interstitial
    }

    public void showAdBeforeAction(Activity activity, AdCallback callback) {
        callback.onComplete();
    }
}
