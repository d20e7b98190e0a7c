package app.forms.core.format.internal.streams;

/**
 * Callback of a partial-data writer, invoked before each plane of planar data: restarts its
 * chunk pacing.
 */
public interface ScanlineListener {

	void reset();
}
