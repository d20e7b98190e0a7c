/*
 * Record with no payload that contributes only its fixed code, 0x0034.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.EmptyBox;

public final class EndPath extends EmptyBox {
	@Override
	public final int getRemaining() {
		return 0x0034;
	}

}
