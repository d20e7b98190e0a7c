package lib.imaging.core.image.formats.internal.sections;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;
import imaging.sdk.core.engine.blocks.ContentBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerRecord;
import imaging.sdk.core.engine.blocks.OverlayBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.TableChunk;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.VersionedChunk;
import imaging.sdk.core.engine.buffers.ByteArrayReader;
import imaging.sdk.core.engine.buffers.ByteReader;
import imaging.sdk.core.engine.collections.Dictionary;
import imaging.sdk.core.engine.collections.ObjectList;
import imaging.sdk.core.engine.common.DisposableObject;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import imaging.sdk.core.engine.exceptions.ImageFormatException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import imaging.sdk.core.engine.formats.psd.contentlayers.ContentLayerFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.collections.ResizableList;
import imaging.sdk.core.engine.formats.psd.globalization.CultureInfo;
import imaging.sdk.core.engine.formats.psd.interop.Operators;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.engine.formats.psd.layerresources.LayerListResource;
import imaging.sdk.core.engine.formats.psd.overlays.OverlayLayerFactory;
import imaging.sdk.core.engine.formats.psd.rendering.ChannelRenderer;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.layers.PsdBlock;
import imaging.sdk.core.engine.layers.GlobalMaskInfo;
import imaging.sdk.core.engine.layers.GroupLayer;
import imaging.sdk.core.engine.layers.IndexEntry;
import app.forms.imaging.layers.IndexHeader;
import app.forms.imaging.layers.LayerGroup;
import imaging.sdk.core.engine.layers.LayerMaskData;
import imaging.sdk.core.engine.layers.LayerMaskDataFull;
import imaging.sdk.core.engine.layers.LayerMaskDataShort;
import imaging.sdk.core.engine.layers.LayerResource;
import imaging.sdk.core.engine.layers.RecordLayer;
import imaging.sdk.core.engine.layers.ResourceFactory;
import app.forms.runtime.platform.io.ByteArraySource;
import imaging.sdk.core.engine.streams.ByteStream;

