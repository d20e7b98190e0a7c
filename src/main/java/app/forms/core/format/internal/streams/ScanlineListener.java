package app.forms.core.format.internal.streams;

/**
 * Callback invoked once per scanline.
 */
public interface ScanlineListener {

	void onScanline();
}
