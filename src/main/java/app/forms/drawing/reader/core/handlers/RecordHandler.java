/*
 * Decodes hatch-style entries (width, aspect, angle, matrix) from the factory stream and stores
 * them in the buffer's hatch-style table, keyed by the low 16 bits of the code.
 */
package app.forms.drawing.reader.core.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.imaging.internal.common.records.HatchStyle;

/**
 * Reads {@link HatchStyle} entries.
 *
 * <p>Fields in order: width, aspect (stored x100), angle, matrix.
 */
public class RecordHandler extends FrameDecoder implements DecodeCallback<HatchStyle> {

    @Override
    public final void onBegin(TypeContext ctx, HatchStyle value) {
        value.setWidth(ctx.getFactory().readFloat());
        // The UInt16 is masked to 0..65535 before dividing, so a stored 150 becomes an aspect of
        // 1.5.
        value.setAspect((ctx.getFactory().readUInt16() & 0xFFFF) / 100f);
        value.setAngle(ctx.getFactory().readRotation());
        // onBegin seeks 2 bytes with origin 1 between the angle and the matrix, but a repeat with
        // offset 1 does not. The two layouts therefore differ by those bytes.
        ctx.getHandle().seek(2L, 1);
        value.setMatrix(ctx.getFactory().readBox());
    }

    @Override
    public final void onRepeat(TypeContext ctx, HatchStyle value, byte indexOffset, int code) {
        if (indexOffset != 1) return;
        value.setWidth(ctx.getFactory().readFloat());
        value.setAspect((ctx.getFactory().readUInt16() & 0xFFFF) / 100f);
        value.setAngle(ctx.getFactory().readRotation());
        value.setMatrix(ctx.getFactory().readBox());
    }

    @Override
    public final void onComplete(TypeContext ctx, HatchStyle value, int code) {
        ctx.getBuffer().getHatchStyles().set(code & 0xFFFF, value);
    }
}
