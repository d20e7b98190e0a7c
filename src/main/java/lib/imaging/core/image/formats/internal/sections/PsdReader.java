/*
 * Parses a PSD-style layer-and-mask section into a PsdLayerInfo. readPsd reads the section length
 * and passes the layer record table to readLayers. It then reads each layer's channel image data
 * in the same layer and channel order, followed by the global mask record and the trailing tagged
 * resources. readLayers builds one LayerGroup per record, picks its concrete kind from the
 * resources it carries through layerKind, and returns per-layer channel lengths that readPsd uses
 * to bound each channel read. Version 1 uses 4-byte lengths and version 2 uses 8-byte ones, via
 * readSectionLength. On failure, the groups created so far are disposed before the exception is
 * rethrown.
 */
package lib.imaging.core.image.formats.internal.sections;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.AbstractChunk;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.RawDataBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.TableChunk;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.VersionedChunk;
import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.model.core.gradient.OverlayFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.collections.ResizableList;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.core.internal.format.support.common.vectorpaths.VectorPathRenderer;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.internal.runtime.helpers.PointsAccessor;
import app.forms.imaging.layers.CompositeGroup;
import app.forms.imaging.layers.EffectRegistry;
import app.forms.imaging.layers.HeaderRecord;
import app.forms.imaging.layers.PsdBlock;
import app.forms.imaging.layers.PsdImageInfo;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.layers.PsdVersionBlock;
import app.forms.imaging.layers.ShapeAnchor;
import app.forms.imaging.layers.ShapeElement;
import app.forms.imaging.layers.ShapeOffset;
import app.forms.imaging.layers.IndexHeader;
import app.forms.imaging.layers.LayerGroup;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import lib.internal.imaging.core.fileformats.psd.layers.BlockCopier;
import java.util.Arrays;

