/*
 * Reads a layer-effects resource from a PSD stream. matches checks an eight-byte signature, then
 * readChannels checks the version fields and hands the descriptor to parseChunks, which fills one
 * LayerEffects object. parseChunks walks a count-prefixed list of entries and records each one on
 * the shared LayerEffects. For object entries it enables the effects only when a blend mode, an
 * opacity and a complete RGB colour were all found. readChannels seeks to absolute offsets itself
 * and always leaves the stream just past the resource body.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.LayerStyleFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ByteArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedBytesNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/** Extracts layer style effects (lfx2) for Photoshop files. */
public class Lfx2Loader implements EffectHandler {

    /**
     * Index order drives the switch below: position 0 is red, 1 green and 2 blue. A key not in the
     * list matches no case and leaves that component unset.
     */
    public static final StringIndex colorNames = new StringIndex("Rd  ", "Grn ", "Bl  ");
    /**
     * Chooses whether readChannels parses the descriptor straight from the caller's stream or from
     * a buffered copy of the resource body; both paths fill the same LayerEffects.
     */
    private boolean parseInline = true;

    /**
     * The single-element arrays act as out-parameters. capture[0] must already hold the
     * LayerEffects to fill, because every entry, including those read by recursive calls, is added
     * to it.
     */
    private static void parseChunks(PixelStreamWrapper stream, String[] assignName, ClassId[] assignClsid, LayerEffects[] capture) {
        assignName[0] = PsdIo.readUnicodeWithLength(stream);

        assignClsid[0] = new ClassId(PsdIo.readLengthPrefixedBytes(stream));
        // The entry count bounds the loop; zero or a negative value reads no entries.
        int entityCount = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);

