/*
 * Rectangle record that reuses the 16-byte RectArgs layout and differs only by code 0x001f.
 */
package app.forms.imaging.metafile.emf.records;

public final class ByteSink extends RectArgs {
	@Override
	public final int getRemaining() {
		return 0x001f;
	}
}
