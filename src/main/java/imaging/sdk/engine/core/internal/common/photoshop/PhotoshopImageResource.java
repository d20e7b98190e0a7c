/*
 * Represents one Photoshop image resource block (signature, 16-bit id, padded Pascal-style name,
 * data length and payload) and converts between that layout and bytes. parse scans a byte array
 * for signature occurrences, gathers the bytes up to the next one in a temporary list, and decodes
 * each gathered block into an instance built through the private constructor. The public
 * constructor accepts an id from 1000 to 10000 and non-empty data. toBytes writes a block with an
 * empty name and pads the payload to an even length.
 */
package imaging.sdk.engine.core.internal.common.photoshop;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.util.data.common.lists.ByteList;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.core.collections.ResizableList;

public class PhotoshopImageResource {
    /**
     * Holds the padded name size (the length byte plus the name, rounded up to an even count), not
     * the raw name length.
     */
    private int nameLength;
    private String resourceName;
    private short resourceId;
    private byte[] data;
    private int dataLength;
    private static final byte[] HEADER = new byte[]{0x38, 0x42, 0x49, 0x4D};
    /**
     * Written where the name goes in toBytes: a zero length byte plus its pad byte, which encodes
     * an empty name.
     */
    private static final byte[] RESERVED = new byte[]{0x00, 0x00};

    // 私有的构造函数
    private PhotoshopImageResource() {
    }

    public PhotoshopImageResource(short resId, byte[] resData) {
        // Ids outside 1000..10000 are rejected before any field is set; the name stays null and
        // nameLength stays 0 for blocks built this way.
        if (resId < 1000 || resId > 10000) {
            throw new ArgumentException(StringUtils2.concatAll("Photoshop image resource block is invalid: ", AbstractRecordHandler.toStringDefault(resId)));
        }
        if (resData == null || resData.length == 0) {
            throw new ArgumentException("Photoshop image resource block data byte array is null or empty");
        }
        this.resourceId = resId;
        this.data = resData;
        this.dataLength = resData.length;
    }

    /**
     * Splits the input at each "8BIM" signature and parses the bytes gathered since the previous
     * signature as one block. A block is emitted when the next signature or the end of the input
     * is reached.
     */
    public static ResizableList<PhotoshopImageResource> parse(byte[] resBlockData) {
        // 临时解析块
        ByteList tempBlock = new ByteList();
        // 结果列表
        ResizableList<PhotoshopImageResource> photoshopResources = new ResizableList<PhotoshopImageResource>();

        int i = 0;
        // The loop runs one step past the last byte; i == length acts as an end marker so the
        // final gathered block is flushed.
        while (i <= resBlockData.length) {
            if (i == resBlockData.length || (resBlockData[i] == HEADER[0] && i + HEADER.length <= resBlockData.length
                    && "8BIM".equals(Encoding.getAscii().decodeBytes(resBlockData,
                    i, HEADER.length)))) {
                // An empty list means nothing has been gathered yet, so the first signature only
                // starts a block.
                if (tempBlock.size() > 0) {
                    byte[] resBlock = tempBlock.toArray();
                    PhotoshopImageResource photoshopResource = new PhotoshopImageResource();

                    // Offsets within resBlock count from the block's signature: id at 4, name
                    // length byte at 6, name text from 7.
                    photoshopResource.resourceId = ByteUtils.readShort(resBlock, HEADER.length);

                    int rawNameLength = resBlock[HEADER.length + 2] & 0xff;
                    // Pads the length byte plus the name to an even size: a raw length of 0 gives
                    // 2, 4 gives 6, and 5 gives 6.
                    photoshopResource.nameLength = rawNameLength + 1 + (rawNameLength + 1) % 2;
                    int mod;
                    if (rawNameLength == 0) {
                        photoshopResource.resourceName = StringUtils2.EMPTY;
                        photoshopResource.dataLength = ByteUtils.readInt(resBlock, HEADER.length + 4);
                        // With an empty name, the length byte and its pad fill offsets 6 and 7, so
                        // the data length sits at 8 and the payload starts at 12.
                        mod = HEADER.length + 8;
                    } else {
                        // The name is read from after the length byte using its unpadded length;
                        // for a padded length of 6 the data length follows at offset 12.
                        photoshopResource.resourceName = Encoding.getUtf8Encoding().decodeBytes(resBlock,
                                HEADER.length + 3, rawNameLength);
                        photoshopResource.dataLength =
                                ByteUtils.readInt(resBlock, HEADER.length + 2 + photoshopResource.nameLength);
                        // The payload follows the 4-byte data length; for a padded name length of
                        // 6 it starts at offset 16.
                        mod = HEADER.length + 6 + photoshopResource.nameLength;
                    }

                    // Comparing against resBlock.length - mod avoids an int overflow that mod +
                    // dataLength could cause with a huge stored length.
                    if (photoshopResource.dataLength < 0 || mod > resBlock.length
                            || photoshopResource.dataLength > resBlock.length - mod) {
                        throw new ArgumentException(StringUtils2.concatAll(
                                "Photoshop image resource block data length is invalid: ",
                                String.valueOf(photoshopResource.dataLength)));
                    }
                    photoshopResource.data = new byte[photoshopResource.dataLength];
                    // Any bytes after the payload, such as its pad byte, are ignored.
                    System.arraycopy(resBlock, mod, photoshopResource.data, 0, photoshopResource.dataLength);
                    photoshopResources.add(photoshopResource);
                    tempBlock.clear();
                }
                // Each new block begins with the signature bytes, so the fixed offsets used above
                // line up within resBlock.
                tempBlock.appendAll(HEADER);
                i = i + HEADER.length;
            } else {
                tempBlock.add(resBlockData[i]);
                i++;
            }
        }

        return photoshopResources;
    }

    /**
     * Returns the internal array itself, so changes made by the caller affect this resource.
     */
    public byte[] getData() {
        return this.data;
    }

    public short getResourceId() {
        return this.resourceId;
    }

    public byte[] toBytes() {
        // Total size is 12 header bytes plus the data, plus one zero pad byte when the data length
        // is odd; for example, 5 data bytes give 18.
        byte[] resBlockData = new byte[HEADER.length + 8 + this.dataLength + this.dataLength % 2];
        System.arraycopy(HEADER, 0, resBlockData, 0, HEADER.length);
        System.arraycopy(ByteUtils.shortToBytes(this.resourceId), 0, resBlockData, HEADER.length, 2);
        System.arraycopy(RESERVED, 0, resBlockData, HEADER.length + 2, RESERVED.length);
        System.arraycopy(ByteUtils.intToBytes(this.dataLength), 0, resBlockData, HEADER.length + 4, 4);
        System.arraycopy(this.getData(), 0, resBlockData, HEADER.length + 8, this.dataLength);
        return resBlockData;
    }
}
