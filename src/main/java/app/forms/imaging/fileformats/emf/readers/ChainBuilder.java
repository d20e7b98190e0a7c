/*
 * Reads vector record structures from a binary stream. It builds a style record whose first
 * integer doubles as flag bits, element nodes whose leading kind integer picks the entity layout,
 * and single-integer packed handles. Every method consumes the reader in order, so each must be
 * called where its record starts, and it leaves the reader just past what it read. buildStage
 * calls buildSource and buildSink to fill its two provider slots.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.FormatProvider;
import app.forms.graphics.vector.format.records.FormattableValue;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.forms.graphics.vector.format.records.ColorData;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.engine.lib.format.binary.parser.readers.ValueReader;

class ChainBuilder {
    /**
     * Flag word taken from the style record's first integer; buildStage tests bits 0x02, 0x04,
     * 0x08 and 0x10 in it.
     */
    private final int flags;

    public ChainBuilder(int flags) {
        this.flags = flags;
    }

    public static app.forms.graphics.vector.format.records.StyleRecord buildStage(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.StyleRecord style = new app.forms.graphics.vector.format.records.StyleRecord();
        // This first integer is stored as left and also becomes the flag word below, so it must be
        // read before any other field.
        style.setLeft(reader.readInt32());
        style.setRotation(reader.readInt32());
        style.applyCursor(RectReader.readRect(reader));
        style.setAlpha(PrimitiveReader.readInt(reader));
        style.setTop(PrimitiveReader.readInt(reader));
        style.setScale(reader.readInt32());
        style.setDepth(reader.readInt32());
        ChainBuilder chain = new ChainBuilder(style.getLeft());
        app.forms.graphics.vector.format.records.Group group = new app.forms.graphics.vector.format.records.Group();
        // With bit 0x02 set, a transform value follows the depth field; with it clear, no bytes
        // are consumed for it.
        if ((chain.flags & 2) > 0) {
            group.setTransform(ValueReader.read(reader));
        }
        // Flag bits 0x04, 0x08 and 0x10 choose which entries are read
        FormatProvider[] providers = new FormatProvider[2];
        // For example, flags 0x18 read two sinks into slots 0 and 1, 0x08 alone fills slot 1, 0x10
        // alone fills slot 0, 0x04 alone reads a source into slot 0, and 0x14 reads a sink into
        // slot 0. With both 0x04 and 0x08 set, nothing is read.
        int chainFlags = chain.flags;
        if ((chainFlags & 4) == 0) {
            if ((chainFlags & 8) == 0) {
                int bits = chainFlags & 0x10;
                if (bits != 0) {
                    providers[0] = buildSink(reader);
                }
            } else if ((chainFlags & 0x10) == 0) {
                providers[1] = buildSink(reader);
            } else {
                providers[0] = buildSink(reader);
                providers[1] = buildSink(reader);
            }
        } else if ((chainFlags & 8) == 0) {
            if ((chainFlags & 0x10) == 0) {
                providers[0] = buildSource(reader);
            } else {
                providers[0] = buildSink(reader);
            }
        }
        // Slots that were not read stay null, so users of the group must allow null providers.
        group.setProviders(providers);
        style.setMatrix(group);
        return style;
    }

    public static FormattableValue buildSource(app.forms.port.system.core.io.BinaryReader reader) {
        FormattableValue value = new FormattableValue();
        // The count sizes both arrays that follow, so it is read first; a count of zero makes both
        // reads empty.
        value.setCount(reader.readInt32());
        value.setFloats(StreamUtils.readFloats(value.getCount(), reader));
        // Integers follow all the floats, so the array order must match the stream.
        value.setValues(PrimitiveReader.readIntArray(value.getCount(), reader));
        return value;
    }

    public static ColorData buildSink(app.forms.port.system.core.io.BinaryReader reader) {
        ColorData form = new ColorData();
        // Same layout as buildSource, except the second array holds floats instead of integers.
        form.setCount(reader.readInt32());
        form.setFloats(StreamUtils.readFloats(form.getCount(), reader));
        form.setValues(StreamUtils.readFloats(form.getCount(), reader));
        return form;
    }

    public static app.forms.graphics.vector.format.records.Node2 buildElement(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Node2 node = new app.forms.graphics.vector.format.records.Node2();
        node.setDepth(reader.readInt32());
        // Kinds 1 to 5 go to a SizeFactory built with kind minus one; for example, kind 3 uses
        // SizeFactory(2).
        int kind = node.getDepth();
        app.forms.graphics.vector.format.records.Entity entity;
        SizeFactory sizeFactory;
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        if (kind != 5) {
                            // Kind 268435456 reads only a rectangle, and kind 268435457 reads a
                            // size integer and then a path.
                            if (kind != 268435456) {
                                if (kind != 268435457) {
                                    // Any other kind leaves the child null and reads nothing more,
                                    // so the reader stays just after the kind integer.
                                    entity = null;
                                } else {
                                    app.forms.graphics.vector.format.records.ImageRecord doubleBits = new app.forms.graphics.vector.format.records.ImageRecord();
                                    entity = doubleBits;
                                    doubleBits.setSize(reader.readInt32());
                                    doubleBits.setEntry(PathReader.readPath(reader));
                                }
                            } else {
                                app.forms.graphics.vector.format.records.Holder holder = new app.forms.graphics.vector.format.records.Holder();
                                entity = holder;
                                holder.setRect(RectReader.readRect(reader));
                            }
                        } else {
                            sizeFactory = new SizeFactory(4);
                            entity = sizeFactory.build(reader);
                        }
                    } else {
                        sizeFactory = new SizeFactory(3);
                        entity = sizeFactory.build(reader);
                    }
                } else {
                    sizeFactory = new SizeFactory(2);
                    entity = sizeFactory.build(reader);
                }
            } else {
                sizeFactory = new SizeFactory(1);
                entity = sizeFactory.build(reader);
            }
        } else {
            sizeFactory = new SizeFactory(0);
            entity = sizeFactory.build(reader);
        }
        node.setChild(entity);
        return node;
    }

    public static PackedHandle buildMeta(app.forms.port.system.core.io.BinaryReader reader) {
        PackedHandle handle = new PackedHandle();
        // Only one integer is read; this method does not split the packed value.
        handle.setPacked(reader.readInt32());
        return handle;
    }
}
