package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.library.core.engine.components.impl.types.TypeContext;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.internal.core.formats.model.Bounds;

// lee los limites de un elemento y los agrega al buffer
public class PositionHandler implements DecodeCallback<Bounds> {
	/**
	 * Bounds come only through repeat tags, so a begin callback for this type is rejected.
	 */
	@Override
	public final void onBegin(TypeContext ctx, Bounds b) {
		throw new NotSupportedException();
	}

	// agrega los limites al buffer
	@Override
	public final void onComplete(TypeContext ctx, Bounds b, int t) {
		ctx.getBuffer().setTextStyle(b);
	}

	@Override
	public final void onRepeat(TypeContext ctx, Bounds b, byte r, int t) {	
		// Tag 4 stores the mode as an unsigned byte from 0 to 255.
		if (r == 4) {
			b.setMode(ctx.getFactory().readByte() & 0xFF);
		}
		else if (r == 5) {
			// leo los limites, sin signo y en diezmilesimas
			b.setMinY((float)(ctx.getFactory().readUInt32()&0xFFFFFFFFl)/10000f);
			// Stream order is minY, maxX, minX, maxY, and each setter must match its slot. A raw
			// value of 25000 becomes 2.5.
			b.setMaxX((float)(ctx.getFactory().readUInt32()&0xFFFFFFFFl)/10000f);
			b.setMinX((float)(ctx.getFactory().readUInt32()&0xFFFFFFFFl)/10000f);
			b.setMaxY((float)(ctx.getFactory().readUInt32()&0xFFFFFFFFl)/10000f);
		} 
	}

}
