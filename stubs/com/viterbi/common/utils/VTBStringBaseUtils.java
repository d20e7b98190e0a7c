// Stand-in for com.viterbi.common.utils.VTBStringBaseUtils (the app maker's common kit): the
// length of a local video.
package com.viterbi.common.utils;

import android.media.MediaMetadataRetriever;

public class VTBStringBaseUtils {
    /** The video's duration in milliseconds; 0 when it cannot be read. */
    public static long getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
