/*
 * Reads an ItemType record whose total byte size is given as flags: a version block, a tag, pen
 * geometry with its mesh properties, then a fill style sized to whatever remains.
 */
package app.forms.imaging.fileformats.emf.readers;

public class StageBuilder {
    private final int flags;

    public StageBuilder(int flags) {
        this.flags = flags;
    }

    public final app.forms.graphics.vector.format.records.ItemType read(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.ItemType item = new app.forms.graphics.vector.format.records.ItemType();
        long startPos = reader.getBaseStream().getPosition();
        item.setVersion(ChainBuilder.buildMeta(reader));
        item.setTag(reader.readInt32());
        app.forms.graphics.vector.format.records.PenGeometry geometry = new app.forms.graphics.vector.format.records.PenGeometry();
        geometry.setCapacity(reader.readInt32());
        geometry.setAlignment(reader.readInt32());
        geometry.setWidth(reader.readFloat());
        // The capacity read just above sizes the mesh property read.
        geometry.setMesh(new ShapeOptionsReader(geometry.getCapacity()).readProperties(reader));
        item.setGeometry(geometry);
        // The rest of the size goes to the fill style
        int remaining = flags - (int) (reader.getBaseStream().getPosition() - startPos);
        item.setPdfObject(new FillStyleReader(remaining).read(reader));
        return item;
    }
}
