/*
 * Parses a keyed 8BIM resource into a LayerRecord. The record is built from a fixed header,
 * counted record and channel tables, a mask list, and a tail kept as raw bytes. readChannels
 * expects the stream at the signature and reads strictly in order. It sizes the tail from the
 * declared block length, so the stream stops at the block end. The block length and the three item
 * counts are checked before use, and a failed check throws AppException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.CharValue;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DescriptorRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.RecordHeader;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public class MacroblockInfo implements EffectHandler  {

    @Override
    public boolean matches(PixelStreamWrapper stream, int depth) {
        byte[] preview = new byte[4 * 2];
        // "8BIM" signature followed by the resource key
        return (stream.read(preview) == 8 && ByteUtils.readInt(preview, 0) == 0x3842494D && 0x74795368 == ByteUtils.readInt(preview, 4));
    }

    @Override
    public PsdResource readChannels(PixelStreamWrapper stream, int depth) {

        // the block length sits after the 8-byte signature and key
        byte[] channelLengthArray = PsdIo.readBytes(stream, 3 * Integer.BYTES);
        // No seek precedes this read, so the stream must be at the signature: the 12 bytes are
        // signature, key and length, and the length covers everything after them.
        int channelLength = ByteUtils.readInt(channelLengthArray, 8);
        if (channelLength < 0) {
            throw new AppException("Invalid block length specified for resource");
        }


        // Start of the block body; the tail size at the end is measured from here.
        long resourceStartPos = stream.getPosition();


        // One 54-byte read: version short, six bounds doubles starting at offsets 2 to 42, colour
        // space short at 50 and the record count short at 52.
        byte[] arr2 = PsdIo.readBytes(stream, Short.BYTES + 6 * Double.BYTES + Short.BYTES + Short.BYTES );
        LayerRecord result = new LayerRecord();

        result.setVersion(ByteUtils.readShort(arr2, 0));
        double[] boundarys = new double[6];
        for (int i = 0; i < 6; ++i) {
            boundarys[i] = ByteUtils.readDouble(arr2, 2 + Double.BYTES * i);
        }
        result.setBounds(boundarys);

        result.setColorSpace(ByteUtils.readShort(arr2, Short.BYTES + 6 * Double.BYTES));

        short n = ByteUtils.readShort(arr2, Short.BYTES + 6 * Double.BYTES + Short.BYTES);
        if (n < 0) {
            throw new AppException("Invalid layer item count specified for resource");
        }
        RecordHeader[] recordHeaders = new RecordHeader[n];
        for (int i = 0; i < n; ++i) {
            // Each record is a 6-byte type and sequence, three Pascal strings of variable size,
            // then 10 bytes of flags, length and offset, so records must be read one at a time.
            byte[] arr3 = PsdIo.readBytes(stream, Short.BYTES + Integer.BYTES);
            recordHeaders[i] = new RecordHeader();
            recordHeaders[i].setType(     ByteUtils.readShort(arr3, 0) );
            recordHeaders[i].setSequence( ByteUtils.readInt(  arr3, Short.BYTES) );
            recordHeaders[i].setName(     PsdIo.readPascalString(stream) );
            recordHeaders[i].setPath(     PsdIo.readPascalString(stream) );
            recordHeaders[i].setLabel(    PsdIo.readPascalString(stream) );

            byte[] arr4 = PsdIo.readBytes(stream, Short.BYTES + Integer.BYTES + Integer.BYTES);
            recordHeaders[i].setFlags( ByteUtils.readShort(arr4, 0 ));
            recordHeaders[i].setLength(ByteUtils.readInt(arr4,   Short.BYTES ));
            recordHeaders[i].setOffset(ByteUtils.readInt(arr4    ,Short.BYTES + Integer.BYTES ));

        }
        result.setLayerItems(recordHeaders);

        byte[] arr5 = PsdIo.readBytes(stream,  Short.BYTES );
        short m = ByteUtils.readShort(arr5, 0);
        if (m < 0) {
            throw new AppException("Invalid channel count specified for resource");
        }
        DescriptorRecord[] layerBlendRanges = new DescriptorRecord[m];
        for (int i = 0; i < m; ++i) {
            layerBlendRanges[i] = new DescriptorRecord();
            // Each channel entry is 26 bytes: two shorts, five ints at offsets 4 to 20, and two
            // flag bytes at 24 and 25, where any nonzero byte means true.
            byte[] arr6 = PsdIo.readBytes(stream,  Short.BYTES + Short.BYTES + Integer.BYTES + Integer.BYTES + Integer.BYTES + Integer.BYTES + Integer.BYTES + Byte.BYTES + Byte.BYTES );
            // The unsigned read cast back to short keeps the same 16 bits, so a kind of 0xFFFF is
            // stored as -1.
            layerBlendRanges[i].setKind( (short)ByteUtils.readUnsignedShort(arr6, 0));
            layerBlendRanges[i].setSubKind(ByteUtils.readShort(arr6, Short.BYTES));
            layerBlendRanges[i].setFirst(ByteUtils.readInt(arr6, Short.BYTES + Short.BYTES));
            layerBlendRanges[i].setSecond(ByteUtils.readInt(arr6, Short.BYTES + Short.BYTES+ Integer.BYTES));
            layerBlendRanges[i].setExtra( ByteUtils.readInt(arr6, Short.BYTES + Short.BYTES+ Integer.BYTES+ Integer.BYTES) );
            layerBlendRanges[i].setSizeB( ByteUtils.readInt(arr6, Short.BYTES + Short.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES) );
            layerBlendRanges[i].setSizeA( ByteUtils.readInt(arr6, Short.BYTES + Short.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES) );
            layerBlendRanges[i].setHasA((arr6[Short.BYTES + Short.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES+ Integer.BYTES + 0] & 0xFF) > 0);
            layerBlendRanges[i].setHasB((arr6[arr6.length - 1] & 0xFF) > 0);
        }
        result.setChannels(layerBlendRanges);

        // 28 bytes: blend short, six ints at offsets 2 to 22, and the mask count short at 26.
        byte[] arr7 = PsdIo.readBytes(stream, Short.BYTES + 6 * Integer.BYTES + Short.BYTES);
        result.setBlendValue(ByteUtils.readShort(arr7, 0));
        result.setAuxValue(ByteUtils.readInt(arr7, Short.BYTES));
        result.setAuxId(ByteUtils.readInt(arr7, Short.BYTES + Integer.BYTES));
        result.setExtraInfo(ByteUtils.readInt(arr7, Short.BYTES + 2 * Integer.BYTES));
        result.setDataSize(ByteUtils.readInt(arr7, Short.BYTES + 3 * Integer.BYTES));
        result.setLayerIndex(ByteUtils.readInt(arr7, Short.BYTES + 4 * Integer.BYTES));
        result.setFlags(ByteUtils.readInt(arr7, Short.BYTES + 5 * Integer.BYTES));
        short ggg = ByteUtils.readShort(arr7, Short.BYTES + 6 * Integer.BYTES);
        if (ggg < 0) {
            throw new AppException("Invalid mask count specified for resource");
        }

        // 4 bytes skipped
        PsdIo.readBytes(stream, Integer.BYTES);

        // The count is at most 32767, so this size cannot overflow an int.
        byte[] hhh = PsdIo.readBytes(stream, ggg*Integer.BYTES);

        CharValue[] charValues = new CharValue[ggg];
        for (int i = 0; i < ggg; ++i) {
            charValues[i] = new CharValue();
            // Each mask occupies 4 bytes but only its first 2 are used, read at offset 4*i.
            charValues[i].setValue(Conversions.toChar(ByteUtils.readShort(hhh, i * Integer.BYTES), 7));
        }
        result.setMasks(charValues);

        // the rest of the block up to its declared length
        long remainingLength = resourceStartPos + channelLength - stream.getPosition();
        // At least 32 bytes are needed because the fields below read up to index 31. A negative
        // remainder, from a body longer than the declared length, also fails here.
        if (remainingLength < 32 || remainingLength > Integer.MAX_VALUE) {
            throw new AppException("Invalid channel data length specified for resource");
        }
        int channelDataLength = (int) remainingLength;

        byte[] channelData = PsdIo.readBytes(stream, channelDataLength);
        short channelCompression = ByteUtils.readShort(channelData, 0);

        // The tail values are single unsigned bytes at odd indices 25, 27, 29 and 31, masked with
        // 0xFF so they stay within 0 to 255.
        result.setDepth(    (short) (channelData[25] & 0xFF));

        result.setClipping( (short) (channelData[27] & 0xFF));

        result.setOpacity(  (short) (channelData[29] & 0xFF));

        result.setFlagBits((short)(channelData[31] & 0xFF));

        // The whole tail, including the bytes already decoded, is kept on the record.
        result.setChannelData(channelData);
        return result;
    }

}
