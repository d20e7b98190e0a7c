/*
 * Reads a bitmap object, either starting a new MetaRecord from a 20-byte header or continuing an
 * existing record and its payload. The data type stored in the record selects the decoder:
 * BitmapDecoder for 0 and TextureSlot for 1. The reader then checks that the decoder consumed
 * exactly the expected byte count and stores the decoded result as the record's payload.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.metafiles.emfplus.consts.BitmapDataTypes;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.CompositeHandler;
import app.forms.graphics.vector.format.records.ImageBase;
import app.forms.graphics.vector.format.records.MetaRecord;
import app.forms.graphics.vector.format.records.ImageRecord2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

final class ImageObjectReader {
    private final MetaRecord image;
    private final int width;
    private final int height;

    public ImageObjectReader(MetaRecord image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public final MetaRecord readBitmap(BinaryReader br) {
        int adjustedWidth;
        int adjustedHeight;
        MetaRecord meta;
        ImageBase baseImage = null;

        // With no existing record, five int32 fields (20 bytes) are read first, so 20 is taken off
        // both sizes. For example, width = 100 leaves 80 bytes for the decoder.
        if (this.image == null) {
            meta = new MetaRecord();
            meta.setRight(br.readInt32());
            meta.setWidth(br.readInt32());
            meta.setLeft(br.readInt32());
            meta.setKind(br.readInt32());
            meta.setHeight(br.readInt32());

            adjustedWidth = this.width - 20;
            adjustedHeight = this.height - 20;
        } else {
            // On the continuation path, the existing record and its payload are passed on, and the
            // sizes are used unchanged.
            meta = this.image;
            baseImage = meta.getPayload();

            adjustedWidth = this.width;
            adjustedHeight = this.height;
        }

        long iPos1 = br.getBaseStream().getPosition();
        ImageBase imageBase;
        // The fifth header int, stored through setHeight, holds the bitmap data type. Any value
        // other than 0 or 1 throws a FontException naming it through BitFlags.
        switch (meta.getHeight()) {
            case 0:
                imageBase = (new BitmapDecoder(meta, (ImageRecord2) baseImage, adjustedWidth, adjustedHeight)).decode(br);
                break;
            case 1:
                imageBase = (new TextureSlot((CompositeHandler) baseImage, adjustedWidth, adjustedHeight)).acquire(br);
                break;
            default:
                throw new FontException(StringUtils2.concat("Unknown bitmap data type: ", BitFlags.nameOf(BitmapDataTypes.class, meta.getHeight())));
        }

        long iPos2 = br.getBaseStream().getPosition();
        // The decoder must consume exactly adjustedWidth bytes. Reading fewer bytes fails this
        // check just as reading more does.
        if (iPos1 + adjustedWidth != iPos2) {
            throw new FontException("Readed more bytes than the object size.");
        }

        // The decoder's result replaces any earlier payload, so a continued record is updated in
        // place.
        meta.setPayload(imageBase);
        return meta;
    }
}
