/*
 * List of ColorSpace2 items; constructing one replaces its owner's pathCodec with a codec wrapping
 * this list.
 */
package app.forms.core.internal.io.net.tls.protocol.ssl;

import app.forms.core.util.base.ItemList;

final class RawFilter extends ItemList<ColorSpace2> {
	private EncodingSourceBase owner;
	RawFilter(EncodingSourceBase paramEncodingSourceBase) {
		super();
		this.owner = paramEncodingSourceBase;
		this.owner.pathCodec = new EmfPlusPathCodec(this);
	}
}
