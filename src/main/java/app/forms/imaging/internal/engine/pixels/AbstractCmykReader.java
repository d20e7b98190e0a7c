/*
 * Fixes the visitor used by the byte-walking copy to a LittleEndianWriter bound to this instance;
 * the final override stops subclasses from choosing another.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;

public abstract class AbstractCmykReader extends CidFont {
	protected AbstractCmykReader(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
	}

	@Override
	protected final Visitor createSink() {
		return new LittleEndianWriter(this);
	}
}
