/*
 * Recognises and parses one resource block by reading from a PixelStreamWrapper. matches reads the
 * first 8 bytes as two 32-bit integers and accepts only one fixed pair of values. readChannels
 * starts over at offset 8 and reads a size and a version. It then skips a name, reads a class id
 * and applies a counted list of keyed entries to a ShapeStyleModel. It copies the resulting fields
 * into a FontCacheEntry and finally seeks past the whole block.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.FontCacheEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import pdf.engine.core.model.shapes.ShapeStyleModel;

/** Reads a PtFl resource block. */
public class PtFlLoader implements EffectHandler {

    @Override
    public final boolean matches(PixelStreamWrapper stream, int resourceId) {
        byte[] signature = new byte[8];
        int length = stream.read(signature);
        // A stream holding fewer than 8 bytes is rejected here. Note that the bytes read so far
        // stay consumed.
        if (length == 8) {
            int poinSignature = ByteUtils.readInt(signature, 0);
            int linkSignature = ByteUtils.readInt(signature, 4);
            return poinSignature == 943868237 && 1349797484 == linkSignature;
        }
        return false;
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper stream, int resourceId) {
        stream.seek(8L, 0);
        // The size counts the bytes that follow this field, and it is used at the end to locate
        // the end of the block.
        int size = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
        int ptflVersion = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
        // Any version other than 16 aborts before any entries are read.
        if (ptflVersion != 16) throw new AppException("Wrong descriptor version specified for PtFlResource");

        PsdIo.readUnicodeWithLength(stream);// name unused
        ClassId mainClassId = new ClassId(PsdIo.readLengthPrefixedBytes(stream));

        int entityCount = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);
        ShapeStyleModel shapeEntity = ShapeStyleModel.create();
        // A count of zero or less leaves the model at its defaults from create().
        for (int i = 0; i < entityCount; i++) {
            KeyedEntry entity = DoubleBits.readEntry(stream.getWrappedStream());
            DescriptorUtil.applyProperty(shapeEntity, entity);
        }

        FontCacheEntry plainElement = new FontCacheEntry(shapeEntity.getIdentifier(), shapeEntity.getPointerName());
        plainElement.setScale(shapeEntity.getOpacity());
        plainElement.setLinked(shapeEntity.isVisible());
        plainElement.setAligned(shapeEntity.isActive());
        plainElement.attachTo(new Point2(shapeEntity.getPointsX(), shapeEntity.getPoints()));
        // Jumps to 8 header bytes + 4 size bytes + size, whatever the entries consumed; for
        // example, size 100 gives position 112.
        stream.seek((2 * 4) + size + 4, 0);
        return plainElement;
    }

}
