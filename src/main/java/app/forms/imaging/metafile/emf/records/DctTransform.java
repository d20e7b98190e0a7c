/*
 * Rectangle record using the four-int RectArgs layout under the fixed code 0x0020.
 */
package app.forms.imaging.metafile.emf.records;

public final class DctTransform extends RectArgs {
	@Override
	public final int getRemaining() {
		return 0x0020;
	}
}
