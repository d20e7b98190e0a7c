/*
 * Decodes a font-table entry: one kind byte translated by mapCode, then a four-byte unsigned
 * value. A repeat can refresh the kind or the value separately, depending on its offset, and
 * onComplete stores the entry under the low 16 bits of the code.
 */
package app.forms.drawing.reader.core.handlers;

import imaging.internal.core.formats.model.ModelValue;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.forms.common.runtime.interop.system.core.ByteConverter;

/**
 * Reads {@link ModelValue} entries, translating the kind byte to the caller's
 * logical kind.
 */
public class MappedHandler extends FrameDecoder implements DecodeCallback<ModelValue> {

    /** Maps the file's kind byte to the caller's logical kind; unknown bytes map to 0. */
    private static int mapCode(int code) {
        // Bytes 1 to 9 keep their value, 0xA and 0xB both become 10, and 0xC becomes 11. Anything
        // else, including 0, becomes 0.
        return switch (code) {
            case 0x1 -> 1;
            case 0x2 -> 2;
            case 0x3 -> 3;
            case 0x4 -> 4;
            case 0x5 -> 5;
            case 0x6 -> 6;
            case 0x7 -> 7;
            case 0x8 -> 8;
            case 0x9 -> 9;
            case 0xA, 0xB -> 10;
            case 0xC -> 11;
            default -> 0;
        };
    }

    private static void readReserved(TypeContext ctx, ModelValue value) {
        value.setValue(ByteConverter.readUnsignedInt(ctx.getFactory().readBytes(4), 0));
    }

    @Override
    public final void onBegin(TypeContext ctx, ModelValue value) {
        // The mask turns the signed raw byte into 0..255, so a byte of 0x8C reaches the default
        // case as 140 rather than as a negative number.
        value.setKind(mapCode(ctx.getFactory().readRawByte() & 0xFF));
        readReserved(ctx, value);
    }

    @Override
    public final void onRepeat(TypeContext ctx, ModelValue value, byte indexOffset, int code) {
        switch (indexOffset) {
            case 1 -> {
                value.setKind(mapCode(ctx.getFactory().readRawByte() & 0xFF));
                // Offset 1 reads the kind, then seeks 1 byte with origin 1. Offset 2 reads only
                // the value, and other offsets read nothing.
                ctx.getHandle().seek(1L, 1);
            }
            case 2 -> readReserved(ctx, value);
        }
    }

    @Override
    public final void onComplete(TypeContext ctx, ModelValue value, int code) {
        ctx.getBuffer().getFontTable().set(code & 0xFFFF, value);
    }
}
