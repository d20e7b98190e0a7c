package com.ixrotra.camera45.utils;

/**
 * Playback callbacks of the video screens.
 */
public final class VideoPlayer {
    /**
     * Holds only the listener type and is never created.
     */
    private VideoPlayer() {
    }

    /** Hears the playing position; all times are in milliseconds. */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currentTime, long duration, long bufferTime);

        void onFirstTimeUpdate(long currentTime, long duration);
    }
}
