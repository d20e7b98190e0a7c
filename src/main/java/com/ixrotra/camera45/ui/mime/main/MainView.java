package com.ixrotra.camera45.ui.mime.main;

/**
 * What the main screen's presenter tells its view: a fetched JSON text, or that loading ended
 * without one.
 */
public interface MainView {
    /** The JSON text fetched from path. */
    void queryJsonSuccess(String path, String json);

    /** Loading has ended (also when the fetch failed). */
    void hideLoading();
}
