/*
 * Describes a track by its start and end times, channel count, kind, sample rate, an array of
 * StreamOptions segments and a list of TrackListener observers. Every field has a plain getter and
 * setter that stores the value as given, with no checks.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;

public class Track {
    private long startTime;
    private long endTime;
    private int channels;
    private int kind;
    private int sampleRate;
    /**
     * Starts null, so getSegments returns null until setSegments supplies an array, which is kept
     * by reference.
     */
    private StreamOptions[] segments = null;
    /**
     * Starts null, so callers must handle a missing list before adding or notifying listeners;
     * setObservers stores the caller's list object itself.
     */
    private ResizableList<TrackListener> observers = null;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getChannels() {
        return channels;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setSegments(StreamOptions[] segments) {
        this.segments = segments;
    }

    public void setObservers(ResizableList<TrackListener> observers) {
        this.observers = observers;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getKind() {
        return kind;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ResizableList<TrackListener> getObservers() {
        return observers;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public StreamOptions[] getSegments() {
        return segments;
    }
}
