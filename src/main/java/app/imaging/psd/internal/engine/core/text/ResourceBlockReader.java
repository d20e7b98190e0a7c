/*
 * Parses one image resource block from a stream and turns its payload into a Resource, using a
 * decoder chosen by the block id. A static table, built once at class load, maps the id that each
 * of twenty-six readers and factories reports to that object. Ids that are not in the table fall
 * back to a raw bytes reader. readResourceBlock reads the fixed header, the padded name, the size
 * and the data in that order, and leaves the stream just past the block, including any padding
 * byte.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.exceptions.ResolveException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.formats.psd.readers.BooleanFlagReader;
import app.forms.imaging.formats.psd.readers.BytesBlockFactory;
import app.forms.imaging.formats.psd.readers.CaptionDigestFactory;
import app.forms.imaging.formats.psd.readers.ColorHalftoneReader;
import app.forms.imaging.formats.psd.readers.ColorTransferDecoder;
import app.forms.imaging.formats.psd.readers.CompressedStringDecoder;
import app.forms.imaging.formats.psd.readers.CurveTableDecoder;
import app.forms.imaging.formats.psd.readers.DocumentIdsDecoder;
import app.forms.imaging.formats.psd.readers.GlobalAltitudeReader;
import app.forms.imaging.formats.psd.readers.GlobalAngleReader;
import app.forms.imaging.formats.psd.readers.GridGuidesReader;
import app.forms.imaging.formats.psd.readers.IccUntaggedFactory;
import app.forms.imaging.formats.psd.readers.IdStringListReader;
import app.forms.imaging.formats.psd.readers.IntegerReader;
import app.forms.imaging.formats.psd.readers.LayerInfoFactory;
import app.forms.imaging.formats.psd.readers.LayerStateReader;
import app.forms.imaging.formats.psd.readers.PaletteFactory;
import app.forms.imaging.formats.psd.readers.PixelAspectRatioFactory;
import app.forms.imaging.formats.psd.readers.PrintFlagsReader;
import app.forms.imaging.formats.psd.readers.PrintScaleDecoder;
import app.forms.imaging.formats.psd.readers.QuickMaskFactory;
import app.forms.imaging.formats.psd.readers.RawBytesFactory;
import app.forms.imaging.formats.psd.readers.RawBytesReader;
import app.forms.imaging.formats.psd.readers.ResolutionInfoReader;
import app.forms.imaging.formats.psd.readers.ShortArrayFactory;
import app.forms.imaging.formats.psd.readers.ThumbnailReader;
import app.forms.imaging.formats.psd.readers.TransparencyIndexReader;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;

/**
 * Reads resource block.
 */
public final class ResourceBlockReader {
    /**
     * Keys are the ids the readers report through getResourceId, getTypeId or getTypeCode. At
     * lookup the values are used as BytesDecoder.
     */
    private final static Hashtable2 blockMap = new Hashtable2();
    /**
     * Decodes any block whose id has no entry, so an unknown id does not raise an error at lookup.
     */
    private final static RawBytesReader fallbackReader = new RawBytesReader();

    static {
        GridGuidesReader gridGuides = new GridGuidesReader();
        ThumbnailReader thumbnail = new ThumbnailReader();
        PaletteFactory palette = new PaletteFactory();
        TransparencyIndexReader transparencyIndex = new TransparencyIndexReader();
        BytesBlockFactory bytesBlock = new BytesBlockFactory();
        ResolutionInfoReader resolutionInfo = new ResolutionInfoReader();
        CaptionDigestFactory captionDigest = new CaptionDigestFactory();
        PrintScaleDecoder printScale = new PrintScaleDecoder();
        GlobalAngleReader globalAngle = new GlobalAngleReader();
        GlobalAltitudeReader globalAltitude = new GlobalAltitudeReader();
        PrintFlagsReader printFlags = new PrintFlagsReader();
        ColorHalftoneReader colorHalftone = new ColorHalftoneReader();
        ColorTransferDecoder colorTransfer = new ColorTransferDecoder();
        LayerStateReader layerState = new LayerStateReader();
        ShortArrayFactory shortArray = new ShortArrayFactory();
        RawBytesFactory rawBytes = new RawBytesFactory();
        CurveTableDecoder curveTable = new CurveTableDecoder();
        IdStringListReader idStringList = new IdStringListReader();
        PixelAspectRatioFactory pixelAspectRatio = new PixelAspectRatioFactory();
        IccUntaggedFactory iccUntagged =  new IccUntaggedFactory();
        DocumentIdsDecoder documentIds = new DocumentIdsDecoder();
        LayerInfoFactory layerInfo = new LayerInfoFactory();
        QuickMaskFactory quickMaskFactory = new QuickMaskFactory();
        BooleanFlagReader boolFlag = new BooleanFlagReader();
        IntegerReader intReader = new IntegerReader();
        CompressedStringDecoder compressedString = new CompressedStringDecoder();

        blockMap.set(gridGuides.getResourceId(), gridGuides);
        blockMap.set(thumbnail.getResourceId(), thumbnail);
        blockMap.set(palette.getResourceId(), palette);
        blockMap.set(transparencyIndex.getResourceId(), transparencyIndex);
        blockMap.set(bytesBlock.getTypeId(), bytesBlock);
        blockMap.set(resolutionInfo.getResourceId(), resolutionInfo);
        blockMap.set(captionDigest.getTypeId(), captionDigest);
        blockMap.set(printScale.getTypeCode(), printScale);
        blockMap.set(globalAngle.getResourceId(), globalAngle);
        blockMap.set(globalAltitude.getResourceId(), globalAltitude);
        blockMap.set(printFlags.getResourceId(), printFlags);
        blockMap.set(colorHalftone.getResourceId(), colorHalftone);
        blockMap.set(colorTransfer.getTypeCode(), colorTransfer);
        blockMap.set(layerState.getResourceId(), layerState);
        blockMap.set(shortArray.getTypeId(), shortArray);
        blockMap.set(rawBytes.getTypeId(), rawBytes);
        blockMap.set(curveTable.getTypeCode(), curveTable);
        blockMap.set(idStringList.getResourceId(), idStringList);
        blockMap.set(pixelAspectRatio.getTypeId(), pixelAspectRatio);
        blockMap.set(iccUntagged.getTypeId(), iccUntagged);
        blockMap.set(documentIds.getTypeCode(), documentIds);
        blockMap.set(layerInfo.getTypeId(), layerInfo);
        blockMap.set(quickMaskFactory.getTypeId(), quickMaskFactory);
        blockMap.set(boolFlag.getResourceId(), boolFlag);
        blockMap.set(intReader.getResourceId(), intReader);
        blockMap.set(compressedString.getTypeCode(), compressedString);
    }

