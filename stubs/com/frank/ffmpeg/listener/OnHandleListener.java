// Stands in for com.frank.ffmpeg.listener.OnHandleListener (FFmpegAndroid): callbacks of one FFmpeg run.
package com.frank.ffmpeg.listener;

public interface OnHandleListener {
    void onBegin();

    void onMsg(String msg);

    /** progress is a percentage 0..100 of the input's duration; duration is that duration in ms. */
    void onProgress(int progress, int duration);

    /** resultCode is ffmpeg's exit code (0 = success); resultMsg its last output line. */
    void onEnd(int resultCode, String resultMsg);
}