public final class PsdReader {
    private static Dictionary<Integer, ResizableList<Long>> readLayers(PixelStreamWrapper stream, int layerCount, PsdHeader header, Segmented anchor, PsdLayerInfo info, int formatVersion) {
        ObjectList<LayerGroup> layers = new ObjectList<LayerGroup>();
        Dictionary<Integer, ResizableList<Long>> channels = new Dictionary<Integer, ResizableList<Long>>();

        boolean visible;
        boolean prevVisible = true;
        int groupStart = -1;
        boolean isGroup = false;

        for (int idx = 0; idx < layerCount; idx++) {
            if (!isGroup || prevVisible) {
                visible = true;
            } else {
                visible = false;
            }

            byte[] recordHeader = PsdIo.readBytes(stream, 18L);
            int top = ByteUtils.readInt(recordHeader, 0);
            int left = ByteUtils.readInt(recordHeader, 4);
            int bottom = ByteUtils.readInt(recordHeader, 8);
            int right = ByteUtils.readInt(recordHeader, 12);
            short channelCount = ByteUtils.readShort(recordHeader, 16);
            if (channelCount < 0) {
                throw new ImageFormatException("Invalid layer channel count");
            }

            channels.put(idx, new ResizableList<Long>());
            ResizableList<Long> chSizes = channels.get(idx);
            PsdBlock[] blocks = new PsdBlock[channelCount];

            for (int c = 0; c < channelCount; c++) {
                byte[] descBytes = PsdIo.readBytes(stream, 2L);
                PsdBlock desc = new PsdBlock();
                desc.setCount(ByteUtils.readShort(descBytes, 0));
                long dataSize = readSectionLength(stream, formatVersion);
                chSizes.add(dataSize);
                blocks[c] = desc;
            }

            byte[] blendInfo = PsdIo.readBytes(stream, 16L);

            // '8BIM' signature
            if (943868237 != ByteUtils.readInt(blendInfo, 0)) {
                String err = StringUtils2.format("The blend mode signature was unexpected. 0x{0}", IntConversions.formatIntWith(ByteUtils.readInt(blendInfo, 0), "x", CultureInfo.getInvariantCulture()));
                throw new ImageFormatException(err);
            }

            long blend = ByteUtils.readUnsignedInt(blendInfo, 4) & 4294967295L;
            byte opacity = blendInfo[8];
            byte clip = blendInfo[9];
            byte flags = blendInfo[10];
            byte filler = blendInfo[11];

            ObjectList<LayerResource> resourceList = new ObjectList<LayerResource>();
            try {
                LayerMaskData blockInfo = null;
                IndexHeader maskInfo = null;
                String name = null;
                boolean isSection = false;

                int extraLen = ByteUtils.readInt(blendInfo, 12);
                if (extraLen > 0) {
                    long end = stream.getPosition() + (long) extraLen;
                    byte[] sizeBytes = PsdIo.readBytes(stream, 4L);
                    long extraBlockSize = ByteUtils.readUnsignedInt(sizeBytes, 0) & 4294967295L;
                    if (extraBlockSize == 20L || extraBlockSize == 36L) {
                        LayerMaskData maskData;
                        long readLen;
                        if (extraBlockSize == 20L) {
                            maskData = new LayerMaskDataShort();
                            readLen = 20L;
                        } else {
                            maskData = new LayerMaskDataFull();
                            readLen = 36L;
                        }
                        byte[] infoBytes = PsdIo.readBytes(stream, readLen);
                        maskData.setTop2(ByteUtils.readInt(infoBytes, 0));
                        maskData.setLeft2(ByteUtils.readInt(infoBytes, 4));
                        maskData.setBottom2(ByteUtils.readInt(infoBytes, 8));
                        maskData.setRight2(ByteUtils.readInt(infoBytes, 12));
                        maskData.setFlagB(infoBytes[16]);
                        maskData.setFlagA(infoBytes[17]);
                        if (extraBlockSize == 20L) {
                            Operators.castNullable(maskData, LayerMaskDataShort.class).setVersion(ByteUtils.readShort(infoBytes, 18));
                        } else {
                            LayerMaskDataFull pi = (LayerMaskDataFull) maskData;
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
                    if (maskLen > end - stream.getPosition()) {
                        throw new ImageFormatException("The layer mask data length exceeds the layer extra data");
                    }
                    if (maskLen >= 8L) {
                        long maskEnd = stream.getPosition() + maskLen;
                        byte[] maskInfoBytes = PsdIo.readBytes(stream, 8L);
                        maskInfo = new IndexHeader();
                        IndexEntry head = new IndexEntry();
                        maskInfo.setHead(head);
                        head.setOffsetX(ByteUtils.readInt(maskInfoBytes, 0));
                        head.setOffsetY(ByteUtils.readInt(maskInfoBytes, 4));
                        int rem = (int) ((maskEnd - stream.getPosition()) / 8L);
                        IndexEntry[] offsets = new IndexEntry[rem];
                        for (int i = 0; i < rem; i++) {
                            byte[] ob = PsdIo.readBytes(stream, 8L);
                            IndexEntry off = new IndexEntry();
                            off.setOffsetX(ByteUtils.readInt(ob, 0));
                            off.setOffsetY(ByteUtils.readInt(ob, 4));
                            offsets[i] = off;
                        }
                        maskInfo.setChildren(offsets);
                    } else {
                        stream.seek(maskLen, 1);
                    }
                    name = PsdIo.readPaddedUnicode(stream);
                    while (end - stream.getPosition() >= 12L) {
                        LayerResource res = ResourceFactory.applyHandler(stream.getSource(), formatVersion);
                        try {
                            if (res == null) {
                                byte[] m = PsdIo.readBytes(stream, 12L);
                                res = new VersionedChunk(ByteUtils.readInt(m, 0), ByteUtils.readInt(m, 4));
                                int len = ByteUtils.readInt(m, 8);
                                Operators.castNullable(res, VersionedChunk.class).setData(PsdIo.readBytes(stream, len));
                            }
                            // A section divider opens or closes a group of the preceding layers
                            if (res instanceof BlendModeBlock) {
                                if (((int) flags & 255 & 2) == 0) visible = true;
                                else visible = false;

                                if (!isGroup) {
                                    prevVisible = visible;
                                    groupStart = idx;
                                } else {
                                    for (int k = groupStart; k < idx; k++) {
                                        layers.get(k).setVisible(visible);
                                        if (k != groupStart) {
                                            ((GroupLayer) layers.get(groupStart)).addEntry(layers.get(k));
                                        }
                                    }
                                }
                                isGroup = !isGroup;
                                isSection = true;
                            }
                            resourceList.add(res);
                            if (res.getDataLength() % 4 != 0) {
                                stream.seek(4 - (res.getDataLength() % 4), 1);
                            }
                        } catch (Throwable e) {
                            LayerListResource d = Operators.castNullable(res, LayerListResource.class);
                            if (d != null && d.getPoints() != null) {
                                for (DisposableObject point : d.getPoints()) {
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
                int kind = layerKind(resourceList);
                LayerResource[] arr = resourceList.toArray(new LayerResource[0]);
                if (kind == 2) {
                    lg = RecordLayer.create(header, anchor, info, arr);
                } else if (kind == 3) {
                    lg = ContentLayerFactory.create(header, anchor, arr);
                    if (lg == null) lg = LayerGroup.create(header, anchor);
                } else if (kind == 4) {
                    lg = OverlayLayerFactory.createOverlay(header, anchor, arr, info);
                    if (lg == null) lg = LayerGroup.create(header, anchor);
                } else if (isSection) {
                    lg = GroupLayer.create(header, anchor, info);
                } else {
                    lg = LayerGroup.create(header, anchor);
                }
                lg.setResources(arr);
                try {
                    lg.setTop(top);
                    lg.setLeft(left);
                    lg.setBottom(bottom);
                    lg.setRight(right);
                    lg.setBlocks(blocks);
                    lg.setBlendKey(blend);
                    lg.setOpacity(opacity);
                    lg.setBlendMode(clip);
                    lg.setFlags(flags);
                    lg.setClipFlag(filler);
                    if (blockInfo != null) lg.setBlendInfo(blockInfo);
                    if (maskInfo != null) lg.setMask(maskInfo);
                    if (name != null) lg.setName(name);

                    lg.setVisible(visible);
                    lg.setResources(resourceList.toArray(new LayerResource[0]));
                    lg.setSuppressed(false);
                    layers.add(lg);
                } catch (Throwable e) {
                    lg.dispose();
                    throw e;
                }
            } catch (Throwable e) {
                ObjectList.Enumerator<LayerResource> it = resourceList.enumerator();
                try {
                    while (it.hasNext()) {
                        LayerListResource dr = Operators.castNullable(it.next(), LayerListResource.class);
                        if (dr != null && dr.getPoints() != null) {
                            for (DisposableObject point : dr.getPoints()) {
                                if (point != null && !point.isDisposed()) {
                                    point.dispose();
                                }
                            }
                        }
                    }
                } finally {
                    if (Operators.isTypedIterator(it, Disposable2.class)) {
                        it.dispose();
                    }
                }
                throw e;
            }
        }
        info.setLayers(layers.toArray(new LayerGroup[0]));
        return channels;
    }

    public static PsdLayerInfo readPsd(PixelStreamWrapper stream, PsdHeader header, Segmented anchor) {

        if (stream == null) {
            throw new ArgumentNullException("Stream is null");
        }

        PsdLayerInfo info = new ResourceSet();
        try {
            long startPos = stream.getPosition();
            long blockSize = readSectionLength(stream, header.getVersion());
            int w;
            if (header.getVersion() == 1) {
                w = 4;
            } else if (header.getVersion() == 2) {
                w = 8;
            } else {
                throw new ImageFormatException("Unsupported PSD Header version");
            }
            long endPos = startPos + blockSize + (long) w;

            if (blockSize >= 4L) {
                long layerBase = stream.getPosition();
                long layerSize = readSectionLength(stream, header.getVersion());
                if (layerSize >= 2L) {
                    long layersEnd = layerBase + layerSize + (long) w;
                    short rawLayers = ByteUtils.readShort(PsdIo.readBytes(stream, 2L), 0);
                    info.setTransparent(rawLayers < 0);
                    int count = MathUtils.absInt(rawLayers);
                    Dictionary<Integer, ResizableList<Long>> layerMap = readLayers(stream, count, header, anchor, info, header.getVersion());
                    ObjectList<LayerGroup> layers = new ObjectList<LayerGroup>(ArrayUtils.wrap(info.getLayers()));
                    short bits = header.getBitsPerChannel();
                    short ver = header.getVersion();

                    for (int idx = 0; idx < count; idx++) {
                        LayerGroup layer = layers.get(idx);
                        if (layer.getChannels() != null && layer.getChannels().length > 0) {
                            for (int ci = 0; ci < layer.getChannels().length; ci++) {
                                int rowBytes = layer.channelRowSize(bits);
                                PsdBlock chan = layer.getChannels()[ci];
                                int totalRows = layer.getHeight();
                                int totalCols = layer.getWidth();

                                // Mask channels use the bounds of the layer mask instead of the layer
                                if (chan.getCount() == -3 || chan.getCount() == -2) {
                                    if (layer.getBlendInfo() == null) {
                                        throw new ImageFormatException("User mask channel specified, but real layer mask data is not presented");
                                    }
                                    Rect2 maskRect = new Rect2(layer.getBlendInfo().getLeft2(),
                                            layer.getBlendInfo().getTop(),
                                            layer.getBlendInfo().getRight2() - layer.getBlendInfo().getLeft2(),
                                            layer.getBlendInfo().getBottom2() - layer.getBlendInfo().getTop());
                                    rowBytes = layer.scaleToMaskWidth(bits);
                                    if (chan.getCount() == -3
                                            && Operators.isInstance(layer.getBlendInfo(), LayerMaskDataFull.class)) {
                                        LayerMaskDataFull block = (LayerMaskDataFull) layer.getBlendInfo();
                                        maskRect = new Rect2(block.getChannels2(),
                                                block.getBitsPerChannel2(),
                                                block.getDepth2() - block.getChannels2(),
                                                block.getHeight2() - block.getBitsPerChannel2());
                                        rowBytes = layer.scaleToWidth(bits);
                                    }
                                    totalRows = maskRect.getBottom() - maskRect.getTop();
                                    totalCols = maskRect.getRight() - maskRect.getLeft();
                                }
                                chan.setKind(ByteUtils.readShort(PsdIo.readBytes(stream, 2L), 0));
                                long dataStart = stream.getPosition();
                                long size = layerMap.get(idx).get(ci) - 2L;
                                if (size < 0L || size > layersEnd - dataStart) {
                                    throw new ImageFormatException("The channel data length exceeds the layer data");
                                }
                                chan.setData(PsdIo.readBytes(stream, size));
                                long dataEnd = stream.getPosition();
                                stream.seek(dataStart, 0);
                                ByteReader wrapper = new ByteArrayReader(chan.getData());
                                short kind = chan.getKind();

                                if (kind == 0) {
                                    checkDecodedSize(totalRows, rowBytes);
                                    chan.setDecoded(wrapper.readByteArray(0L, totalRows * rowBytes));
                                } else if (kind == 1) {
                                    checkDecodedSize(totalRows, rowBytes);
                                    if ((long) totalRows * (ver == 2 ? 4L : 2L) > (long) chan.getData().length) {
                                        throw new ImageFormatException("The channel row count exceeds the channel data");
                                    }
                                    chan.setDecoded(new byte[totalRows * rowBytes]);
                                    int[] rowSizes = new int[totalRows];
                                    long offset = 0L;
                                    for (int r = 0; r < totalRows; r++) {
                                        if (ver == 2) {
                                            rowSizes[r] = wrapper.readInt(offset);
                                            offset += 4L;
                                        } else {
                                            rowSizes[r] = wrapper.readShort(offset);
                                            offset += 2L;
                                        }
                                    }

                                    int posOffset = (int) offset;
                                    ByteStream decoder = new ByteArraySource(chan.getData(), posOffset, chan.getData().length - posOffset);
                                    // PackBits run-length decoding, row by row
                                    try {
                                        for (int r = 0; r < totalRows; r++) {
                                            int rowPos = r * totalCols;
                                            byte[] b0 = chan.getExtra();

                                            int written = 0;
                                            while (written < rowBytes && (rowPos + written) < b0.length) {
                                                int header2 = (byte) decoder.readByte() & 255;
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
                                        decoder.dispose();
                                    }
                                }

                                if (chan.getCount() == -2) {
                                    layer.getBlendInfo().setData(chan.getExtra());
                                }
                                if (chan.getCount() == -3) {
                                    layer.getBlendInfo();
                                    chan.getExtra();
                                }
                                stream.seek(dataEnd, 0);
                            }
                        }
                    }
                    info.setLayers(layers.toArray(new LayerGroup[0]));
                    stream.seek(layersEnd, 0);
                }
                if (stream.getPosition() < endPos) {
                    byte[] raw = PsdIo.readBytes(stream, 4L);
                    int globalLen = ByteUtils.readInt(raw, 0);
                    if (globalLen >= 13) {
                        GlobalMaskInfo mask = new GlobalMaskInfo();
                        byte[] mdata = PsdIo.readBytes(stream, 13L);
                        mask.setKind(ByteUtils.readShort(mdata, 0));
                        mask.setFlags(ByteUtils.readShort(mdata, 2));
                        mask.setSize(ByteUtils.readShort(mdata, 4));
                        mask.setOffset(ByteUtils.readShort(mdata, 6));
                        mask.setCount(ByteUtils.readShort(mdata, 8));
                        mask.setExtra(ByteUtils.readShort(mdata, 10));
                        mask.setMode(mdata[12]);
                        stream.seek(globalLen - 13, 1);
                        info.addRecord(mask);
                    }
                    long recordBase = stream.getPosition();
                    ObjectList<LayerResource> list = new ObjectList<LayerResource>();
                    while (stream.getPosition() < endPos) {
                        LayerResource res = ResourceFactory.applyHandler(stream.getSource(), header.getVersion());
                        long curPos = stream.getPosition();
                        try {
                            if (res == null) {
                                throw new ImageFormatException("Unknown resource header");
                            }
                            list.add(res);
                            long delta = curPos - recordBase;
                            if (delta % 4L != 0L) {
                                stream.seek(4L - (delta % 4L), 1);
                            }
                            if (Operators.isInstance(res, LayerListResource.class)) {
                                info.setLayers(((LayerListResource) res).getPoints());
                                info.markMerged(true);
                            }
                        } catch (Throwable e) {
                            LayerListResource d = Operators.castNullable(res, LayerListResource.class);
                            if (d != null && d.getPoints() != null) {
                                for (DisposableObject point : d.getPoints()) {
                                    if (point != null && !point.isDisposed()) {
                                        point.dispose();
                                    }
                                }
                            }
                            throw e;
                        }
                    }
                    info.setImageResources(list.toArray(new LayerResource[0]));
                }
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

    public static TableChunk findMetadata(LayerGroup layer) {
        LayerResource[] chnls = layer.getChildren();
        TableChunk block = null;
        for (int idx = 0; idx < chnls.length; idx++) {
            block = Operators.castNullable(chnls[idx], TableChunk.class);
            if (block != null) {
                break;
            }
        }
        return block;
    }

    private static byte layerKind(ObjectList<LayerResource> chunks) {
        byte n = 1;
        ObjectList.Enumerator<LayerResource> e = chunks.enumerator();
        try {
            while (e.hasNext()) {
                LayerResource r = e.next();
                if (r != null) {
                    if (Operators.isInstance(r, LayerBlock.class) || Operators.isInstance(r, LayerRecord.class)) {
                        n = 2;
                        break;
                    } else if (Operators.isInstance(r, ContentBlock.class)) {
                        n = 3;
                        break;
                    } else if (Operators.isInstance(r, OverlayBlock.class)) {
                        n = 4;
                        break;
                    }
                }
            }
        } finally {
            if (Operators.isTypedIterator(e, Disposable2.class)) {
                e.dispose();
            }
        }
        return n;
    }

    public static void writeImageData(LayerMaskData l, TableChunk livechnnel, int cols, int rows) {
        ChannelRenderer t = new ChannelRenderer(livechnnel, cols, rows);
        byte[] dt = t.render(true);
        l.setData(dt);
        l.setBounds(t.getBounds().copy());
    }

    private static void checkDecodedSize(int rows, int rowBytes) {
        if (rows < 0 || rowBytes < 0 || (long) rows * (long) rowBytes > Integer.MAX_VALUE) {
            throw new ImageFormatException("Invalid channel dimensions");
        }
    }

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
            throw new ImageFormatException("Unsupported format");
        }
        return rtrn;
    }
}
