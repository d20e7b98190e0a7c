package app.forms.core.io.format.codecs;

import app.imaging.lib.core.format.internal.codecs.LayerSectionCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Holder2;

public final class ShapeCodec2 {
    /**
     * The length prefix is read but not used, because the path reader finds its own extent.
     */
    public static Holder2 read(BinaryReader i) {
        Holder2 holder2 = new Holder2();
        // byte length of the path; the path reader determines the size itself
        i.readInt32();
        // The flag is false because the prefix is already consumed, while write passes true.
        holder2.setSection(LayerSectionCodec.read(i, false));
        return holder2;
    }

    public static void write(Holder2 holder2, BinaryWriter i) {
        // The path is written after its byte length.
        LayerSectionCodec.write(holder2.getSection(), i, true);
    }
}