public final class PsdReader {
    /**
     * Reads layerCount consecutive layer records from the current position. It hands the built
     * groups to info only after every record succeeds, and leaves the stream just past the last
     * record's extra data. The returned map is keyed by layer index; each list holds that layer's
     * channel data lengths in channel order.
     */
    private static ObjectMap<Integer, ResizableList<Long>> readLayers(PixelStreamWrapper stream, int layerCount, PsdHeader header, Segmented anchor, PsdLayerInfo info, int formatVersion) {
        ResizableList<LayerGroup> layers = new ResizableList<LayerGroup>();
        ObjectMap<Integer, ResizableList<Long>> channels = new ObjectMap<Integer, ResizableList<Long>>();

        // Group-tracking state that is carried across loop iterations: isGroup flips at every
        // section divider, groupStart is the index of the layer that opened the current group, and
        // prevVisible is that opener's visibility.
        boolean visible;
        boolean prevVisible = true;
        int groupStart = -1;
        boolean isGroup = false;

        for (int idx = 0; idx < layerCount; idx++) {
            // Inside an open group whose opener was hidden, later layers start hidden; otherwise
            // they start visible. For example, if the opener has flag bit 2 set, prevVisible is
            // false, and every following layer starts hidden until the closing divider.
            if (!isGroup || prevVisible) {
                visible = true;
            } else {
                visible = false;
            }

            // The fixed 18-byte record head holds four 32-bit bounds (top, left, bottom, right) at
            // offsets 0, 4, 8 and 12, then a 16-bit channel count at offset 16.
            byte[] recordHeader = PsdIo.readBytes(stream, 18L);
            int top = ByteUtils.readInt(recordHeader, 0);
            int left = ByteUtils.readInt(recordHeader, 4);
            int bottom = ByteUtils.readInt(recordHeader, 8);
            int right = ByteUtils.readInt(recordHeader, 12);
            short channelCount = ByteUtils.readShort(recordHeader, 16);
            // A negative count would make the PsdBlock array allocation fail, so it is rejected
            // here. A count of zero is allowed and yields an empty length list and an empty
            // channel array.
            if (channelCount < 0) {
                throw new AppException("Invalid layer channel count");
            }

            channels.put(idx, new ResizableList<Long>());
            ResizableList<Long> chSizes = channels.get(idx);
            PsdBlock[] blocks = new PsdBlock[channelCount];

            for (int c = 0; c < channelCount; c++) {
                // Each channel descriptor is a 2-byte id, stored through setCount, followed by a
                // version-sized length. readPsd later subtracts 2 from that length because the
                // length also covers the channel's compression-kind field.
                byte[] descBytes = PsdIo.readBytes(stream, 2L);
                PsdBlock desc = new PsdBlock();
                desc.setCount(ByteUtils.readShort(descBytes, 0));
                long dataSize = readSectionLength(stream, formatVersion);
                chSizes.add(dataSize);
                blocks[c] = desc;
            }

            // The 16 bytes hold the signature at offset 0, a 32-bit value at offset 4, four single
            // bytes at offsets 8 to 11, and the signed extra-data length at offset 12.
            byte[] blendInfo = PsdIo.readBytes(stream, 16L);

            // '8BIM' signature
            if (943868237 != ByteUtils.readInt(blendInfo, 0)) {
                String err = StringUtils2.format("The blend mode signature was unexpected. 0x{0}", IntConversions.formatIntPattern(ByteUtils.readInt(blendInfo, 0), "x"));
                throw new AppException(err);
            }

            // The mask with 4294967295L keeps the result within the unsigned 32-bit range whatever
            // the sign of the value returned.
            long blend = ByteUtils.readUnsignedInt(blendInfo, 4) & 4294967295L;
            byte opacity = blendInfo[8];
            byte clip = blendInfo[9];
            byte flags = blendInfo[10];
            byte filler = blendInfo[11];

            ResizableList<PsdResource> resourceList = new ResizableList<PsdResource>();
            try {
                ShapeAnchor blockInfo = null;
                IndexHeader maskInfo = null;
                String name = null;
                boolean isSection = false;

                // If the length is zero or negative, all extra parsing is skipped, so the layer
                // gets no mask block, no name and no resources.
                int extraLen = ByteUtils.readInt(blendInfo, 12);
                if (extraLen > 0) {
                    // end marks where this layer's extra data stops. The final absolute seek to
                    // end realigns the stream however much the nested parsing consumed.
                    long end = stream.getPosition() + (long) extraLen;
                    byte[] sizeBytes = PsdIo.readBytes(stream, 4L);
                    long extraBlockSize = ByteUtils.readUnsignedInt(sizeBytes, 0) & 4294967295L;
                    // Only the 20-byte and 36-byte mask blocks are decoded. A block of any other
                    // size, including zero, is skipped with a relative seek.
                    if (extraBlockSize == 20L || extraBlockSize == 36L) {
                        ShapeAnchor maskData;
                        long readLen;
                        if (extraBlockSize == 20L) {
                            maskData = new PsdVersionBlock();
                            readLen = 20L;
                        } else {
                            maskData = new PsdImageInfo();
                            readLen = 36L;
                        }
                        // Both forms share the bounds at offsets 0 to 15 and two flag bytes at
                        // offsets 16 and 17. The 20-byte form adds one 16-bit value at offset 18.
                        // The 36-byte form adds bytes at offsets 18 and 19 and five 32-bit ints
                        // from offset 20 to offset 35.
                        byte[] infoBytes = PsdIo.readBytes(stream, readLen);
                        maskData.setTop(ByteUtils.readInt(infoBytes, 0));
                        maskData.setLeft(ByteUtils.readInt(infoBytes, 4));
                        maskData.setBottom(ByteUtils.readInt(infoBytes, 8));
                        maskData.setRight(ByteUtils.readInt(infoBytes, 12));
                        maskData.setFlagB(infoBytes[16]);
                        maskData.setFlagA(infoBytes[17]);
                        if (extraBlockSize == 20L) {
                            Conversions.castNullable(maskData, PsdVersionBlock.class).setVersion(ByteUtils.readShort(infoBytes, 18));
                        } else {
                            PsdImageInfo pi = (PsdImageInfo) maskData;
                            pi.setCompression(infoBytes[18]);
                            pi.setColorMode(infoBytes[19]);
                            pi.setChannels(ByteUtils.readInt(infoBytes, 20));
                            pi.setBitsPerChannel(ByteUtils.readInt(infoBytes, 24));
                            pi.setDepth(ByteUtils.readInt(infoBytes, 28));
                            pi.setHeight(ByteUtils.readInt(infoBytes, 32));
                        }
                        blockInfo = maskData;
                    } else {
                        stream.seek(extraBlockSize, 1);
                    }
                    byte[] maskSize = PsdIo.readBytes(stream, 4L);
                    long maskLen = ByteUtils.readUnsignedInt(maskSize, 0) & 4294967295L;
                    // Checking the length against the bytes left before end keeps the mask read
                    // from running past this layer's extra data.
                    if (maskLen > end - stream.getPosition()) {
                        throw new AppException("The layer mask data length exceeds the layer extra data");
                    }
                    // The first 8 bytes form the head pair. The rest is read as whole 8-byte
                    // pairs, counted by integer division. For example, maskLen 24 gives the head
                    // plus two child pairs. Lengths below 8 are skipped without being decoded.
                    if (maskLen >= 8L) {
                        long maskEnd = stream.getPosition() + maskLen;
                        byte[] maskInfoBytes = PsdIo.readBytes(stream, 8L);
                        maskInfo = new IndexHeader();
                        ShapeOffset head = new ShapeOffset();
                        maskInfo.setHead(head);
                        head.setOffsetX(ByteUtils.readInt(maskInfoBytes, 0));
                        head.setOffsetY(ByteUtils.readInt(maskInfoBytes, 4));
                        int rem = (int) ((maskEnd - stream.getPosition()) / 8L);
                        ShapeOffset[] offsets = new ShapeOffset[rem];
                        for (int i = 0; i < rem; i++) {
                            byte[] ob = PsdIo.readBytes(stream, 8L);
                            ShapeOffset off = new ShapeOffset();
                            off.setOffsetX(ByteUtils.readInt(ob, 0));
                            off.setOffsetY(ByteUtils.readInt(ob, 4));
                            offsets[i] = off;
                        }
                        maskInfo.setChildren(offsets);
                    } else {
                        stream.seek(maskLen, 1);
                    }
                    // The layer name follows the mask data and comes before the tagged resources.
                    name = PsdIo.readPaddedUnicode(stream);
                    // 12 bytes is the size of a generic resource header (two ints plus a length),
                    // so a shorter remainder cannot hold another resource.
                    while (end - stream.getPosition() >= 12L) {
                        // The registry parses resources it recognises straight from the underlying
                        // stream. A null result means the resource is unrecognised, so its header
                        // is read here and its payload is kept raw in a VersionedChunk.
                        PsdResource res = EffectRegistry.applyHandler(stream.getWrappedStream(), formatVersion);
                        try {
                            if (res == null) {
                                byte[] m = PsdIo.readBytes(stream, 12L);
                                res = new VersionedChunk(ByteUtils.readInt(m, 0), ByteUtils.readInt(m, 4));
                                int len = ByteUtils.readInt(m, 8);
                                Conversions.castNullable(res, VersionedChunk.class).setData(PsdIo.readBytes(stream, len));
                            }
                            // A section divider opens or closes a group of the preceding layers
                            if (res instanceof BlendModeBlock) {
                                // Bit value 2 of the record flags marks the divider hidden. For
                                // example, flags 0x0A has that bit set, so visible becomes false,
                                // while flags 0x08 leaves it visible.
                                if (((int) flags & 255 & 2) == 0) visible = true;
                                else visible = false;

                                // The first divider opens a group by recording its visibility and
                                // index. The next divider closes it: every layer from groupStart
                                // up to idx-1 takes the closing visibility, and each layer except
                                // the opener is added as an entry of the opener, which is cast to
                                // CompositeGroup.
                                if (!isGroup) {
                                    prevVisible = visible;
                                    groupStart = idx;
                                } else {
                                    for (int k = groupStart; k < idx; k++) {
                                        layers.get(k).setVisible(visible);
                                        if (k != groupStart) {
                                            ((CompositeGroup) layers.get(groupStart)).addEntry(layers.get(k));
                                        }
                                    }
                                }
                                // Because each divider flips the state, dividers are treated as
                                // alternating open and close markers.
                                isGroup = !isGroup;
                                isSection = true;
                            }
                            resourceList.add(res);
                            // Resource payloads are padded to a multiple of 4 bytes. For example,
                            // a data length of 10 leaves 10 % 4 = 2, so the stream skips 4 - 2 = 2
                            // padding bytes.
                            if (res.getDataLength() % 4 != 0) {
                                stream.seek(4 - (res.getDataLength() % 4), 1);
                            }
                        } catch (Throwable e) {
                            PointsAccessor d = Conversions.castNullable(res, PointsAccessor.class);
                            if (d != null && d.getPoints() != null) {
                                for (LayerGroup point : d.getPoints()) {
                                    if (point != null && !point.isDisposed()) {
                                        point.dispose();
                                    }
                                }
                            }
                            throw e;
                        }
                    }
                    stream.seek(end, 0);
                }
                LayerGroup lg;
                // Kind 2 builds a shape element, 3 a copied block and 4 an overlay. A section
                // divider with no such resource builds a CompositeGroup, and everything else
                // builds a plain LayerGroup. The kind 3 and kind 4 factories may return null, in
                // which case a plain LayerGroup is used instead.
                int kind = layerKind(resourceList);
                PsdResource[] arr = resourceList.toArray(new PsdResource[0]);
                if (kind == 2) {
                    lg = ShapeElement.create(header, anchor, info, arr);
                } else if (kind == 3) {
                    lg = BlockCopier.create(header, anchor, arr);
                    if (lg == null) lg = LayerGroup.create(header, anchor);
                } else if (kind == 4) {
                    lg = OverlayFactory.createOverlay(header, anchor, arr, info);
                    if (lg == null) lg = LayerGroup.create(header, anchor);
                } else if (isSection) {
                    lg = CompositeGroup.create(header, anchor, info);
                } else {
                    lg = LayerGroup.create(header, anchor);
                }
                lg.setChildren(arr);
                // If any setter throws, the new group is disposed because it has not yet been
                // added to layers, where later cleanup could reach it.
                try {
                    lg.setTop(top);
                    lg.setLeft(left);
                    lg.setBottom(bottom);
                    lg.setRight(right);
                    lg.setChannels(blocks);
                    lg.setTimestamp(blend);
                    lg.setOpacity(opacity);
                    lg.setBlendMode(clip);
                    lg.setFlags(flags);
                    lg.setClipFlag(filler);
                    if (blockInfo != null) lg.setBlendInfo(blockInfo);
                    if (maskInfo != null) lg.setMask(maskInfo);
                    if (name != null) lg.setName(name);

                    // This is the visibility worked out from the group state so far; it can still
                    // be overwritten when a later divider closes the group.
                    lg.setVisible(visible);
                    lg.setChildren(resourceList.toArray(new PsdResource[0]));
                    lg.setSuppressed(false);
                    // layers grows in record order, so a layer's position here matches its key in
                    // channels and its channel-data order in readPsd.
                    layers.add(lg);
                } catch (Throwable e) {
                    lg.dispose();
                    throw e;
                }
            } catch (Throwable e) {
                ResizableList.Enumerator<PsdResource> it = resourceList.enumerator();
                try {
                    while (it.hasNext()) {
                        PointsAccessor dr = Conversions.castNullable(it.next(), PointsAccessor.class);
                        if (dr != null && dr.getPoints() != null) {
                            for (LayerGroup point : dr.getPoints()) {
                                if (point != null && !point.isDisposed()) {
                                    point.dispose();
                                }
                            }
                        }
                    }
                } finally {
                    if (Conversions.isTypedIterator(it, Disposable2.class)) {
                        it.dispose();
                    }
                }
                throw e;
            }
        }
        // info receives the layers only once every record has been read.
        info.setLayers(layers.toArray(new LayerGroup[0]));
        return channels;
    }

