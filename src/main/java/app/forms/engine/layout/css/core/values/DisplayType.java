/*
 * Parses and formats CSS display keywords as Display constants. parseInto lowers the token, takes
 * its position among the 24 keywords in the static list and stores the matching constant in slot 0
 * of the caller's array. format switches on the constant's getBits value and returns keyword text.
 * The two switches are keyed differently, one by list position and one by bit value, so any edit
 * to the list, to a switch or to Display's bits needs all three checked together. Both methods
 * throw ArgumentException for anything outside their cases.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.html.css.core.values.Display;

final class DisplayType extends KeywordValue<Display> {
    /**
     * Created once when the class loads and shared by every instance. Its order is significant
     * because parseInto's case labels are these positions, from 0 for inline up to 23 for none.
     */
    private final static StringIndex keywords;

    static {
        keywords = new StringIndex(
                "inline",
                "block",
                "list-item",
                "inline-block",
                "run-in",
                "compact",
                "table",
                "inline-table",
                "table-row-group",
                "table-header-group",
                "table-footer-group",
                "table-row",
                "table-column-group",
                "table-column",
                "table-cell",
                "table-caption",
                "ruby",
                "ruby-base",
                "ruby-text",
                "ruby-base-group",
                "ruby-text-group",
                "grid",
                "inline-grid",
                "none");
    }

    @Override
    public final boolean parseInto(String token, Display[] value) {
        Display[] typed = (Display[]) value;
        // Example: a lowered token such as table-cell is found at position 14, and case 14 stores
        // Display.TABLE_CELL. A token not in the list reaches default and throws ArgumentException
        // naming "token", so this method returns true or throws and never returns false.
        switch (keywords.indexOf(StringUtils2.toLower(token))) {
            // For positions 0 to 20, the keyword at list position n is also the text format
            // returns for bit value n; only the last three entries break this pattern.
            case 0:
                // INLINE
                typed[0] = Display.INLINE;
                return true;
            case 1:
                // BLOCK
                typed[0] = Display.BLOCK;
                return true;
            case 2:
                // LIST_ITEM
                typed[0] = Display.LIST_ITEM;
                return true;
            case 3:
                // INLINE_BLOCK
                typed[0] = Display.INLINE_BLOCK;
                return true;
            case 4:
                // RUN_IN
                typed[0] = Display.RUN_IN;
                return true;
            case 5:
                // COMPACT
                typed[0] = Display.COMPACT;
                return true;
            case 6:
                // TABLE
                typed[0] = Display.TABLE;
                return true;
            case 7:
                // INLINE_TABLE
                typed[0] = Display.INLINE_TABLE;
                return true;
            case 8:
                // TABLE_ROW_GROUP
                typed[0] = Display.TABLE_ROW_GROUP;
                return true;
            case 9:
                // TABLE_HEADER_GROUP
                typed[0] = Display.TABLE_HEADER_GROUP;
                return true;
            case 10:
                // TABLE_FOOTER_GROUP
                typed[0] = Display.TABLE_FOOTER_GROUP;
                return true;
            case 11:
                // TABLE_ROW
                typed[0] = Display.TABLE_ROW;
                return true;
            case 12:
                // TABLE_COLUMN_GROUP
                typed[0] = Display.TABLE_COLUMN_GROUP;
                return true;
            case 13:
                // TABLE_COLUMN
                typed[0] = Display.TABLE_COLUMN;
                return true;
            case 14:
                // TABLE_CELL
                typed[0] = Display.TABLE_CELL;
                return true;
            case 15:
                // TABLE_CAPTION
                typed[0] = Display.TABLE_CAPTION;
                return true;
            case 16:
                // RUBY
                typed[0] = Display.RUBY;
                return true;
            case 17:
                // RUBY_BASE
                typed[0] = Display.RUBY_BASE;
                return true;
            case 18:
                // RUBY_TEXT
                typed[0] = Display.RUBY_TEXT;
                return true;
            case 19:
                // RUBY_BASE_GROUP
                typed[0] = Display.RUBY_BASE_GROUP;
                return true;
            case 20:
                // RUBY_TEXT_GROUP
                typed[0] = Display.RUBY_TEXT_GROUP;
                return true;
            // Cases 21 to 23 follow the keyword list above: the index here is the list position,
            // not the Display bit value.
            case 21:
                // GRID
                typed[0] = Display.GRID;
                return true;
            case 22:
                // INLINE_GRID
                typed[0] = Display.INLINE_GRID;
                return true;
            case 23:
                // NONE
                typed[0] = Display.NONE;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(Display value) {
        Display typed = (Display) value;
        // format reads getBits and never consults the keyword list. Bits 0 to 20 return keywords
        // in list order, while bits 21, 22 and 23 return none, grid and inline-grid, which sit at
        // list positions 23, 21 and 22.
        switch (typed.getBits()) {
            case 0:
                // INLINE
                return "inline";
            case 1:
                // BLOCK
                return "block";
            case 2:
                // LIST_ITEM
                return "list-item";
            case 3:
                // INLINE_BLOCK
                return "inline-block";
            case 4:
                // RUN_IN
                return "run-in";
            case 5:
                // COMPACT
                return "compact";
            case 6:
                // TABLE
                return "table";
            case 7:
                // INLINE_TABLE
                return "inline-table";
            case 8:
                // TABLE_ROW_GROUP
                return "table-row-group";
            case 9:
                // TABLE_HEADER_GROUP
                return "table-header-group";
            case 10:
                // TABLE_FOOTER_GROUP
                return "table-footer-group";
            case 11:
                // TABLE_ROW
                return "table-row";
            case 12:
                // TABLE_COLUMN_GROUP
                return "table-column-group";
            case 13:
                // TABLE_COLUMN
                return "table-column";
            case 14:
                // TABLE_CELL
                return "table-cell";
            case 15:
                // TABLE_CAPTION
                return "table-caption";
            case 16:
                // RUBY
                return "ruby";
            case 17:
                // RUBY_BASE
                return "ruby-base";
            case 18:
                // RUBY_TEXT
                return "ruby-text";
            case 19:
                // RUBY_BASE_GROUP
                return "ruby-base-group";
            case 20:
                // RUBY_TEXT_GROUP
                return "ruby-text-group";
            // Bit 21 formats as none, even though none is the last keyword in the list. Adding a
            // keyword therefore needs a case here under its bit value and a separate case in
            // parseInto under its list position, and the two numbers need not agree.
            case 21:
                // NONE
                return "none";
            case 22:
                // GRID
                return "grid";
            case 23:
                // INLINE_GRID
                return "inline-grid";
            default:
                // Any bit value outside 0 to 23 throws ArgumentException naming "value".
                throw new ArgumentException("value");
        }
    }
}
