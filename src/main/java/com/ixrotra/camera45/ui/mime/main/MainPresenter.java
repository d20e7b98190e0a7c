package com.ixrotra.camera45.ui.mime.main;

import com.viterbi.common.base.BasePresenter;

/**
 * Presenter of the main screen's tabs.
 */
public interface MainPresenter extends BasePresenter {
    /** Fetches the JSON text at url; the view hears queryJsonSuccess, or hideLoading on failure. */
    void queryJson(String url);
}