    /**
     * Expects the stream to sit on the section's length field. It returns the filled info and,
     * when the section has content, leaves the stream at the computed end of the section. A null
     * stream is rejected before anything is read.
     */
    public static PsdLayerInfo readPsd(PixelStreamWrapper stream, PsdHeader header, Segmented anchor) {

        if (stream == null) {
            throw new ArgumentNullException("Stream is null");
        }

        PsdLayerInfo info = new PsdLayerInfo();
        try {
            long startPos = stream.getPosition();
            // The stored length does not include its own field, so w (the field width for the
            // version) is added back. For example, with version 1, startPos 100 and blockSize 500,
            // endPos is 100 + 500 + 4 = 604.
            long blockSize = readSectionLength(stream, header.getVersion());
            int w;
            if (header.getVersion() == 1) {
                w = 4;
            } else if (header.getVersion() == 2) {
                w = 8;
            } else {
                throw new AppException("Unsupported PSD Header version");
            }
            long endPos = startPos + blockSize + (long) w;

            // If the section is shorter than 4 bytes, nothing beyond the length field is read, and
            // the stream stays just after that field.
            if (blockSize >= 4L) {
                long layerBase = stream.getPosition();
                long layerSize = readSectionLength(stream, header.getVersion());
                // The layer-info block must be at least 2 bytes long to hold the layer count.
                // layersEnd bounds every channel read below.
                if (layerSize >= 2L) {
                    long layersEnd = layerBase + layerSize + (long) w;
                    short rawLayers = ByteUtils.readShort(PsdIo.readBytes(stream, 2L), 0);
                    // A negative count marks the transparent form, and its absolute value is the
                    // layer count. For example, -3 sets transparency and reads 3 layers.
                    info.setTransparent(rawLayers < 0);
                    int count = MathUtils.absInt(rawLayers);
                    ObjectMap<Integer, ResizableList<Long>> layerMap = readLayers(stream, count, header, anchor, info, header.getVersion());
                    ResizableList<LayerGroup> layers = new ResizableList<LayerGroup>(info.getLayers());
                    short bits = header.getBitsPerChannel();
                    short ver = header.getVersion();

                    // Channel image data follows all the layer records in the same layer and
                    // channel order, so idx and ci index layerMap directly.
                    for (int idx = 0; idx < count; idx++) {
                        LayerGroup layer = layers.get(idx);
                        if (layer.getChannels() != null && layer.getChannels().length > 0) {
                            for (int ci = 0; ci < layer.getChannels().length; ci++) {
                                // By default, the row byte count and the row and column counts
                                // come from the layer's own bounds and the header's bits per
                                // channel.
                                int rowBytes = layer.scaleToWidth(bits);
                                PsdBlock chan = layer.getChannels()[ci];
                                int totalRows = layer.getHeight();
                                int totalCols = layer.getWidth();

                                // Mask channels use the bounds of the layer mask instead of the layer
                                if (chan.getCount() == -3 || chan.getCount() == -2) {
                                    if (layer.getBlendInfo() == null) {
                                        throw new AppException("User mask channel specified, but real layer mask data is not presented");
                                    }
                                    Rect2 maskRect = new Rect2(layer.getBlendInfo().getLeft(),
                                            layer.getBlendInfo().getTop(),
                                            layer.getBlendInfo().getRight() - layer.getBlendInfo().getLeft(),
                                            layer.getBlendInfo().getBottom() - layer.getBlendInfo().getTop());
                                    rowBytes = layer.scaleToMaskWidth(bits);
                                    // When the mask block is the 36-byte form, id -3 takes its
                                    // rectangle from that block's own fields and its row size from
                                    // scaleToChannelWidth.
                                    if (chan.getCount() == -3
                                            && Conversions.isInstance(layer.getBlendInfo(), PsdImageInfo.class)) {
                                        PsdImageInfo block = (PsdImageInfo) layer.getBlendInfo();
                                        // the real user mask is read as top, left, bottom, right
                                        maskRect = new Rect2(block.createCanvas(),
                                                block.getChannels2(),
                                                block.getHeight7() - block.createCanvas(),
                                                block.getDepth() - block.getChannels2());
                                        rowBytes = layer.scaleToChannelWidth(bits);
                                    }
                                    totalRows = maskRect.getBottom() - maskRect.getTop();
                                    totalCols = maskRect.getRight() - maskRect.getLeft();
                                }
                                // A 2-byte compression kind comes before each channel's data and
                                // is included in the stored length, which is why 2 is subtracted
                                // below.
                                chan.setKind(ByteUtils.readShort(PsdIo.readBytes(stream, 2L), 0));
                                long dataStart = stream.getPosition();
                                long size = layerMap.get(idx).get(ci) - 2L;
                                // Stored lengths below 2 give a negative size. Those, and sizes
                                // that would run past layersEnd, are rejected before any bytes are
                                // read.
                                if (size < 0L || size > layersEnd - dataStart) {
                                    throw new AppException("The channel data length exceeds the layer data");
                                }
                                chan.setData(PsdIo.readBytes(stream, size));
                                long dataEnd = stream.getPosition();
                                stream.seek(dataStart, 0);
                                byte[] wrapper = chan.getData();
                                short kind = chan.getKind();

                                // Kind 0 is uncompressed. Arrays.copyOf truncates the data or pads
                                // it with zeros to exactly rows times row bytes. For example, 10
                                // rows of 4 bytes with 30 bytes of data gives 40 bytes, the last
                                // 10 of them zero.
                                if (kind == 0) {
                                    // The dimensions are checked before totalRows * rowBytes is
                                    // used as an allocation size.
                                    checkDecodedSize(totalRows, rowBytes);
                                    chan.setExtra(Arrays.copyOf(wrapper, totalRows * rowBytes));
                                } else if (kind == 1) {
                                    checkDecodedSize(totalRows, rowBytes);
                                    // Kind 1 begins with a table of per-row sizes, 4 bytes each in
                                    // version 2 and 2 bytes each in version 1. The table must fit
                                    // in the data; for example, 100 rows in version 1 need at
                                    // least 200 bytes.
                                    if ((long) totalRows * (ver == 2 ? 4L : 2L) > (long) chan.getData().length) {
                                        throw new AppException("The channel row count exceeds the channel data");
                                    }
                                    chan.setExtra(new byte[totalRows * rowBytes]);
                                    int[] rowSizes = new int[totalRows];
                                    long offset = 0L;
                                    for (int r = 0; r < totalRows; r++) {
                                        if (ver == 2) {
                                            rowSizes[r] = ByteUtils.readInt(wrapper, (int) offset);
                                            offset += 4L;
                                        } else {
                                            rowSizes[r] = ByteUtils.readShort(wrapper, (int) offset);
                                            offset += 2L;
                                        }
                                    }

                                    // Once the table has been read, offset points at the first
                                    // compressed byte; for 100 rows in version 1 it is 200.
                                    int posOffset = (int) offset;
                                    AbstractStream decoder = new ByteArraySource(chan.getData(), posOffset, chan.getData().length - posOffset);
                                    // PackBits run-length decoding, row by row
                                    try {
                                        for (int r = 0; r < totalRows; r++) {
                                            int rowPos = r * rowBytes;
                                            byte[] b0 = chan.getExtra();

                                            int written = 0;
                                            // Each row is filled until rowBytes bytes have been
                                            // written. The length check also stops writes from
                                            // going past the output buffer.
                                            while (written < rowBytes && (rowPos + written) < b0.length) {
                                                int header2 = (byte) decoder.readByte() & 255;
                                                // A header below 128 copies the next header+1 bytes
                                                // literally; for example, header 2 copies 3 bytes.
                                                if (header2 < 128) {
                                                    int run = header2 + 1;
                                                    for (; run != 0 && (rowPos + written) < b0.length; run--) {
                                                        b0[rowPos + written] = (byte) decoder.readByte();
                                                        written++;
                                                    }
                                                } else if (header2 > 128) {
                                                    byte fill = (byte) decoder.readByte();
                                                    int run = (header2 ^ 255) + 2;
                                                    for (; run != 0 && (rowPos + written) < b0.length; run--) {
                                                        b0[rowPos + written] = fill;
                                                        written++;
                                                    }
                                                }
                                            }
                                        }
                                    } finally {
                                        // The decoder is disposed even when a read fails partway
                                        // through a row.
                                        decoder.dispose();
                                    }
                                }

                                // The decoded bytes of channel -2 become the data of the layer's
                                // mask block.
                                if (chan.getCount() == -2) {
                                    layer.getBlendInfo().setData(chan.getExtra());
                                }
                                if (chan.getCount() == -3) {
                                    layer.getBlendInfo();
                                    chan.getExtra();
                                }
                                // The stream is returned to the position after the channel data,
                                // so that the next channel's kind field is read from the right
                                // place.
                                stream.seek(dataEnd, 0);
                            }
                        }
                    }
                    info.setLayers(layers.toArray(new LayerGroup[0]));
                    // The seek to layersEnd skips any padding that follows the last channel's
                    // data.
                    stream.seek(layersEnd, 0);
                }
                // The global mask record starts with a 4-byte length. When that length is at least
                // 13, six 16-bit fields and one byte are decoded and the rest is skipped; for
                // example, a length of 16 skips 3 bytes.
                if (stream.getPosition() < endPos) {
                    byte[] raw = PsdIo.readBytes(stream, 4L);
                    int globalLen = ByteUtils.readInt(raw, 0);
                    if (globalLen >= 13) {
                        HeaderRecord mask = new HeaderRecord();
                        byte[] mdata = PsdIo.readBytes(stream, 13L);
                        mask.setKind(ByteUtils.readShort(mdata, 0));
                        mask.setFlags(ByteUtils.readShort(mdata, 2));
                        mask.setSize(ByteUtils.readShort(mdata, 4));
                        mask.setOffset(ByteUtils.readShort(mdata, 6));
                        mask.setCount(ByteUtils.readShort(mdata, 8));
                        mask.setExtra(ByteUtils.readShort(mdata, 10));
                        mask.setMode(mdata[12]);
                        stream.seek(globalLen - 13, 1);
                        info.setImageResources(mask);
                    }
                    // Padding after each trailing resource is computed relative to recordBase. For
                    // example, if a resource ends 10 bytes past recordBase, 2 bytes are skipped.
                    long recordBase = stream.getPosition();
                    ResizableList<PsdResource> list = new ResizableList<PsdResource>();
                    // Unlike the per-layer resources, an unrecognised resource here is an error.
                    while (stream.getPosition() < endPos) {
                        PsdResource res = EffectRegistry.applyHandler(stream.getWrappedStream(), header.getVersion());
                        long curPos = stream.getPosition();
                        try {
                            if (res == null) {
                                throw new AppException("Unknown resource header");
                            }
                            list.add(res);
                            long delta = curPos - recordBase;
                            if (delta % 4L != 0L) {
                                stream.seek(4L - (delta % 4L), 1);
                            }
                            // A resource that carries point groups replaces the layers in info,
                            // and info is marked as merged.
                            if (Conversions.isInstance(res, PointsAccessor.class)) {
                                info.setLayers(((PointsAccessor) res).getPoints());
                                info.markMerged(true);
                            }
                        } catch (Throwable e) {
                            PointsAccessor d = Conversions.castNullable(res, PointsAccessor.class);
                            if (d != null && d.getPoints() != null) {
                                for (LayerGroup point : d.getPoints()) {
                                    if (point != null && !point.isDisposed()) {
                                        point.dispose();
                                    }
                                }
                            }
                            throw e;
                        }
                    }
                    info.setChannelInfos(list.toArray(new PsdResource[0]));
                }
                // The stream always ends at endPos, however far the reads above went.
                stream.seek(endPos, 0);
            }
        } catch (Throwable e) {
            LayerGroup[] all = info.getLayers();
            if (all != null) {
                for (LayerGroup g : all) {
                    if (g != null && !g.isDisposed()) {
                        g.dispose();
                    }
                }
            }
            throw e;
        }
        return info;
    }

