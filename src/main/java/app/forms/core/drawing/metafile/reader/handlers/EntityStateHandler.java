package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.internal.common.records.TextStyle;

// manejador de etiquetas de estilo de texto
public class EntityStateHandler extends FrameDecoder implements DecodeCallback<TextStyle> {
	// campos comunes al primer registro y a la etiqueta 1, leidos en orden
	private static void copyCoreFields(TypeContext ctx, TextStyle s) {
		// Read order is fixed by the stream: two signed ints, two unsigned ints, then the string,
		// so reordering these calls shifts every later field.
		s.setFontSize(ctx.getFactory().readUInt16());
		s.setLineCount(ctx.getFactory().readUInt16());
		s.setStartOffset(ctx.getFactory().readUInt32());
		s.setLetterSpacing(ctx.getFactory().readUInt32());
		s.setFontName(ctx.getFactory().readString());
	}
	
	// guarda el estilo que se ha ido construyendo
	@Override
	public final void onComplete(TypeContext ctx, TextStyle s, int t) {
		ctx.getConfig().addProperty(s);
	}
	
	// lee la primera estructura
	@Override
	public final void onBegin(TypeContext ctx, TextStyle s) {
		// The first record carries the core fields followed by a matrix. Later updates can send
		// each part alone under tags 1 and 2.
		copyCoreFields(ctx, s);
		
		s.setMatrix(ctx.getFactory().readBox()); // matrix
	}
	
	// actualizaciones dentro del mismo set
	@Override
	public final void onRepeat(TypeContext ctx, TextStyle s, byte tagCode, int currOffset) {
		// Each tag overwrites only its own fields, so the style keeps the latest value of each
		// part. Unknown tags read nothing.
		if (tagCode == 1) {
			copyCoreFields(ctx, s);
		} else if (tagCode == 2) {
			s.setMatrix(ctx.getFactory().readBox()); // matrix
		} else if (tagCode == 5) {
			// Any nonzero byte enables the style. The mask keeps values 128 to 255 from turning
			// negative.
			s.setBold((ctx.getFactory().readByte() & 0xFF) > 0);
		}
	}
}