        for (int i = 0; i < entityCount; i++) {
            // Each entry is stored as a descriptor and also passed to LayerStyleFactory before the
            // enabling check below runs.
            KeyedEntry entity = DoubleBits.readEntry(stream.getWrappedStream());
            capture[0].addDescriptor(entity);
            LayerStyleFactory.createStyle(entity, capture[0]);

            if (Conversions.isInstanceOf(entity, ObjectNode.class)) {

                KeyedEntry[] nestedData = ((ObjectNode) entity).getFields();

                // effects are enabled only when blend mode, opacity and color were all found
                int checkPassRequired = 3, checkedPass = 0;
                for (int j = 0; j < nestedData.length; j++) {
                    KeyedEntry value = nestedData[j];
                    if (Conversions.isInstanceOf(value, EnumNode.class)) {
                        EnumNode enumValue = (EnumNode) value;
                        String field = enumValue.getTypeId().asString();
                        if (StringUtils2.equalsSafe(field, "BlnM")) {
                            DescriptorUtil.blendModeCode(enumValue);
                            checkedPass++;
                        }
                    }
                    if (Conversions.isInstanceOf(value, TaggedDoubleNode.class)) {
                        TaggedDoubleNode valueEntity = (TaggedDoubleNode) value;
                        String field = valueEntity.getKey().asString();
                        if (StringUtils2.equalsSafe(field, "Opct")) {
                            valueEntity.getValue();
                            checkedPass++;
                        }
                    }

                    // Color

                    if (Conversions.isInstanceOf(value, ObjectNode.class)) {
                        ObjectNode valueEntity = (ObjectNode) value;
                        String field = valueEntity.getKey().asString();
                        if (StringUtils2.equalsSafe(field, "Clr ")) {

                            KeyedEntry[] components = valueEntity.getFields();
                            // -1 marks a component as not found, so the colour is applied only
                            // when all three keys appear as double values.
                            int argbR = -1, argbG = -1, argbB = -1;

                            for (int k = 0; k < components.length; k++) {
                                KeyedEntry componentClr = components[k];
                                if (Conversions.isInstanceOf(componentClr, DoubleNode.class)) {
                                    DoubleNode color = (DoubleNode) componentClr;
                                    String component = color.getKey().asString();

                                    switch (colorNames.indexOf(component)) {
                                        case 0:
                                            argbR = Conversions.doubleToInt(color.getValue());
                                            break;
                                        case 1:
                                            argbG = Conversions.doubleToInt(color.getValue());
                                            break;
                                        case 2:
                                            argbB = Conversions.doubleToInt(color.getValue());
                                            break;
                                    }

                                }

                            }

                            // Example: Rd 255, Grn 0 and Bl 0 give an opaque red with alpha 255
                            // for writeClip, and this counts as one of the three checks.
                            if (argbR != -1 && argbG != -1 && argbB != -1) {
                                capture[0].writeClip(Color2.fromArgbComponents(255, argbR, argbG, argbB));
                                checkedPass++;
                            }
                        }
                    }

                }

                // The count must equal exactly three. A missing field leaves it lower, and a
                // repeated field, such as two Opct entries, pushes it higher; either case disables
                // the effects.
                capture[0].setEnabled(checkedPass == checkPassRequired);
            }
            // When no entry was read, the raw key and a four-byte format code are read directly so
            // the stream moves past the item; the format decides how many further bytes belong to
            // it.
            if (entity == null) {

                final ClassId key = new ClassId(PsdIo.readLengthPrefixedBytes(stream));// keyName
                final byte[] bFormat = PsdIo.readBytes(stream, 4L);
                final int format = ByteUtils.readInt(bFormat, 0);
                final String typeName = Encoding.getEncodingByName("Windows-1251").getString(bFormat);
                switch (format) {
                    case 1952740449: {
                        final ByteArrayNode value1 = new ByteArrayNode(key);
                        // A four-byte length precedes the payload, and that many bytes are
                        // consumed.
                        final int compr = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
                        value1.setData(PsdIo.readBytes(stream, compr));
                        break;
                    }

                    case 1331849827: {
                        // For a nested list, the recursion gets fresh name and class-id slots but
                        // the same capture, so its entries land in the same LayerEffects.
                        parseChunks(stream, new String[1], new ClassId[1], capture);
                        break;
                    }
                    case 1651470188: {
                        final TaggedBytesNode value2 = new TaggedBytesNode(key, format);
                        // This format carries exactly one payload byte.
                        value2.setData(PsdIo.readBytes(stream, 1L));
                        break;
                    }

                    default:
                        // Other formats read nothing past the code.
                        new TaggedBytesNode(key, format);

                }
            }
        }
    }

    @Override
    public boolean matches(PixelStreamWrapper stream, int resourceId) {
        // Reads eight bytes from the current position, and a short read returns false instead of
        // comparing a partial signature. The first and second four-byte integers must each equal a
        // fixed value.
        byte[] signature = new byte[8];
        int length = stream.read(signature);
        if (length == 8) {
            int oblgSignature = ByteUtils.readInt(signature, 0);
            int idtfSignature = ByteUtils.readInt(signature, 4);
            return oblgSignature == 0x3842494D && 0x6C667832 == idtfSignature;
        }
        return false;
    }

    @Override
    public PsdResource readChannels(PixelStreamWrapper stream, int resourceId) {
        // Absolute offset 8 holds the four-byte body length, so the body starts at offset 12.
        stream.seek(8L, 0);
        int totalSize = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);

        // mark is 12 here. The whole body is buffered first, then the stream rewinds to 12 to read
        // the version fields.
        long mark = stream.getPosition();
        byte[] bytes = PsdIo.readBytes(stream, totalSize);
        stream.seek(12L, 0);

        // Both versions are checked before any parsing. A mismatch throws AppException and leaves
        // the stream partway into the body.
        int layerVersion = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
        if (layerVersion != 0) throw new AppException("Wrong effects version specified for lfx2 resource");
        int descriptorVersion = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
        if (descriptorVersion != 16) throw new AppException("Wrong descriptor version specified for lfx2 resource");
        LayerEffects layerEffects = new LayerEffects();

        LayerEffects result;
        if (parseInline) {

            final String[] assignName = new String[1];
            final ClassId[] assignClsid = new ClassId[1];
            final LayerEffects[] capture = new LayerEffects[1];

            capture[0] = layerEffects;

            parseChunks(stream, assignName, assignClsid, capture);
            result = capture[0];

        } else {
            AbstractStream source = new ByteArraySource(bytes);
            // The wrapper is closed and the source disposed in finally blocks, so both are
            // released even when parsing throws.
            try {
                PixelStreamWrapper bs = new PixelStreamWrapper(source, true);
                try {

                    // The buffer starts at stream offset 12, so buffer offset 8 equals stream
                    // offset 20, just past the two version integers already checked.
                    bs.seek(8L, 0);

                    final String[] assignName = new String[1];
                    final ClassId[] assignClsid = new ClassId[1];
                    final LayerEffects[] capture = new LayerEffects[1];

                    capture[0] = layerEffects;

                    parseChunks(bs, assignName, assignClsid, capture);
                    result = capture[0];

                } finally {
                    bs.close();
                }
            } finally {
                source.dispose();
            }
        }

        // The end position comes from the buffered length, not from how far parsing got, so the
        // caller always resumes right after the body; for a length of 100 that is offset 112.
        stream.seek(mark + bytes.length, 0);
        return result;
    }
}
