/*
 * Turns a Pen into a Gauge record chosen by the pen's brush owner. A ColorStopList owner gives an
 * ItemHolder holding flags, a width point and an ARGB colour. In toPen only, a ColorStopSet owner
 * gives an IntArrayRecord holding flags, width, colour and a mapped hatch style. Both static
 * methods first pack the start cap, line join and dash style (read through getFillRule) into one
 * int of flags, then build the record. Any other owner throws ArgumentOutOfRangeException, and no
 * state is kept between calls.
 */
package app.forms.imaging.common.core.converters;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.records.IntArrayRecord;
import app.forms.imaging.records.Gauge;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Pen;

public final class PenConverter {

    /**
     * Flags start at 65536, and the later steps only OR bits in, so every record made here carries
     * that bit, unlike the results of toSolidPen.
     */
    public static Gauge toPen(final Pen pen) {
        Gauge resultPen;

        // A pen without a brush owner gives null rather than a record.
        if (pen.getOwner() == null) {
            resultPen = null;
        } else {
            Gauge newObject;
            // Геометрическое перо с концами линий по стилю пера.
            int flags = 65536;

            switch(pen.getStartCap()) {
                case 0:
                    // 66048 is 65536 + 512, so cap 0 adds 512 to the base and cap 1 below adds 256
                    // (65792); any other cap leaves 65536 alone.
                    flags = 66048;
                    break;

                case 1:
                    flags = 65792;
                    break;
            }

            // Joins 0 and 3 both set 0x2000, join 1 sets 0x1000, and other joins add nothing.
            // Because these are ORed in after the cap switch, the cap value must be assigned
            // first.
            switch(pen.getLineJoin()) {
                case 0:
                    flags = flags | 0x2000;
                    break;

                case 1:
                    flags = flags | 0x1000;
                    break;

                case 3:
                    flags = flags | 0x2000;
                    break;
            }

            // Dash styles 1 to 4 are ORed into the low bits; solid (0) and other values leave them
            // clear. For example, cap 0, join 1 and dash 2 give 66048 | 0x1000 | 2 = 70146.
            switch(pen.getFillRule()) {
                case 1:
                    flags = flags | 1;
                    break;

                case 2:
                    flags = flags | 2;
                    break;

                case 3:
                    flags = flags | 3;
                    break;

                case 4:
                    flags = flags | 4;
                    break;
            }

            if (Conversions.isInstanceOf(pen.getOwner(), ColorStopList.class)) {
                // The width is the pen's scale passed through Conversions.toInt; the same
                // conversion feeds the hatch record's third int below.
                int width = Conversions.toInt(Float.valueOf(pen.getScale()), 13);
                // Only the x coordinate carries the width; y is always 0.
                Point2 bufferPoint = new Point2(width, 0);
                // The record's level holds the ARGB value of the owner's stops.
                int clrRef = Conversions.castNullable(pen.getOwner(), ColorStopList.class).getStops().getArgb();
                ItemHolder sizeRecord = new ItemHolder();
                sizeRecord.setCapacity(flags);
                sizeRecord.copyBufferTo(bufferPoint.duplicate());
                sizeRecord.setLevel(clrRef);
                newObject = sizeRecord;

            } else if (Conversions.isInstanceOf(pen.getOwner(), ColorStopSet.class)) {
                ColorStopSet solidBrush = Conversions.castNullable(pen.getOwner(), ColorStopSet.class);
                // The style code is the owner's size passed through BrushMapper.mapStyleCode, and
                // the colour comes from its extra stops rather than from getStops as in the solid
                // branch.
                int stype = BrushMapper.mapStyleCode(solidBrush.getSize());
                int clrRef = solidBrush.getExtraStops().getArgb();
                IntArrayRecord hatchRecord = new IntArrayRecord();
                hatchRecord.setCapacity(flags);
                hatchRecord.setThirdInt(Conversions.toInt(pen.getScale(), 13));
                hatchRecord.setLevel(clrRef);
                // First int 2 marks the hatch record, and the fourth int holds the mapped hatch
                // style.
                hatchRecord.setFirstInt(2);
                hatchRecord.setFourthInt(stype);
                newObject = hatchRecord;

            } else {
                throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
            }

            resultPen = newObject;
        }

        return resultPen;
    }

    /**
     * Unlike toPen, the dash style is switched on first and no 65536 base bit is ever set. For
     * example, dash 0 with cap 1 and join 0 gives 256 | 0x2000 = 8448, while dash 3 gives just 3
     * whatever the cap and join are.
     */
    public static Gauge toSolidPen(final Pen pen) {
        if (pen.getOwner() == null) {
            return null;
        }

        Gauge resultPen;
        // This initial value is never kept, because every dash case assigns flags again.
        int flags = 4;

        // Концы и соединения линий учитываются только для сплошного пера.
        switch (pen.getFillRule()) {
            case 0:
                switch (pen.getStartCap()) {
                    case 0:
                        flags = 512;
                        break;

                    case 1:
                        flags = 256;
                        break;

                    default:
                        // A cap other than 0 or 1 clears flags, and only the join bits remain.
                        flags = 0;
                        break;
                }

                switch (pen.getLineJoin()) {
                    case 0:
                        flags |= 0x2000;
                        break;

                    case 1:
                        flags |= 0x1000;
                        break;

                    // Join 2 adds no bit here, as in toPen.
                    case 2:
                        break;

                    case 3:
                        flags |= 0x2000;
                        break;
                }
                break;

            case 1:
                // A dashed pen replaces flags with the bare dash number, so cap and join bits
                // never appear for dashes 1 to 4.
                flags = 1;
                break;

            case 2:
                flags = 2;
                break;

            case 3:
                flags = 3;
                break;

            case 4:
                flags = 4;
                break;

            default:
                // An unknown dash style gives 0, so the record gets no cap, join or dash bits at
                // all.
                flags = 0;
                break;
        }

        if (Conversions.isInstanceOf(pen.getOwner(), ColorStopList.class)) {
            // Width, point and colour are built exactly as in toPen's solid branch, so the two
            // methods differ only in the flags and in which owners they accept.
            int width = Conversions.toInt(Float.valueOf(pen.getScale()), 13);
            Point2 bufferPoint = new Point2(width, 0);
            int clrRef = Conversions.castNullable(pen.getOwner(), ColorStopList.class).getStops().getArgb();
            ItemHolder sizeRecord = new ItemHolder();
            sizeRecord.setCapacity(flags);
            sizeRecord.copyBufferTo(bufferPoint.duplicate());
            sizeRecord.setLevel(clrRef);
            resultPen = sizeRecord;

        } else {
            // Hatch owners are rejected here, although toPen accepts them.
            throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
        }

        return resultPen;
    }

}
