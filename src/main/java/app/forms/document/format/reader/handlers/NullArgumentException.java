/*
 * Fills a GraphicsState from one style entry, following the entry's indices into the buffer's
 * line, pen, color, dash and arrow-head tables. onBegin and record 1 of onRepeat read a uint16
 * style index from the stream and pass it to applyGraphicsState. onComplete hands the finished
 * state to the config as its origin.
 */
package app.forms.document.format.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.core.internal.common.helpers.GeometryUtil;
import app.forms.imaging.internal.common.records.HatchStyle;
import app.forms.imaging.internal.common.records.LineCapJoin;
import app.forms.imaging.internal.common.records.SizePair;
import app.forms.imaging.internal.common.records.StyleIds;
import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.ModelValue;
import app.forms.core.media.model.FloatValueNode;

public class NullArgumentException
		implements DecodeCallback<GraphicsState> {
	private static void applyGraphicsState(GraphicsState resource,
                                           TypeContext context,
                                           int record) {
		// Every lookup below uses the ids from this entry, with each id masked to the range 0 to
		// 65535.
		StyleIds styles = context.getBuffer().getStyleIds().get(record);

		LineCapJoin line = context.getBuffer().getLineCapJoins().get(styles.getLineStyleId() & 0xFFFF);
		HatchStyle pen = context.getBuffer().getHatchStyles().get(styles.getPenId() & 0xFFFF);
		ModelValue color = context.getBuffer().getFontTable().get(styles.getColorId() & 0xFFFF);
		int[] dashArray = context.getBuffer().getDashArrays().get(styles.getDashArrayId() & 0xFFFF);
		SizePair arrowSize = context.getBuffer().getSizePairs().get(styles.getArrowHeadsId() & 0xFFFF);

		// Set line properties.
		resource.setOpacity(line.getSpec());
		// The cap/join byte holds two 4-bit fields: 0x21 gives depth 1 from the low nibble and
		// weight 2 from the high nibble.
		resource.setDepth((line.getCapAndJoin() & 0xFF & 0x0F));
		resource.setWeight(((line.getCapAndJoin() & 0xFF & 0xF0) >> 4));
		resource.setTarget(color);

		// One-element arrays act as output parameters that computeSpan fills with the pen matrix's
		// x and y spans.
		float[] sx = new float[] {0.0F};
		float[] sy = new float[] {0.0F};

		GeometryUtil.computeSpan(pen.getMatrix(), sx, sy);
		float px = sx[0];
		float py = sy[0];

		// Scales the pen width by the mean of the two spans, so width 2 with spans 3 and 1 gives
		// 4.
		resource.setRatio(pen.getWidth() * (px + py) / 2);
		// A zero y span would divide by zero, so the ratio falls back to 1 before the pen aspect
		// is applied.
		if (py != 0) {
			resource.setSpacing(px / py);
		} else {
			resource.setSpacing(1);
		}
		resource.setSpacing(resource.getSpacing() * pen.getAspect());
		resource.setPrecision(pen.getAngle());
		resource.setIndices(dashArray);
		// An arrow id of 0 means no arrow head, so the block table is consulted only for ids above
		// 0.
		if ((arrowSize.getWidth() & 0xFFFF) > 0) {
			resource.setPrimary(context.getBuffer().getBlockTable().get(arrowSize.getWidth() & 0xFFFF));
		}
		if ((arrowSize.getHeight() & 0xFFFF) > 0) {
			resource.setSecondary(context.getBuffer().getBlockTable().get(arrowSize.getHeight() & 0xFFFF));
		}
	}

	@Override
	public final void onRepeat(TypeContext context, GraphicsState resource, byte record, int recordSize) {
		if (record == 1) {
			applyGraphicsState(resource, context, context.getFactory().readUInt16() & 0xFFFF);
		}
	}

	@Override
	public final void onBegin(TypeContext context, GraphicsState resource) {
		applyGraphicsState(resource, context, context.getFactory().readUInt16() & 0xFFFF);
	}

	@Override
	public final void onComplete(TypeContext context, GraphicsState resource, int recordSize) {
		context.getConfig().setOrigin(resource);
	}
}
