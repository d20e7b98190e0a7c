/*
 * Reads and writes a PlayerState in one of two layouts: a speed short after the position, or a
 * 16-bit bitmap after the target, handled by Bitmap16Codec. Read picks the layout from the
 * LongShortRecord header, and write picks it from whether the state holds an inventory. In both
 * layouts, score, lives, level, position, health, mana and target keep the same order. A record of
 * another type raises an ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.PacketHeader;
import app.forms.core.records.PlayerState;

public class StyleAdapter extends RecordHandler {

    public StyleAdapter() {
    }

    @Override
    public void read(BaseRecord r, RecordReader i, LongShortRecord h) {
        PlayerState ps = Conversions.castNullable(r, PlayerState.class);
        if (ps == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        // the header values decide whether a speed field or an inventory bitmap follows
        boolean iscv4 = h.getTimestamp() == ((h.getCode() >> 8) + 3);
        ps.setScore(i.readUInt16());
        ps.setLives(i.readShort());
        ps.setLevel(i.readShort());
        ps.setPosition(i.readPoint().duplicate());
        // Worked case for the flag: a code of 0x0500 shifts to 5, plus 3 is 8. A timestamp of 8
        // selects the speed layout, and any other timestamp selects the bitmap layout.
        if (iscv4) {
            ps.setSpeed(i.readShort());
        }
        ps.setHealth(i.readShort());
        ps.setMana(i.readShort());
        ps.setTarget(i.readPoint().duplicate());
        if (!iscv4) {
            ps.setInventory(new PacketHeader());
            Bitmap16Codec.readBitmap16(ps.getInventory(), i, false);
        }
    }

    @Override
    public void write(BaseRecord r, RecordWriter o) {
        PlayerState ps = Conversions.castNullable(r, PlayerState.class);
        if (ps == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(r).getName()));
        }

        o.writeWord(ps.getScore());
        o.writeShort(ps.getLives());
        o.writeShort(ps.getLevel());
        o.writeCellRef(ps.getPosition().duplicate());
        // Write ignores the header and decides by inventory alone. A null inventory writes the
        // speed field and no bitmap, and a set inventory writes the bitmap and no speed.
        if (ps.getInventory() == null) {
            o.writeShort(ps.getSpeed());
        }
        o.writeShort(ps.getHealth());
        o.writeShort(ps.getMana());
        o.writeCellRef(ps.getTarget().duplicate());
        if (ps.getInventory() != null) {
            Bitmap16Codec.writeBitmap16(ps.getInventory(), o);
        }
    }
}