    /**
     * Returns the first TableChunk among the layer's children. It returns null when the children
     * are empty or none of them matches.
     */
    public static TableChunk findMetadata(LayerGroup layer) {
        PsdResource[] chnls = layer.getChildren();
        TableChunk block = null;
        for (int idx = 0; idx < chnls.length; idx++) {
            block = Conversions.castNullable(chnls[idx], TableChunk.class);
            if (block != null) {
                break;
            }
        }
        return block;
    }

    /**
     * The first resource that matches any kind decides the result, and null entries are skipped.
     * Within one resource, the shape kind is checked first, then raw data, then AbstractChunk. If
     * nothing matches, the result is 1.
     */
    private static byte layerKind(ResizableList<PsdResource> chunks) {
        byte n = 1;
        ResizableList.Enumerator<PsdResource> e = chunks.enumerator();
        try {
            while (e.hasNext()) {
                PsdResource r = e.next();
                if (r != null) {
                    if (Conversions.isInstance(r, LayerBlock.class) || Conversions.isInstance(r, LayerRecord.class)) {
                        n = 2;
                        break;
                    } else if (Conversions.isInstance(r, RawDataBlock.class)) {
                        n = 3;
                        break;
                    } else if (Conversions.isInstance(r, AbstractChunk.class)) {
                        n = 4;
                        break;
                    }
                }
            }
        } finally {
            if (Conversions.isTypedIterator(e, Disposable2.class)) {
                e.dispose();
            }
        }
        return n;
    }