    public static Resource readResourceBlock(PixelStreamWrapper stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Seven bytes: a four-byte signature, a two-byte block id and a one-byte name length, read
        // at offsets 0, 4 and 6.
        byte[] headerBuffer = new byte[7];
        readFully(stream, headerBuffer, null);
        int signature = ByteUtils.readInt(headerBuffer, 0);
        // Any other value stops parsing here, before a size is taken from the wrong bytes.
        if (signature != 0x3842494D) {
            throw new ResolveException("The resouce block signature is invalid. Expected: 0x3842494D", null);
        }
        short blockId = ByteUtils.readShort(headerBuffer, 4);
        byte nameLength = headerBuffer[6];
        // The mask reads the length byte as unsigned, 0 to 255, because the signed byte is
        // negative above 127.
        int nameStringLength = nameLength & 255;
        // The name is padded so that the length byte and the name together have an even size
        if ((nameStringLength + 1) % 2 != 0) {
            // A length of 4 makes 5 bytes together with the length byte, so 5 bytes are read and
            // only the first 4 are decoded. A length of 3 makes 4 and needs no pad. A length of 0
            // still reads one pad byte.
            nameLength += 1;
        }
        byte[] nameBytes = new byte[nameLength & 255];
        readFully(stream, nameBytes, null);
        // Only nameStringLength bytes are decoded as UTF-8, so the pad byte never becomes part of
        // the name.
        String nameString = Encoding.getUtf8Encoding().decodeBytes(nameBytes, 0, nameStringLength);

        byte[] sizeBuffer = new byte[4];
        readFully(stream, sizeBuffer, null);
        // Zero is accepted and gives an empty data array. A negative size is rejected because it
        // cannot size the array below.
        int blockSize = ByteUtils.readInt(sizeBuffer, 0);
        if (blockSize < 0) {
            throw new ResolveException("Incorrect resource block data size. Expected positive integer.", null);
        }
        byte[] blockData = new byte[blockSize];
        readFully(stream, blockData, null);
        // The data is padded to an even length, so an odd size such as 5 leaves one extra byte.
        // That byte must be skipped so the next read starts at the following block.
        if (blockSize % 2 != 0) {
            stream.seek(1, 1); // Skip padding byte
        }

        Resource resource;
        // The short id is sign-extended to int, so ids from 0x8000 up become negative keys and
        // match only an entry registered with that signed value.
        if (blockMap.containsKey((int) blockId)) {
            // The cast needs every registered object to be a BytesDecoder. Any object that is not
            // fails here with a ClassCastException.
            resource = ((BytesDecoder) blockMap.get((int) blockId)).decode(blockData);
        }
        else {
            resource = fallbackReader.decode(blockData);
        }
        // Name and id are set after decoding, so the returned Resource carries the header's name
        // and id whichever decoder built it.
        resource.setName(nameString);
        resource.setId(blockId);
        return resource;
    }

    /**
     * Wraps any exception thrown by the read in a ResolveException that keeps the original as its
     * cause, so all four reads report failure with one exception type.
     */
    private static void readFully(PixelStreamWrapper stream, byte[] buffer, Resource resource) {
        try {
            stream.read(buffer);
        } catch (Exception e) {
            throw new ResolveException("Cannot load resource block header data.", null, e);
        }
    }
}
