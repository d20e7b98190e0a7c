/*
 * Int-valued record that adds nothing but its fixed record code, 0x0062.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.IntValueBox;

public final class AbstractElement extends IntValueBox {
	@Override
	public final int getRemaining() {
		return 0x0062;
	}
}
