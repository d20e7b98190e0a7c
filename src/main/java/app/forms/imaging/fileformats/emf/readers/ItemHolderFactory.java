package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.HolderRecord;
import app.forms.port.system.core.io.BinaryReader;

final class ItemHolderFactory {
    private final int value;

    public ItemHolderFactory(int value) {
        this.value = value;
    }

    public final HolderRecord create(BinaryReader reader) {
        HolderRecord holder = new HolderRecord();
        holder.setKind(reader.readInt32());
        holder.setLength(reader.readInt32());
        holder.setContent(new FrameThrottle(holder.getKind(), this.value - 8).compute(reader));
        return holder;
    }
}
