/*
 * Keyed entry carrying a caller-chosen integer tag id and a double, written as a fixed four-byte
 * type code, the four-byte tag id and the eight-byte double. create sets both values after
 * construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;

public final class TaggedDoubleNode extends KeyedEntry {
    private int tagId;
    private double value;

    public TaggedDoubleNode(ClassId type) {
        super(type);
    }

    public static TaggedDoubleNode create(ClassId type, int tagId, double value) {
        TaggedDoubleNode node = new TaggedDoubleNode(type);
        node.setTagId(tagId);
        node.setValue(value);
        return node;
    }

    @Override
    public final int payloadSize() {
        // Four bytes for the tag id plus eight for the double, so a node reports size() + 12.
        return this.size() + 4 + 8;
    }

    public final void setTagId(int value) {
        this.tagId = value;
    }

    public final double getValue() {
        return this.value;
    }

    @Override
    protected final void writePayload(PixelStreamWrapper writer) {
        writer.writeBytes(ByteConverter.intToBytes(1433302086));
        writer.writeBytes(ByteConverter.intToBytes(this.tagId));
        writer.writeBytes(ByteConverter.doubleToBytes(this.value));
    }

    /**
     * Setter for the double, also used by create.
     */
    public final void setValue(double value) {
        this.value = value;
    }
}
