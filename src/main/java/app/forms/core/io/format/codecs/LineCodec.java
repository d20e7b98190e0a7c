package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.SectionHolder;

public final class LineCodec {
    public static SectionHolder read(BinaryReader i) {
        SectionHolder holder = new SectionHolder();
        // item count; the dictionary reader determines the size itself
        i.readInt32();
        holder.setSection(DictInitializer.read(i, true));
        return holder;
    }

    public static void write(SectionHolder holder, BinaryWriter i) {
        i.writeInt32(holder.getSection().getItems().length);
        DictInitializer.write(holder.getSection(), i, true);
    }
}
