package app.forms.core.io.format.codecs;

import app.imaging.lib.core.format.internal.codecs.LayerSectionCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.SectionHolder;

public final class LineCodec {
    /**
     * The length prefix is read but not used, because the path reader finds its own extent.
     */
    public static SectionHolder read(BinaryReader i) {
        SectionHolder holder = new SectionHolder();
        // byte length of the path; the path reader determines the size itself
        i.readInt32();
        // The flag is false because the prefix is already consumed, while write passes true.
        holder.setSection(LayerSectionCodec.read(i, false));
        return holder;
    }

    public static void write(SectionHolder holder, BinaryWriter i) {
        // The path is written after its byte length.
        LayerSectionCodec.write(holder.getSection(), i, true);
    }
}
