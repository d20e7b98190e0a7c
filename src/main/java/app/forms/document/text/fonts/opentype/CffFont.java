/*
 * Reads a short font header from a byte source, then parses the data of one directory entry as a
 * compact font dictionary and keeps the result as the top dictionary, which hasTopDict checks for
 * a leaf.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.internal.base.fonts.ByteReader;

/// CffFont.
/// Compact Font Format
public class CffFont extends Tag {

    public CffFont(ByteReader input) {
        reader = new FontReader(input);

        reader.readUByte();
        reader.readUByte();
        reader.readUByte();
        reader.readByteValue();
        reader.readDirectory();

        // The directory read just above is dropped; this second entry is the one whose data is
        // parsed.
        cffTable = reader.readDirectory();
        CffDictParser cffdp = new CffDictParser(cffTable.getData());
        topDict = new NodeBase(cffdp.parse());
    }

    public final boolean hasTopDict() {
        return topDict.getLeaf() != null;
    }

    private FontReader reader;
    private final SubtableData cffTable;
    private final NodeBase topDict;
}
