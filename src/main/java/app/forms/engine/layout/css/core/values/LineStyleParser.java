/*
 * Maps the five line-style keywords "dashed", "dotted", "double", "solid" and "wavy" to Slot
 * constants and back, as a KeywordValue. parseInto matches the result of StringUtils2.toLower
 * against a fixed table and stores the chosen Slot in element 0 of the caller's array. format
 * picks a keyword from the Slot's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Slot;

final class LineStyleParser extends KeywordValue<Slot> {
    private static final StringIndex keywords;

    static {
        // The table is in alphabetical order, so an entry's index is not the Slot it yields; the
        // switch below does the remapping.
        keywords = new StringIndex(new String[] { "dashed", "dotted", "double", "solid", "wavy" });
    }


    @Override
    public final boolean parseInto(final String keyword, final Slot[] parseInto) {
        final Slot[] array = (Slot[])parseInto;


        // For example, "dotted" is entry 1 and is stored as Slot.ZERO, while "dashed" at entry 0
        // becomes Slot.ONE. Unmatched input throws ArgumentException("value"), so false is never
        // returned.
        switch (LineStyleParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                array[0] = Slot.ONE;
                return true;
            }
            case 1: {
                array[0] = Slot.ZERO;
                return true;
            }
            case 2: {
                array[0] = Slot.THREE;
                return true;
            }
            case 3: {
                array[0] = Slot.TWO;
                return true;
            }
            case 4: {
                array[0] = Slot.FOUR;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(final Slot value) {

        // These cases follow bit order, not table order: bits 0 give "dotted", 1 "dashed", 2
        // "solid", 3 "double" and 4 "wavy". Any other value throws.
        switch (((Slot)value).getBits()) {
            case 0: {
                return "dotted";
            }
            case 1: {
                return "dashed";
            }
            case 2: {
                return "solid";
            }
            case 3: {
                return "double";
            }
            case 4: {
                return "wavy";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
