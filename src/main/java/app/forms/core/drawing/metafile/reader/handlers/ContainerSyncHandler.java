package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.engine.drawing.impl.util.Holder;

// lee un rectangulo (saltando 4 bytes antes) y lo entrega a la configuracion al terminar
public class ContainerSyncHandler implements DecodeCallback<Holder<FloatRectangle>> {
	/**
	 * Tag 1 repeats the opening layout: the rectangle is read after skipping 4 bytes. Other tags
	 * are ignored, so the held rectangle stays as it was.
	 */
	@Override
	public final void onRepeat(TypeContext context, Holder<FloatRectangle> ctx, byte tagCode, int offset) {
		if (tagCode == 1) {
			
			// se saltan 4 bytes
			context.getHandle().seek(4L, 1);
			
			// luego se lee el rectangulo
			ctx.setValue(context.getFactory().readMargins());
		}
	}
	
	@Override
	public final void onBegin(TypeContext context, Holder<FloatRectangle> ctx) {
		// The 4 skipped bytes come before the rectangle, so the rectangle's fields would be read
		// from the wrong offset without this advance.
		context.getHandle().seek(4L, 1);
		ctx.setValue(context.getFactory().readMargins());
	}

	@Override
	public final void onComplete(TypeContext context, Holder<FloatRectangle> ctx, int currOffset) {
		// Only the last rectangle set in the holder is stored, since each tag 1 replaces the
		// value.
		context.getConfig().addSettings(ctx.get());
	}

}
