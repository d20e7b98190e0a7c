package app.forms.fonts.core;

/**
 * Common base of the OpenType layout tables GSUB and GPOS: both start with the same header
 * (major and minor version, then the offsets of the script list, feature list and lookup list,
 * each relative to the table start). The script list is read here; the lookup list, whose
 * lookup kinds differ between the two tables, is read by the subclass in readRule.
 */
public abstract class BaseLigatureSubtable extends FontTable {
    private int majorVersion;
    private int minorVersion;
    private int scriptListOffset;
    private int featureListOffset;
    private int lookupListOffset;
    private ScriptListTable scriptList;

    BaseLigatureSubtable(ParserFrame source, long tag, long offset, long length) {
        super(source, tag, offset, length);
    }

    /**
     * Reads the lookup list found lookupListOffset bytes past the table start.
     */
    abstract void readRule(int lookupListOffset, FontDataInput input);

    @Override
    void prepare(FontDataInput input) {
        // The offset is masked to 32 bits so it is read as an unsigned value.
        long start = getOffset() & 0xFFFFFFFFL;
        input.seek(start);
        majorVersion = input.readUnsignedShort();
        minorVersion = input.readUnsignedShort();
        // All three offsets are 16-bit values counted from the table start, not from the file
        // start.
        scriptListOffset = input.readUnsignedShort();
        featureListOffset = input.readUnsignedShort();
        lookupListOffset = input.readUnsignedShort();
        // A zero offset means the list is absent.
        if (scriptListOffset != 0) {
            // The offset is relative to the table start: table start 1000 with offset 10 reads the
            // list at 1010.
            scriptList = TableBase.loadTable(new ScriptListTable(start + scriptListOffset), input, ScriptListTable.class);
        }
        if (lookupListOffset != 0) {
            // The subclass is handed the relative offset and has to add the table start itself.
            readRule(lookupListOffset, input);
        }
    }

    final int getMajorVersion() {
        return majorVersion;
    }

    final int getMinorVersion() {
        return minorVersion;
    }

    final int getFeatureListOffset() {
        return featureListOffset;
    }

    final ScriptListTable getScriptList() {
        return scriptList;
    }
}
