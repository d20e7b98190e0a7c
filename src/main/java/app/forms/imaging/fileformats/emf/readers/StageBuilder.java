package app.forms.imaging.fileformats.emf.readers;

public class StageBuilder {
    private final int flags;

    public StageBuilder(int flags) {
        this.flags = flags;
    }

    public final app.forms.graphics.vector.format.records.ItemType build(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.ItemType item = new app.forms.graphics.vector.format.records.ItemType();
        long startPos = reader.getBaseStream().lookupBlockCache();
        item.setVersion(ChainBuilder.buildMeta(reader));
        item.setType(reader.readInt32());
        app.forms.graphics.vector.format.records.PenGeometry geometry = new app.forms.graphics.vector.format.records.PenGeometry();
        geometry.setFlags(reader.readInt32());
        geometry.setUnit(reader.readInt32());
        geometry.setWidth(reader.readFloat());
        geometry.setOptionalData(new ShapeOptionsReader(geometry.getFlags()).readProperties(reader));
        item.setPenData(geometry);
        // The rest of the size goes to the fill style
        int remaining = flags - (int) (reader.getBaseStream().lookupBlockCache() - startPos);
        item.setBrush(new FillStyleReader(remaining).readFillStyle(reader));
        return item;
    }
}
