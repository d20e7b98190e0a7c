package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.FormatProvider;
import app.forms.graphics.vector.format.records.FormattableValue;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.imaging.core.metafile.emfplus.format.objects.AppearanceForm;
import app.forms.graphics.vector.format.records.AuthParams;

class ChainBuilder {
    private final int flags;

    public ChainBuilder(int flags) {
        this.flags = flags;
    }

    public static app.forms.graphics.vector.format.records.StyleRecord buildStage(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.StyleRecord style = new app.forms.graphics.vector.format.records.StyleRecord();
        style.setFlags(reader.readInt32());
        style.setWrapMode(reader.readInt32());
        style.setRect(RectReader.readRect(reader).toRect());
        style.setStartColor(PrimitiveReader.readInt(reader));
        style.setEndColor(PrimitiveReader.readInt(reader));
        style.setReserved1(reader.readInt32());
        style.setReserved2(reader.readInt32());
        ChainBuilder chain = new ChainBuilder(style.getFlags());
        app.forms.graphics.vector.format.records.Group group = new app.forms.graphics.vector.format.records.Group();
        if ((chain.flags & 2) > 0) {
            group.setTransform(RawFilter.read(reader));
        }
        // Flag bits 0x04, 0x08 and 0x10 choose which entries are read
        FormatProvider[] providers = new FormatProvider[2];
        int chainFlags = chain.flags;
        if ((chainFlags & 4) == 0) {
            if ((chainFlags & 8) == 0) {
                int bits = chainFlags & 0x10;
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
        group.setProviders(providers);
        style.setMatrix(group);
        return style;
    }

    public static FormattableValue buildSource(app.forms.port.system.core.io.BinaryReader reader) {
        FormattableValue value = new FormattableValue();
        value.setCount(reader.readInt32());
        value.setPositions(AuthParams.readArray(value.getCount(), reader));
        value.setColors(PrimitiveReader.readIntArray(value.getCount(), reader));
        return value;
    }

    public static AppearanceForm buildSink(app.forms.port.system.core.io.BinaryReader reader) {
        AppearanceForm form = new AppearanceForm();
        form.setCount(reader.readInt32());
        form.setPositions(AuthParams.readArray(form.getCount(), reader));
        form.setFactors(AuthParams.readArray(form.getCount(), reader));
        return form;
    }

    public static app.forms.graphics.vector.format.records.Node2 buildNode(app.forms.port.system.core.io.BinaryReader reader) {
        app.forms.graphics.vector.format.records.Node2 node = new app.forms.graphics.vector.format.records.Node2();
        node.setType(reader.readInt32());
        int kind = node.getType();
        app.forms.graphics.vector.format.records.Entity entity;
        SizeFactory sizeFactory;
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        if (kind != 5) {
                            if (kind != 268435456) {
                                if (kind != 268435457) {
                                    entity = null;
                                } else {
                                    app.imaging.core.metafile.emfplus.format.objects.DoubleBits doubleBits = new app.imaging.core.metafile.emfplus.format.objects.DoubleBits();
                                    entity = doubleBits;
                                    doubleBits.setSize(reader.readInt32());
                                    doubleBits.setPath(PathReader.readPath(reader));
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
        node.setData(entity);
        return node;
    }

    public static PackedHandle buildMeta(app.forms.port.system.core.io.BinaryReader reader) {
        PackedHandle handle = new PackedHandle();
        handle.setPacked(reader.readInt32());
        return handle;
    }
}
