package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.draw.format.impl.fill.FillReaderBase;
import app.forms.core.media.model.DataRecord;

public class BlockStateHandler extends FillReaderBase implements DecodeCallback<DataRecord> {
	// helper privado: lee los datos propios y copia el resto de la plantilla referenciada
	private static void copyBlockState(TypeContext ctx, DataRecord rec) {
		rec.setHeaders(ctx.getFactory().readMargins());
		rec.setTrailers(ctx.getFactory().readMargins());
		rec.setParent(ctx.getFactory().readBox());
		rec.setIndex(ctx.getFactory().readUInt16());				
		// Only the low 16 bits select the template, so the id ranges from 0 to 65535.
		int referenceId= ctx.getFactory().readUInt16() & 0xFFFF;
		
		// obtengo la plantilla; si la referencia no existe se conservan los datos propios
		DataRecord alias;
		// A missing or null template returns early. The record then keeps only the fields read
		// above, and the type, flags, offsets and data are left untouched.
		try {
			alias = ctx.getBuffer().getShapes().get(referenceId);
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		if (alias == null) {
			return;
		}
		rec.setType(alias.getType());
		rec.setFlags(alias.getFlags());
		rec.setStartOffset(alias.getStartOffset());
		rec.setEndOffset(alias.getEndOffset());
		// Size and mark are the template bitmap's width and height; the palette ints go with them.
		rec.setSize(alias.getSize());
		rec.setMark(alias.getMark());
		rec.setInts(alias.getInts());
		rec.setData(alias.getData());
	}

	@Override
	public final void onComplete(TypeContext ctx, DataRecord rec, int c) {
		ctx.getConfig().addTarget(rec);
	}

	// handler para el primer registro
	@Override
	public final void onBegin(TypeContext ctx, DataRecord rec) {
		// The fill types come before the block state in the first record. Tags 1 and 2 can later
		// send each part on its own.
		readFillTypes(ctx);
		copyBlockState(ctx, rec);
	}

	// handler para los registros subsiguientes
	@Override
	public final void onRepeat(TypeContext ctx, DataRecord rec, byte part, int offset) {
		if (part == 1) {
			readFillTypes(ctx);
		} else if (part == 2) {
			copyBlockState(ctx, rec);
		}
	}
}
