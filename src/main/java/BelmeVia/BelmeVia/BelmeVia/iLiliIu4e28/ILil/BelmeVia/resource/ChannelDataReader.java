/*
 * Parses a block of layer records from a stream and wraps them in a resource chosen by bit depth.
 * readChannels works in two passes. The first reads every layer record: bounds, channel table,
 * blend fields, optional blend and mask blocks, name and child resources. The second reads the
 * channel payloads that follow all records, in the same layer and channel order. The bit depth
 * given at construction is stamped on each layer, picks the decoder for kind 3 channels and picks
 * whether a SectionTable or a Float32ChannelData is returned.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.Float32ChannelData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.SectionTable;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.VersionedChunk;
import app.forms.core.collections.ResizableList;
import app.forms.core.exceptions.AppException;
import lib.internal.imaging.core.fileformats.psd.layers.DeltaPredictionFilter;
import lib.internal.imaging.core.fileformats.psd.layers.ByteDeltaFilter;
import lib.internal.imaging.core.fileformats.psd.layers.ByteRaster;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.internal.runtime.helpers.PointsAccessor;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.layers.EffectRegistry;
import app.forms.imaging.layers.IndexHeader;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.ShapeAnchor;
import app.forms.imaging.layers.PsdBlock;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.layers.ShapeOffset;
import app.forms.imaging.layers.PsdVersionBlock;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;

public class ChannelDataReader {
    /**
     * Fixed for the reader's lifetime; only 16 and 32 let readChannels finish, since any other
     * value throws when the result is built.
     */
    private int bitDepth;

    public ChannelDataReader(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    /**
     * Reads everything from the current stream position onward; the stream must already sit at the
     * block's 12-byte size header, and typeId is not used by the shown code.
     */
    protected PsdResource readChannels(PixelStreamWrapper streamWrapper, int typeId) {
        // Of the 12 header bytes only the int at offset 8 is kept; it is passed unchanged to the
        // constructor of the returned resource.
        byte[] sizeBytes = PsdIo.readBytes(streamWrapper, 12L);
        int remainingLength = ByteUtils.readInt(sizeBytes, 8);

        // The count is a signed short taken as its magnitude, so a stored -3 still yields three
        // layers.
        int layerCount = Math.abs(ByteUtils.readShort(PsdIo.readBytes(streamWrapper, 2L), 0));
        LayerGroup[] layerGroups = new LayerGroup[layerCount];
        for (int i = 0; i < layerCount; i++) {
            LayerGroup layerGroup = new LayerGroup();
            layerGroup.getHeader().setBitsPerChannel((short) this.bitDepth);

            // The 18-byte record holds four ints (top, left, bottom, right) followed by an
            // unsigned short that sizes the channel array.
            byte[] boundsBytes = PsdIo.readBytes(streamWrapper, 18L);
            layerGroup.setTop(ByteUtils.readInt(boundsBytes, 0));
            layerGroup.setLeft(ByteUtils.readInt(boundsBytes, 4));
            layerGroup.setBottom(ByteUtils.readInt(boundsBytes, 8));
            layerGroup.setRight(ByteUtils.readInt(boundsBytes, 12));
            layerGroup.setChannels(new PsdBlock[ByteUtils.readUnsignedShort(boundsBytes, 16)]);

            for (int j = 0; j < layerGroup.getChannels().length; j++) {
                PsdBlock block = new PsdBlock();
                // Each 6-byte channel entry is a short and an int; the payload itself is read only
                // in the second pass, once all layer records are done.
                byte[] blockBytes = PsdIo.readBytes(streamWrapper, 6L);
                block.setCount(ByteUtils.readShort(blockBytes, 0));
                block.setFallbackLength(ByteUtils.readInt(blockBytes, 2));
                layerGroup.getChannels()[j] = block;
            }

            // The signature is rejected only when none of its bytes match.
            byte[] signatureBytes = PsdIo.readBytes(streamWrapper, 4L);
            boolean isValidSignature = false;

            if ((0xff & signatureBytes[0]) == 56 || (0xff & signatureBytes[1]) == 66
                    || (0xff & signatureBytes[2]) == 73 || (0xff & signatureBytes[3]) == 77) {
                isValidSignature = true;
            }

            if (!isValidSignature) {
                throw new AppException("Wrong signature");
            }

            layerGroup.setTimestamp(ByteUtils.readInt(PsdIo.readBytes(streamWrapper, 4L), 0));

            byte[] layerInfo = PsdIo.readBytes(streamWrapper, 3L);
            byte opacity = layerInfo[0];
            byte blendMode = layerInfo[1];
            byte flags = layerInfo[2];
            layerGroup.setOpacity(opacity);
            layerGroup.setBlendMode(blendMode);
            layerGroup.setFlags(flags);

            byte[] sectionGroupBytes = PsdIo.readBytes(streamWrapper, 5L);
            // The first of these five bytes is skipped; the unsigned int after it bounds the
            // layer's extra section, which is measured from currentPosition.
            long sectionGroupLength = ByteUtils.readUnsignedInt(sectionGroupBytes, 1);
            int currentPosition = (int) streamWrapper.getWrappedStream().getPosition();

            // The length prefix counts the bytes that follow it, so the seek below lands past the
            // whole block even when it holds more than the 18 bytes parsed.
            int spareLength = ByteUtils.readInt(PsdIo.readBytes(streamWrapper, 4L), 0);
            if (spareLength > 0) {
                long spareEndPosition = streamWrapper.getWrappedStream().getPosition();
                ShapeAnchor spareAnchor = new PsdVersionBlock();

                byte[] spareBytes = PsdIo.readBytes(streamWrapper, 18L);
                spareAnchor.setTop(ByteUtils.readInt(spareBytes, 0));
                spareAnchor.setLeft(ByteUtils.readInt(spareBytes, 4));
                spareAnchor.setBottom(ByteUtils.readInt(spareBytes, 8));
                spareAnchor.setRight(ByteUtils.readInt(spareBytes, 12));
                spareAnchor.setFlagB(spareBytes[16]);
                spareAnchor.setFlagA(spareBytes[17]);
                layerGroup.setBlendInfo(spareAnchor);

                streamWrapper.getWrappedStream().setPosition(spareEndPosition + spareLength);
            }

            IndexHeader indexHeader = new IndexHeader();
            // Unlike the block above, no seek follows, so exactly 8 bytes per entry are consumed,
            // head included.
            int indexHeaderLength = ByteUtils.readInt(PsdIo.readBytes(streamWrapper, 4L), 0);
            if (indexHeaderLength > 0) {
                indexHeader.setHead(new ShapeOffset());

                byte[] headerBytes = PsdIo.readBytes(streamWrapper, 8L);
                indexHeader.getHead().setOffsetX(ByteUtils.readInt(headerBytes, 0));
                indexHeader.getHead().setOffsetY(ByteUtils.readInt(headerBytes, 4));

                // Entries of 8 bytes each follow the head entry.
                int indexData = Conversions.toInt(MathUtils.wrapDecimal(Decimal.quotient(Conversions.wrapValue(indexHeaderLength, 9), Conversions.wrapValue(8, 9))), 15) - 1;
                indexHeader.setChildren(new ShapeOffset[indexData]);
                ShapeOffset[] children = indexHeader.getChildren();

                for (int k = 0; k < indexData; k++) {
                    byte[] offsetBytes = PsdIo.readBytes(streamWrapper, 8L);
                    children[k] = new ShapeOffset();
                    children[k].setOffsetX(ByteUtils.readInt(offsetBytes, 0));
                    children[k].setOffsetY(ByteUtils.readInt(offsetBytes, 4));
                }
            }

            layerGroup.setMask(indexHeader);

            // The name is read after the mask block, so its position depends on the lengths of
            // both optional blocks.
            String layerName = PsdIo.readPaddedUnicode(streamWrapper);
            layerGroup.setNameChecked(layerName);

            Conversions.toInt(sectionGroupLength, 10);
            streamWrapper.getWrappedStream().getPosition();
            ResizableList<PsdResource> childResources = new ResizableList<>();
            int prop = 0;

            // prop starts at 0 and is refreshed only after a child is read, so a positive section
            // length always reads at least one child. It counts every byte since currentPosition,
            // including the blend block, mask block and name.
            while (true) {
                if (prop >= (int) sectionGroupLength) {
                    PsdResource[] resources = childResources.toArray(new PsdResource[0]);
                    layerGroup.setChildren(resources);
                    // The loop leaves only when the bytes consumed reach the section length, so
                    // padding is passed to seek only when it is positive.
                    int padding = Conversions.toInt(sectionGroupLength, 10) - ((int) (streamWrapper.getWrappedStream().getPosition() - (long) currentPosition));

                    if (padding > 0) {
                        streamWrapper.seek((long) padding, 1);
                    }

                    if (layerGroup != null) {
                        layerGroups[i] = layerGroup;
                    }
                    break;
                } else {
                    // The registry gets the first try; the generic chunk read below runs only when
                    // it returns null.
                    PsdResource childResource = EffectRegistry.applyHandler(streamWrapper.getWrappedStream(), 5);
                    if (childResource == null) {
                        // When the child signature check fails, layerGroup is cleared and the loop
                        // ends without storing the group, so its slot in layerGroups stays null.
                        byte[] childSignatureBytes = PsdIo.readBytes(streamWrapper, 4L);
                        boolean isValidChildSignature = false;

                        if (((childSignatureBytes[0] & 255) == 56 || (childSignatureBytes[1] & 255) == 66
                                || (childSignatureBytes[2] & 255) == 73 || (childSignatureBytes[3] & 255) == 77)
                                && ((childSignatureBytes[0] & 255) == 56 || (childSignatureBytes[1] & 255) == 66
                                || (childSignatureBytes[2] & 255) == 54 || (childSignatureBytes[3] & 255) == 52)) {
                            isValidChildSignature = true;
                        }

                        if (isValidChildSignature) {
                            // The four signature bytes, read as one int, become the chunk's type
                            // code.
                            int effectTypeCode = ByteUtils.readInt(childSignatureBytes, 0);
                            byte[] childSizeBytes = PsdIo.readBytes(streamWrapper, 8L);
                            // Of the next 8 bytes, the int at offset 4 sets how many data bytes
                            // follow, and the int at offset 0 goes to the chunk constructor.
                            int childDataLength = ByteUtils.readInt(childSizeBytes, 4);
                            VersionedChunk chunk = new VersionedChunk(effectTypeCode, ByteUtils.readInt(childSizeBytes, 0));

                            Conversions.castNullable(chunk, VersionedChunk.class).setData(PsdIo.readBytes(streamWrapper, childDataLength));
                            childResource = chunk;
                        } else {
                            layerGroup = null;
                            break;
                        }
                    }

                    childResources.addItem(childResource);
                    long position = streamWrapper.getWrappedStream().getPosition();
                    prop = (int) (position - (long) currentPosition);
                }
            }
        }

        // Channel payloads follow all layer records, so this pass must run only after every record
        // has been read.
        for (int i = 0; i < layerCount; i++) {
            int channelCount = layerGroups[i].getChannels().length;

            for (int j = 0; j < channelCount; j++) {
                byte[] channelTypeBytes = PsdIo.readBytes(streamWrapper, 2L);
                layerGroups[i].getChannels()[j].setKind(ByteUtils.readShort(channelTypeBytes, 0));

                // The stored length includes the 2-byte kind just read, which is why 2 is
                // subtracted.
                byte[] channelData = PsdIo.readBytes(streamWrapper, layerGroups[i].getChannels()[j].getLength() - 2);
                layerGroups[i].getChannels()[j].setData(channelData);

                // Only kind 3 channels are decoded; every other kind keeps just its raw bytes.
                if (layerGroups[i].getChannels()[j].getKind() == 3) {
                    SizeF bounds = layerGroups[i].getLayerBounds().getSize();
                    ByteRaster zipStream;
                    switch (bitDepth) {
                        case 16:
                            zipStream = new DeltaPredictionFilter(channelData, bounds);
                            break;
                        case 32:
                            zipStream = new ByteDeltaFilter(channelData, bounds);
                            break;
                        default:
                            throw new AppException("Zip decompression only declared for 32 and 16 bit channels");
                    }

                    // The product is computed as a long and range-checked before the int cast; if
                    // rowBytes returns 20 for a layer 5 rows high, a 100-byte buffer is allocated.
                    long rowBytes = PsdIo.rowBytes(layerGroups[i].getLayerBounds().getSize(), this.bitDepth) * layerGroups[i].getLayerBounds().getSize().getHeight();
                    if (rowBytes < 0 || rowBytes > Integer.MAX_VALUE) {
                        throw new AppException("Invalid layer bounds");
                    }
                    byte[] extra = new byte[(int) rowBytes];

                    layerGroups[i].getChannels()[j].setExtra(extra);
                    // The filter fills the buffer stored on the channel, so the decoded pixels
                    // stay with the channel data.
                    zipStream.writePixels(layerGroups[i].getChannels()[j].getExtra());
                }
            }
        }

        PsdResource psdResource;
        PointsAccessor psdColorModel;

        // Both result types also act as the PointsAccessor, so the same object receives the layers
        // and is returned. Another depth throws here only after all data has been read, unless a
        // kind 3 channel already failed.
        switch (this.bitDepth) {
            case 16:
                SectionTable table = new SectionTable(remainingLength);
                psdResource = table;
                psdColorModel = table;
                break;
            case 32:
                Float32ChannelData float32ChannelData = new Float32ChannelData(remainingLength);
                psdResource = float32ChannelData;
                psdColorModel = float32ChannelData;
                break;
            default:
                throw new AppException("Can create only Lr32 and Lr16 embedded resources");
        }

        psdColorModel.setPoints(layerGroups);
        return psdResource;
    }
}
