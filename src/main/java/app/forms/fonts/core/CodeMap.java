package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

/**
 * A font's encoding vector: the glyph name of each character code 0..255 it encodes.
 */
final class CodeMap extends ObjectMap<Integer, String> {

    /** Gives a code a glyph name, in place of any name it had. */
    final void assign(int code, String name) {
        put(code, name);
    }

    /**
     * Fills the map with the Standard encoding: each code it encodes gets the standard string of
     * its SID; the codes it leaves out stay as they were.
     */
    final void useStandardEncoding() {
        CodeTable standard = LazyTables.getInstance().getCodeTable();
        for (int code = 0; code <= 0xFF; code++) {
            // The cast wraps codes 128 to 255 to negative bytes, since lookup takes the code as a
            // byte.
            int sid = standard.lookup((byte) code);
            // A SID of 0 means the Standard encoding leaves the code out, so any name the code
            // already has is kept.
            if (sid != 0) {
                assign(code, StandardStrings.nameOf(sid));
            }
        }
    }
}
