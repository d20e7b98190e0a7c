/*
 * Reads and writes an ExtendedPlayerState record as a fixed sequence of fields, and the write
 * order mirrors the read order so a written record reads back field for field. Both methods first
 * cast the incoming record and throw ArgumentException naming both classes when it is not an
 * ExtendedPlayerState. The layout has one variant slot: either a 16-bit speed after the position
 * or an inventory bitmap at the end, never both. Reading picks the variant by comparing sizes on
 * the LongShortRecord, while writing picks it by whether the inventory holds any data.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ExtendedPlayerState;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PacketHeader;

public class ComplexHandler extends RecordHandler {
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord lsRecord) {
        ExtendedPlayerState extendedPlayerState =
            Conversions.castNullable(record, ExtendedPlayerState.class);
        // Starts at 1 so the inventory layout is the default; only the size match below switches
        // to the speed layout.
        int hasInventory = 1;
        if (extendedPlayerState == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // A record of exactly this size carries a speed value instead of inventory data.
            if (lsRecord.getTimestamp() == (lsRecord.getCode() >> 8) + 3) {
                // Example: a code of 0x0A41 shifted right by 8 gives 10, and 10 plus 3 gives 13,
                // so a timestamp of 13 selects speed and any other timestamp selects inventory.
                hasInventory = 0;
            }

            extendedPlayerState.setScore(reader.readUInt16());
            extendedPlayerState.setLives(reader.readShort());
            extendedPlayerState.setLevel(reader.readShort());
            extendedPlayerState.setPosition(reader.readPoint());
            if (hasInventory == 0) {
                // Speed sits between position and health in the stream, so it must be read at
                // exactly this point for the later fields to line up.
                extendedPlayerState.setSpeed(reader.readShort());
            }

            extendedPlayerState.setHealth(reader.readShort());
            extendedPlayerState.setMana(reader.readShort());
            extendedPlayerState.setTarget(reader.readPoint());
            if (hasInventory != 0) {
                // A new PacketHeader is attached first because readBitmap16 is handed the record's
                // inventory to fill, and its return value is not used.
                extendedPlayerState.setInventory(new PacketHeader());
                Bitmap16Codec.readBitmap16(extendedPlayerState.getInventory(), reader, false);
            }

        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        ExtendedPlayerState extendedPlayerState =
            Conversions.castNullable(record, ExtendedPlayerState.class);
        if (extendedPlayerState == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Widths follow read: score goes out through writeWord to match readUInt16, and points
            // go out through writeCellRef in the slots read by readPoint.
            writer.writeWord(extendedPlayerState.getScore());
            writer.writeShort(extendedPlayerState.getLives());
            writer.writeShort(extendedPlayerState.getLevel());
            writer.writeCellRef(extendedPlayerState.getPosition());
            // Speed is written exactly when no bitmap will be, so the output holds one variant or
            // the other; a null inventory and an empty data array both count as no inventory.
            if (extendedPlayerState.getInventory() == null
                || extendedPlayerState.getInventory().getData().length == 0) {
                writer.writeShort(extendedPlayerState.getSpeed());
            }

            writer.writeShort(extendedPlayerState.getHealth());
            writer.writeShort(extendedPlayerState.getMana());
            writer.writeCellRef(extendedPlayerState.getTarget());
            if (extendedPlayerState.getInventory() != null
                && extendedPlayerState.getInventory().getData().length != 0) {
                Bitmap16Codec.writeBitmap16(extendedPlayerState.getInventory(), writer);
            }

        }
    }
}
