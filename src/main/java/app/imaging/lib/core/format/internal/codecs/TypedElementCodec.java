package app.imaging.lib.core.format.internal.codecs;

import app.forms.internal.psd.model.Body;
import app.forms.internal.psd.model.Camera;
import app.forms.internal.psd.model.TypedElement;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.exceptions.FieldException;
import app.forms.core.io.format.codecs.BitFieldCodec;
import app.forms.core.io.format.codecs.GlyphCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Reads and writes an EMF+ custom line cap object: version, cap type, then the default cap data
 * (type 0) or the adjustable arrow cap data (type 1).
 */
public final class TypedElementCodec {
    /** Reads a custom line cap. */
    public static TypedElement read(BinaryReader reader) {
        TypedElement cap = new TypedElement();
        cap.setOwner(BitFieldCodec.encode(reader));
        // The cap type picks the layout that follows. Only 0 and 1 are known.
        cap.setType(reader.readInt32());
        switch (cap.getType()) {
            case 0: cap.setContent(GlyphCodec.read(reader)); break;
            case 1: cap.setContent(readArrow(reader)); break;
            // No length is read here, so the data of an unknown type cannot be skipped.
            default: throw new FieldException(StringUtils2.concat("Unknown custom line cap type: ", String.valueOf(cap.getType())));
        }
        return cap;
    }

    /** Writes a custom line cap in the layout read by {@link #read}. */
    public static void write(TypedElement cap, BinaryWriter writer) {
        BitFieldCodec.decode(cap.getOwner(), writer);
        writer.writeInt32(cap.getType());
        switch (cap.getType()) {
            // The content's class must fit the cap type: a Body for 0, a Camera for 1.
            case 0: GlyphCodec.write(Conversions.cast(cap.getContent(), Body.class), writer); break;
            case 1: writeArrow(Conversions.cast(cap.getContent(), Camera.class), writer); break;
            // By this point the version and type have already been written.
            default: throw new FieldException(StringUtils2.concat("Unknown custom line cap type: ", String.valueOf(cap.getType())));
        }
    }

    /**
     * Arrow cap data: width, height, middle inset, fill state, line start cap, line end cap, line
     * join, miter limit, width scale, fill hot spot and line hot spot.
     */
    private static Camera readArrow(BinaryReader reader) {
        Camera arrow = new Camera();
        arrow.setZoom(reader.readFloat());
        arrow.setAspect(reader.readFloat());
        arrow.setNearClip(reader.readFloat());
        // Any nonzero fill state reads as true, and writeArrow writes 1 or 0.
        arrow.setEnabled(reader.readInt32() != 0);
        arrow.setFlags(reader.readInt32());
        arrow.setLayer(reader.readInt32());
        arrow.setMode(reader.readInt32());
        arrow.setFarClip(reader.readFloat());
        arrow.setFov(reader.readFloat());
        // Fill hot spot first, then line hot spot, in the same order as writeArrow.
        arrow.copyPositionInto(PairArrayCodec.read(reader));
        arrow.copyTargetInto(PairArrayCodec.read(reader));
        return arrow;
    }

    /**
     * Mirrors readArrow field for field, since the order is the stream layout.
     */
    private static void writeArrow(Camera arrow, BinaryWriter writer) {
        writer.writeFloat(arrow.getZoom());
        writer.writeFloat(arrow.getAspect());
        writer.writeFloat(arrow.getNearClip());
        writer.writeInt32(arrow.isEnabled() ? 1 : 0);
        writer.writeInt32(arrow.getFlags());
        writer.writeInt32(arrow.getLayer());
        writer.writeInt32(arrow.getMode());
        writer.writeFloat(arrow.getFarClip());
        writer.writeFloat(arrow.getFov());
        PairArrayCodec.write(arrow.getPosition(), writer);
        PairArrayCodec.write(arrow.getTarget(), writer);
    }
}
