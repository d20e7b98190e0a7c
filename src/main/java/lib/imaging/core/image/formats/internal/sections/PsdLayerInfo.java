/*
 * Serializes a PSD layer-and-mask section from a list of layer groups plus optional channel infos
 * and image resources. writeLayers first clones each sized layer and regenerates its channel data
 * through a ChannelFiller, then computes the padded lengths and writes the length fields, layer
 * count, records, channel data, padding, resources and channel infos in that order. setLayers
 * works out each layer's effective visibility from nested group markers. The merged flag
 * suppresses all layer output, leaving only the channel infos.
 */
package lib.imaging.core.image.formats.internal.sections;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import sdk.core.framework.graphics.internal.common.memory.Allocator;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.imaging.psd.internal.engine.core.text.RawFilter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.compression.DataCacheEncoder;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.core.NamedItemList;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.psd.Visitable.ColorModeType;
import app.forms.psd.Visitable.CompressionType;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.layers.HeaderRecord;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;
import app.forms.imaging.layers.PsdResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Holds the layer list and side data that writeLayers turns into bytes; length fields are computed
 * from the same data they describe, so any change to what is written must be mirrored in the size
 * arithmetic.
 */
public class PsdLayerInfo {
    /**
     * Bound to this instance at construction.
     */
    public final NamedItemList<ValueHandler<PsdResourceBlocks>> observers = new ResourceBinding(this);
    /**
     * When set, setChannelInfos calls it with the new infos wrapped in PsdResourceBlocks.
     */
    ValueHandler<PsdResourceBlocks> listener;
    private final ResizableList<LayerGroup> layers = new ResizableList<>();
    /**
     * Each entry is written after the layer data and padded to a multiple of 4 bytes.
     */
    private PsdResource[] channelInfos;
    /**
     * When null, writeLayers writes 4 zero bytes in its place and adds nothing to the section
     * length.
     */
    private HeaderRecord imageResources;
    private boolean transparent;
    /**
     * When true, writeLayers writes no layer records, layer count or resources, only the lengths
     * and channel infos.
     */
    private boolean merged = false;
    private PaintState colorProfile = null;

    /**
     * Sums each info's data length plus its version-dependent header size, rounding each data
     * length up to a multiple of 4; e.g. data length 10 with sizeFor 12 gives 22 + 2 = 24. Returns
     * 0 when there are no infos.
     */
    private int computeChannelDataSize(int version) {
        int size = 0;
        if (this.getChannelInfos() != null) {
            for(PsdResource info : this.getChannelInfos()) {
                size += info.getDataLength() + info.sizeFor(version);
                // Padding uses the data length alone, matching the zero bytes writeLayers writes
                // after each info.
                if (info.getDataLength() % 4 != 0) {
                    size += 4 - info.getDataLength() % 4;
                }
            }
        }

        return size;
    }

    /**
     * Version 1 writes a 4-byte length and version 2 an 8-byte one; any other version throws.
     */
    private static void writeLength(PixelStreamWrapper stream, long length, int version) {
        if (version == 1) {
            // The cast keeps only the low 32 bits of the length.
            stream.writeBytes(ByteUtils.intToBytes((int)length));
        } else {
            if (version != 2) {
                throw new AppException("Unsupported PSDHeader version");
            }

            stream.writeBytes(ByteUtils.longToBytes(length));
        }
    }

    public void setColorProfile(PaintState colorProfile) {
        this.colorProfile = colorProfile;
    }