    /**
     * Renders the table chunk onto a cols-by-rows area. The rendered bytes and a copy of the
     * renderer's bounds are stored on l.
     */
    public static void writeImageData(ShapeAnchor l, TableChunk livechnnel, int cols, int rows) {
        VectorPathRenderer t = new VectorPathRenderer(livechnnel, cols, rows);
        byte[] dt = t.render(true);
        l.setData(dt);
        l.setBounds(t.getBounds().copy());
    }

    private static void checkDecodedSize(int rows, int rowBytes) {
        // The product is computed in long so that it cannot overflow. For example, 50000 rows of
        // 50000 bytes is 2,500,000,000, which is above Integer.MAX_VALUE and is rejected.
        if (rows < 0 || rowBytes < 0 || (long) rows * (long) rowBytes > Integer.MAX_VALUE) {
            throw new AppException("Invalid channel dimensions");
        }
    }

    /**
     * Version 2 lengths are 8 bytes wide and version 1 lengths are 4 bytes, widened to long. Any
     * other version throws without consuming any bytes.
     */
    private static long readSectionLength(PixelStreamWrapper stream, int version) {
        long rtrn;
        byte[] n;
        if (version == 2) {
            n = PsdIo.readBytes(stream, 8L);
            rtrn = ByteUtils.readLong(n, 0);
        } else if (version == 1) {
            n = PsdIo.readBytes(stream, 4L);
            rtrn = (long) ByteUtils.readInt(n, 0);
        } else {
            throw new AppException("Unsupported format");
        }
        return rtrn;
    }
}