    // The argument is ignored; the info is always marked as merged.
    final void markMerged(boolean value) {
        this.merged = true;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    /**
     * Throws ArgumentNullException for a null stream; kindOverride of -1 keeps each channel's own
     * kind, and any other value forces that kind on every rebuilt channel.
     */
    public final void writeLayers(PixelStreamWrapper stream, int formatVersion, int bitDepth, Segmented colorMapper, PsdHeader header, int kindOverride) {
        if (stream != null) {
            int layerCount = this.layers.size();
            LayerGroup[] prepared = new LayerGroup[layerCount];
            // When merged, prepared stays full of nulls, but every later loop over it is also
            // skipped when merged.
            if (!this.merged) {
                for(int i = 0; i < this.layers.size(); ++i) {
                    LayerGroup layer = this.layers.get(i);
                    // Layers with zero width and height are written as they are; all others get a
                    // clone with fresh channel data so the stored layer is not altered.
                    if (layer.getWidth() != 0 || layer.getHeight() != 0) {
                        LayerGroup copy = layer.cloneLayer();
                        copy.setHeader(header);
                        copy.setSegmented(colorMapper);
                        ChannelFiller filler = new ChannelFiller(layer, bitDepth, colorMapper, header, kindOverride);
                        // The filler is passed to drawRegion over the whole layer rectangle, and
                        // whatever channels it built are attached to the copy.
                        layer.drawRegion(new Rect2(0, 0, layer.getWidth(), layer.getHeight()), filler);
                        copy.setChannels(filler.getChannels());
                        prepared[i] = copy;
                    } else {
                        prepared[i] = layer;
                    }
                }
            }

            // The 2 added below is for the layer count field; the total is then padded to 4. E.g.
            // records of 50 and 50 bytes give 102, padded to 104.
            int recordsSize = 0;
            if (!this.merged) {
                for(int i = 0; i < layerCount; ++i) {
                    recordsSize += prepared[i].computeTotalSize();
                }

                if (recordsSize > 0) {
                    recordsSize += 2;
                }
            }

            int remainder = recordsSize % 4;
            // Same rounding that computePadding applies, so the declared length matches the
            // padding bytes written later.
            long layerInfoLength = remainder != 0 ? recordsSize + (4 - remainder) : recordsSize;
            short version = header.getVersion();
            long sectionLength;
            if (layerInfoLength > 0L) {
                // With no resources and no channel infos, 104 bytes of layer info give 104 + 8 =
                // 112; image resources add 16 more.
                sectionLength = (this.imageResources != null ? layerInfoLength + 16L : layerInfoLength) + this.computeChannelDataSize(version);
                if (sectionLength > 0L) {
                    sectionLength += 8L;
                }
            } else if (this.merged) {
                sectionLength = layerInfoLength + this.computeChannelDataSize(version);
                if (sectionLength > 0L) {
                    sectionLength += 4L;
                }
            } else {
                sectionLength = layerInfoLength;
            }

            // Version 2 adds 4 bytes when there are layers.
            if (header.getVersion() == 2 && layerCount > 0) {
                sectionLength += 4L;
            }

            // 16-bit documents in color mode 3 with layers reserve 4 more bytes.
            if (bitDepth == 16 && header.getColorMode() == 3 && layerCount > 0) {
                sectionLength += 4L;
            }

            // The outer length always comes first; a zero length ends the section with nothing
            // after it.
            writeLength(stream, sectionLength, header.getVersion());
            if (sectionLength > 0L) {
                if (!this.merged) {
                    writeLength(stream, layerInfoLength, header.getVersion());
                    short count = (short)layerCount;
                    // The sign of the count carries the transparency flag.
                    stream.writeBytes(ByteUtils.shortToBytes(this.isTransparent() ? (short)-count : count));

                    // All records are written before any channel data, and channel data follows in
                    // the same layer order.
                    for(int i = 0; i < layerCount; ++i) {
                        prepared[i].writeTo(stream, header.getVersion());
                    }

                    for(int i = 0; i < layerCount; ++i) {
                        PsdBlock[] channels = prepared[i].getChannels();
                        if (channels != null) {
                            for(PsdBlock channel : channels) {
                                channel.writeTo(stream);
                            }
                        }
                    }

                    // Pads the records and channel data to a multiple of 4 using the same total as
                    // layerInfoLength.
                    stream.writeBytes(this.computePadding(prepared));
                    if (this.imageResources != null) {
                        this.imageResources.writeTo(stream);
                    } else {
                        // Stands in for the resource block so the byte layout stays the same size
                        // class when no resources are set.
                        stream.writeBytes(new byte[4]);
                    }
                }

                if (this.getChannelInfos() != null) {
                    // 16-bit documents get two empty length fields before the additional info
                    if (bitDepth == 16) {
                        stream.writeBytes(ByteUtils.intToBytes(0));
                        stream.writeBytes(ByteUtils.intToBytes(0));
                    }

                    // Each info is padded to a 4-byte boundary, matching computeChannelDataSize.
                    for(PsdResource info : this.getChannelInfos()) {
                        info.write(stream, header.getVersion());
                        int tail = info.getDataLength() % 4;
                        if (tail != 0) {
                            stream.writeBytes(new byte[4 - tail]);
                        }
                    }
                }
            }

        } else {
            throw new ArgumentNullException("stream");
        }
    }

    /**
     * Stores the array as given and notifies the listener, if any, after the field is updated.
     */
    public void setChannelInfos(PsdResource[] channelInfos) {
        this.channelInfos = channelInfos;
        if (this.listener != null) {
            this.listener.handle(this, new PsdResourceBlocks(channelInfos));
        }

    }

    public boolean isMerged() {
        return this.merged;
    }

    public PaintState getColorProfile() {
        return this.colorProfile;
    }

    /**
     * Adds 2 to a non-zero total before rounding; e.g. 100 bytes becomes 102, remainder 2, giving
     * 2 padding bytes; an empty or all-zero list gives none.
     */
    public byte[] computePadding(LayerGroup[] layers) {
        int size = 0;

        for(LayerGroup layer : layers) {
            size += layer.computeTotalSize();
        }

        int remainder = (size > 0 ? size + 2 : size) % 4;
        return new byte[remainder != 0 ? 4 - remainder : 0];
    }

    /**
     * Replaces the list, then assigns each layer an effective visibility from a stack of enclosing
     * group states; a null array just leaves the list empty.
     */
    public void setLayers(LayerGroup[] layers) {
        this.layers.clear();
        if (layers != null) {
            this.layers.addAllEnumerable(ArrayBase.asList(layers));
            LayerGroup[] all = this.layers.toArray(new LayerGroup[0]);
            // stack of visibility states for nested layer groups
            ResizableList visibility = new ResizableList<>();
            visibility.add(Boolean.TRUE);

            // Walks from the last layer to the first, so a group's closing marker is met before
            // its contents and its opening marker after them.
            for(int i = all.length - 1; i >= 0; --i) {
                LayerGroup layer = all[i];
                PsdResource[] children = layer.getChildren();
                if (children != null) {
                    for(PsdResource child : children) {
                        if (Conversions.isInstanceOf(child, BlendModeBlock.class)) {
                            BlendModeBlock block = (BlendModeBlock)child;
                            // Flag 3 pops the innermost group state; because 3 is not 1 or 2, the
                            // check below then stops the scan without pushing.
                            if (block.getFlags() == 3) {
                                visibility.removeAt(visibility.size() - 1);
                            }

                            // Only flags 1 and 2 open a group; any other flag leaves the stack
                            // unchanged. Only the first BlendModeBlock of a layer is examined.
                            if (block.getFlags() != 1 && block.getFlags() != 2) {
                                break;
                            }

                            // A group is visible only if it is enabled and every enclosing state
                            // on the stack is true; e.g. stack [true, false] makes any nested
                            // group false.
                            boolean visible = layer.isEnabled();

                            for(int j = 0; j < visibility.size(); ++j) {
                                visible &= (Boolean) visibility.getAt(j);
                            }

                            visibility.add(visible);
                            break;
                        }
                    }
                }

                // Layers that open no group take the innermost state rather than their own enabled
                // flag; the starting true keeps the stack from being empty at the top level.
                layer.setVisible((Boolean) visibility.getAt(visibility.size() - 1));
            }

        }
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public PsdResource[] getChannelInfos() {
        return this.channelInfos;
    }

    final void setImageResources(HeaderRecord imageResources) {
        this.imageResources = imageResources;
    }

    public LayerGroup[] getLayers() {
        return this.layers.toArray(new LayerGroup[0]);
    }

    /**
     * Builds the output channel blocks for one layer from its rendered ARGB pixels, converting to
     * the header's color mode and compressing per channel kind.
     */
    static final class ChannelFiller implements GlyphRenderer {
        private PsdBlock[] channels;
        private final LayerGroup layer;
        private final int depth;
        private final Segmented colorMapper;
        private final PsdHeader header;
        /**
         * -1 means keep each source kind, and new channels get kind 0.
         */
        private int kindOverride;

        public ChannelFiller(LayerGroup layer, int depth, Segmented colorMapper, PsdHeader header, int kindOverride) {
            this.layer = layer;
            this.depth = depth;
            this.colorMapper = colorMapper;
            this.header = header;
            this.kindOverride = kindOverride;
        }

        public final PsdBlock[] getChannels() {
            return this.channels;
        }

        /**
         * Builds nothing when the layer has no channels. Negative source ids count as extra
         * channels kept next to the color channels.
         */
        @Override
        public final void renderGlyphs(Rect2 rect, int[] pixels, Point2 start, Point2 end) {
            if (this.layer.getChannels() != null) {
                PsdBlock[] source = this.layer.getChannels();
                int extraCount = 0;

                for(int i = 0; i < source.length; ++i) {
                    if (source[i].getCount() < 0) {
                        ++extraCount;
                    }
                }

                int colorCount;
                // Checks the header's channel count against the mode and fixes the number of color
                // channels; e.g. mode 3 with 4 header channels gives 3 color channels.
                switch (this.header.getColorMode()) {
                    case 1:
                    case 8:
                        if (this.header.getChannels() <= 0 || this.header.getChannels() > 2) {
                            throw new AppException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                        }

                        colorCount = 1;
                        break;
                    case 2:
                        if (this.header.getChannels() > 1) {
                            throw new AppException("Indexed mode can not contain more than 1 channel");
                        }

                        colorCount = 1;
                        break;
                    case 3:
                    case 9:
                        if (this.header.getChannels() < 3 || this.header.getChannels() > 4) {
                            throw new AppException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
                        }

                        colorCount = 3;
                        break;
                    case 4:
                    case 7:
                        if (this.header.getChannels() >= 4 && this.header.getChannels() <= 5) {
                            colorCount = 4;
                            break;
                        }

                        throw new AppException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
                    case 5:
                    case 6:
                    default:
                        throw new NotSupportedException(StringUtils2.concatAll("The conversion PSD channels to ", BitFlags.toFlagString(ColorModeType.class, this.header.getColorMode()), "is not supported at the moment."));
                }

                // E.g. RGB with one alpha channel (-1) gives 1 + 3 = 4 output blocks.
                int total = extraCount + colorCount;
                this.channels = new PsdBlock[total];
                short maxId = 0;
                int filled = 0;

                for(int i = 0; i < source.length; ++i) {
                    PsdBlock original = source[i];
                    short id = original.getCount();
                    // Keeps negative ids and color ids below colorCount; ids past the mode's color
                    // channels are dropped.
                    if (id <= colorCount - 1) {
                        PsdBlock copy = new PsdBlock();
                        copy.setCount(id);
                        copy.setKind(this.kindOverride == -1 ? original.getKind() : (short)this.kindOverride);
                        this.channels[filled++] = copy;
                        if (id > maxId) {
                            maxId = id;
                        }
                    }
                }

                // Any slots still empty get new blocks numbered upward from the highest id seen.
                for(; filled < total; ++filled) {
                    PsdBlock added = new PsdBlock();
                    ++maxId;
                    added.setCount(maxId);
                    added.setKind(this.kindOverride == -1 ? (short)0 : (short)this.kindOverride);
                    this.channels[filled] = added;
                }

                PsdBlock userMask = null;
                PsdBlock realUserMask = null;

                // Locates the mask channels of the source layer so their data can be copied as is.
                for(int i = 0; i < this.layer.getChannels().length; ++i) {
                    PsdBlock channel = this.layer.getChannels()[i];
                    if (channel.getCount() == -2) {
                        userMask = channel;
                    } else if (channel.getCount() == -3) {
                        realUserMask = channel;
                    }
                }

                // Maps each channel id to its byte buffer; masks reuse source data and every other
                // id gets a fresh buffer.
                ObjectMap map = new ObjectMap<>();

                for(int i = 0; i < this.channels.length; ++i) {
                    PsdBlock channel = this.channels[i];
                    if (channel.getCount() == -2) {
                        map.put(-2, userMask.getData());
                    } else if (channel.getCount() == -3) {
                        map.put(-3, realUserMask.getData());
                    } else {
                        Allocator allocator = AllocatorFactory.forType(0);
                        Class elementType = byte.class;
                        int pixelCount = rect.getWidth() * rect.getHeight();
                        // Buffer size is depth / 8 bytes per pixel over the render rectangle, e.g.
                        // 8-bit 10x10 gives 100 bytes.
                        byte[] buffer = (byte[]) allocator.allocateObject(elementType, this.depth / 8 * pixelCount);
                        if (buffer == null) {
                            throw new AppException("Can not allocate memory for channels storing");
                        }

                        map.put((int) channel.getCount(), buffer);
                    }
                }

                // Each pixel is an ARGB int: bits 16 to 23 are red, 8 to 15 green, 0 to 7 blue and
                // 24 to 31 alpha.
                for(int i = 0; i < pixels.length; ++i) {
                    switch (this.header.getColorMode()) {
                        // Modes 1 and 8 take the red byte as the single gray value.
                        case 1:
                        case 8:
                            ((byte[])map.get(0))[i] = (byte)(pixels[i] >> 16);
                            break;
                        case 2:
                            // Mode 2 stores the palette index that the color mapper returns for
                            // the pixel.
                            int index = this.colorMapper.getSpacing(pixels[i]);
                            ((byte[])map.get(0))[i] = (byte)index;
                            break;
                        case 3:
                            ((byte[])map.get(0))[i] = (byte)(pixels[i] >> 16);
                            ((byte[])map.get(1))[i] = (byte)(pixels[i] >> 8);
                            ((byte[])map.get(2))[i] = (byte)pixels[i];
                            break;
                        case 4:
                        case 7: {
                            // Computes K = 1 - max(r, g, b) and C, M, Y = (1 - channel - K) / (1 -
                            // K), stored inverted as 255 minus value times 255; pure red gives C
                            // 255, M 0, Y 0 and K 255.
                            byte red = (byte)(pixels[i] >> 16);
                            byte green = (byte)(pixels[i] >> 8);
                            byte blue = (byte)pixels[i];
                            double r = (red & 0xff) / 255.0;
                            double g = (green & 0xff) / 255.0;
                            double b = (blue & 0xff) / 255.0;
                            double black = 1.0 - MathUtils.maxDouble(r, MathUtils.maxDouble(g, b));
                            double scale = 1.0 - black;
                            ((byte[])map.get(0))[i] = Conversions.doubleToByteSafe(255.0 - (1.0 - r - black) / scale * 255.0);
                            ((byte[])map.get(1))[i] = Conversions.doubleToByteSafe(255.0 - (1.0 - g - black) / scale * 255.0);
                            ((byte[])map.get(2))[i] = Conversions.doubleToByteSafe(255.0 - (1.0 - b - black) / scale * 255.0);
                            // Mode 4 stores the inverted black; mode 7 writes 0 in the fourth
                            // channel.
                            if (this.header.getColorMode() == 4) {
                                ((byte[])map.get(3))[i] = Conversions.doubleToByteSafe(255.0 - black * 255.0);
                            } else {
                                ((byte[])map.get(3))[i] = 0;
                            }
                            break;
                        }
                        case 5:
                        case 6:
                        default:
                            throw new NotSupportedException(StringUtils2.concatAll("The conversion PSD channels to ", BitFlags.toFlagString(ColorModeType.class, this.header.getColorMode()), " color format is not supported at the moment."));
                        case 9: {
                            // Converts sRGB to Lab: gamma expansion, then the standard sRGB-to-XYZ
                            // matrix on a 0 to 100 scale.
                            double[] x = new double[]{0.0};
                            double[] y = new double[]{0.0};
                            double[] z = new double[]{0.0};
                            byte red = (byte)(pixels[i] >> 16);
                            byte green = (byte)(pixels[i] >> 8);
                            byte blue = (byte)pixels[i];
                            double r = (red & 0xff) / 255.0F;
                            double g = (green & 0xff) / 255.0F;
                            double b = (blue & 0xff) / 255.0F;
                            double linearR;
                            // Values up to 0.04045 use the linear segment of the sRGB curve; above
                            // it the power curve with exponent 2.4.
                            if (r > 0.04045) {
                                linearR = MathUtils.power((r + 0.055) / 1.055, 2.4000000953674316);
                            } else {
                                linearR = r / 12.92;
                            }

                            double linearG = g > 0.04045 ? MathUtils.power((g + 0.055) / 1.055, 2.4) : g / 12.92;
                            double linearB = b > 0.04045 ? MathUtils.power((b + 0.055) / 1.055, 2.4) : b / 12.92;
                            double scaledR = linearR * 100.0;
                            double scaledG = linearG * 100.0;
                            double scaledB = linearB * 100.0;
                            // Rows of the sRGB D65 matrix; white (1, 1, 1) gives Y = 100.
                            x[0] = 0.4124 * scaledR + 0.3576 * scaledG + 0.1805 * scaledB;
                            y[0] = 0.2126 * scaledR + 0.7152 * scaledG + 0.0722 * scaledB;
                            z[0] = scaledR * 0.0193 + scaledG * 0.1192 + scaledB * 0.9505;
                            double xValue = x[0];
                            double yValue = y[0];
                            double zValue = z[0];
                            byte[] lightness = new byte[]{0};
                            byte[] aAxis = new byte[]{0};
                            byte[] bAxis = new byte[]{0};
                            // Divides by the D65 reference white so white maps to ratios of about
                            // 1.
                            double xRatio = xValue / 95.047;
                            double yRatio = yValue / 100.0;
                            double zRatio = zValue / 108.883;
                            // Cube root above 0.008856, else the linear segment 7.787t + 16/116.
                            double fx = xRatio > 0.008856 ? MathUtils.power(xRatio, 0.3333333432674408) : 0.13793103396892548 + xRatio * 7.787;
                            double fy;
                            if (yRatio > 0.008856) {
                                fy = MathUtils.power(yRatio, 0.3333333432674408);
                            } else {
                                fy = 0.13793103396892548 + yRatio * 7.787;
                            }

                            double fz = zRatio > 0.008856 ? MathUtils.power(zRatio, 0.3333333432674408) : 0.13793103396892548 + zRatio * 7.787;
                            // White gives fy = 1, so lightness 116 - 16 = 100 with a and b near 0.
                            lightness[0] = Conversions.doubleToByteSafe(116.0 * fy - 16.0);
                            aAxis[0] = Conversions.doubleToByteSafe((fx - fy) * 500.0);
                            bAxis[0] = Conversions.doubleToByteSafe((fy - fz) * 200.0);
                            byte lValue = lightness[0];
                            byte aValue = aAxis[0];
                            byte bValue = bAxis[0];
                            ((byte[])map.get(0))[i] = lValue;
                            ((byte[])map.get(1))[i] = aValue;
                            ((byte[])map.get(2))[i] = bValue;
                            break;
                        }
                    }

                    // The alpha byte goes to channel -1 only when such a channel is present.
                    if (map.containsKey(-1)) {
                        ((byte[])map.get(-1))[i] = (byte)(pixels[i] >>> 24);
                    }
                }

                // Attaches each buffer to its block, passing mask data through and compressing the
                // rest by kind.
                for(int i = 0; i < this.channels.length; ++i) {
                    PsdBlock channel = this.channels[i];
                    short id = channel.getCount();
                    // Mask data is attached uncompressed regardless of its kind.
                    if (id == -2 || id == -3) {
                        channel.setData((byte[])map.get((int) id));
                    } else {
                        short compression = channel.getKind();
                        switch (compression) {
                            case 0:
                                channel.setData((byte[])map.get((int) id));
                                break;
                            // Kind 1 encodes row by row with DataCacheEncoder; the row count table
                            // is written before the encoded data.
                            case 1:
                                PixelStreamWrapper output = new PixelStreamWrapper(new ByteArraySource(), true);

                                try {
                                    int rowBytes = this.layer.scaleToWidth(this.depth);
                                    int tableSize = DataCacheEncoder.calcTableSize(rowBytes, this.layer.getHeight());
                                    // Two bytes per row of counts, doubled for version 2; e.g.
                                    // height 10 gives 20 bytes, or 40 in version 2.
                                    int countsSize = this.layer.getHeight() << 1;
                                    if (this.header.getVersion() == 2) {
                                        tableSize <<= 1;
                                        countsSize <<= 1;
                                    }

                                    RawFilter.BufferSink[] countsHolder = new RawFilter.BufferSink[]{null};
                                    RawFilter.BufferSink[] dataHolder = new RawFilter.BufferSink[]{null};
                                    // Fills the two holders with the counts and data sinks used by
                                    // the encoder.
                                    RawFilter.allocateBuffers(countsSize, tableSize, countsHolder, dataHolder);
                                    RawFilter.BufferSink counts = countsHolder[0];
                                    RawFilter.BufferSink data = dataHolder[0];
                                    // The final flag tells the encoder whether the header is
                                    // version 2.
                                    DataCacheEncoder encoder = new DataCacheEncoder(tableSize, rowBytes, this.layer.getHeight(), this.layer.getHeight(), data, counts, this.header.getVersion() == 2);
                                    byte[] raw = (byte[])map.get((int) id);
                                    encoder.write(raw, 0, raw.length);
                                    counts.writeTo(output);
                                    data.writeTo(output);
                                    // Copies the whole stream, counts then data, into the block.
                                    channel.setData(output.readRange(0L, output.getLength()));
                                } finally {
                                    // The stream is disposed even when encoding throws.
                                    output.dispose();
                                }
                                break;
                            default:
                                throw new NotSupportedException(StringUtils2.concatAll("The PSD channels compression ", BitFlags.toFlagString(CompressionType.class, compression), " is not supported at the moment."));
                        }
                    }
                }

            }
        }
    }
}
