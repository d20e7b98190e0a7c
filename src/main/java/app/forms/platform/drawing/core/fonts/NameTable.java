/*
 * Decodes a font's naming table into records and a set of named strings. FontReader sets the
 * entry's data and then calls parse, which hands the entry to the shared static parser. The parser
 * reads the header and the records from that data and picks the first acceptable string for each
 * known name ID. It then fills missing family, subfamily and full names from one another. The
 * getters return null until parse has run.
 */
package app.forms.platform.drawing.core.fonts;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class NameTable extends TableEntry {
    private String fullName;
    private String typographicFamily;
    private String variationsPrefix;
    private String typographicSubfamily;
    private NameRecord[] records;
    private String wwsFamily;
    private String family;
    private String postScriptCidName;
    private String wwsSubfamily;
    private String postScriptName;
    private String subfamily;

    /**
     * Shared by every NameTable; it keeps no per-table state and writes its results straight into
     * the table passed in.
     */
    public static final NameTableParser PARSER = new NameTableParser();
    public NameTable(byte[] data, long offset, long length) {
        super(data, offset, length);
    }
    public final String getWwsFamily() {
        return wwsFamily;
    }
    public final String getFullName() {
        return fullName;
    }

    @Override
    public final void parse() {
        // Requires setData to have been called first, since the parser reads getData.
        PARSER.parseInto(this);
    }

    public final String getVariationsPrefix() {
        return variationsPrefix;
    }

    public final NameRecord[] getRecords() {
        return records;
    }

    public final String getTypographicFamily() {
        return typographicFamily;
    }

    public final String getSubfamily() {
        return subfamily;
    }

    public final String getPostScriptName() {
        return postScriptName;
    }

    public final String getPostScriptCidName() {
        return postScriptCidName;
    }

    public final String getFamily() {
        return family;
    }

    public final String getTypographicSubfamily() {
        return typographicSubfamily;
    }

    public final String getWwsSubfamily() {
        return wwsSubfamily;
    }

    static final class NameTableParser {
        /**
         * Values this rejects are skipped, which leaves the field open for a later record with the
         * same name ID.
         */
        private static CssParser nameValidator = new CssParser("^[a-zA-Z0-9\\s-_]*$", 0);
        public final void parseInto(NameTable table) {
            byte[] data=table.getData();

            // Header layout: record count at byte 2, offset of the string storage at byte 4,
            // records from byte 6.
            int count = (ByteUtils.readUnsignedShort(data, 2) & '\uffff');
            NameRecord[] records = new NameRecord[count];
            int storageOffset = ByteUtils.readUnsignedShort(data, 4);

            int i = 0;
            while((i&'\uffff')<count){
                // Name records are 12 bytes each and start after the 6-byte header
                int recordOffset = (i & '\uffff') * 12;
                long platformId = (ByteUtils.readUnsignedShort(data, recordOffset+6) & '\uffff');
                long encodingId = (ByteUtils.readUnsignedShort(data, recordOffset+8) & '\uffff');
                long languageId = (ByteUtils.readUnsignedShort(data, recordOffset+10) & '\uffff');
                long nameId = (ByteUtils.readUnsignedShort(data, recordOffset+12) & '\uffff');
                long length = (ByteUtils.readUnsignedShort(data, recordOffset+14) & '\uffff');
                long stringOffset = (ByteUtils.readUnsignedShort(data, recordOffset+16) & '\uffff');
                // Platforms 0 and 3 are decoded as big-endian Unicode; every other platform is
                // decoded as ASCII.
                Encoding encoding = (platformId&4294967295L) !=0 && (platformId&4294967295L) != 3 ? Encoding.getAscii() : Encoding.getBigEndianUnicodeEncoding();
                String text;
                if ((length&4294967295L) > 0) {
                    // String offsets are relative to the storage area: if the header's storage
                    // offset is 42 and a record has offset 10 and length 8, bytes 52 to 59 are
                    // decoded, giving 4 characters under big-endian Unicode.
                    text = encoding.decodeBytes(data, (int)((storageOffset & '\uffff') + (stringOffset & 4294967295L)), (int)length);
                }
                else text = StringUtils2.EMPTY;
                records[i & '\uffff'] = new NameRecord(platformId, encodingId, languageId, nameId, length, stringOffset, text);
                ++i;
            }
            table.records = records;
            // Records are visited in stored order, so for each name ID the first value that passes
            // the validator wins. An empty value leaves the field empty, so a later record can
            // still fill it. IDs not listed in the switch stay only in records.
            for(NameRecord record:table.getRecords()) {
                String str = record.getText();
                switch((int)record.getNameId()) {
                    case 1: {
                        if (StringUtils2.isNullOrEmpty(table.getFamily()) && nameValidator.matches(str)) table.family = str;
                        break;
                    }
                    case 2: {
                        if (StringUtils2.isNullOrEmpty(table.getSubfamily()) && nameValidator.matches(str)) table.subfamily = str;
                        break;
                    }
                    case 4: {
                        if (StringUtils2.isNullOrEmpty(table.getFullName()) && nameValidator.matches(str)) table.fullName = str;
                        break;
                    }
                    case 6: {
                        if (StringUtils2.isNullOrEmpty(table.getPostScriptName()) && nameValidator.matches(str)) table.postScriptName = str;
                        break;
                    }
                    case 16: {
                        if (StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && nameValidator.matches(str)) table.typographicFamily = str;
                        break;
                    }
                    case 17: {
                        if (StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && nameValidator.matches(str)) table.typographicSubfamily = str;
                        break;
                    }
                    case 20: {
                        if (StringUtils2.isNullOrEmpty(table.getPostScriptCidName()) && nameValidator.matches(str)) table.postScriptCidName = str;
                        break;
                    }
                    case 21: {
                        if (StringUtils2.isNullOrEmpty(table.getWwsFamily()) && nameValidator.matches(str)) table.wwsFamily = str;
                        break;
                    }
                    case 22: {
                        if (StringUtils2.isNullOrEmpty(table.getWwsSubfamily()) && nameValidator.matches(str)) table.wwsSubfamily = str;
                        break;
                    }
                    case 25: {
                        if (StringUtils2.isNullOrEmpty(table.getVariationsPrefix()) && nameValidator.matches(str)) table.variationsPrefix = str;
                    }
                }

            }
            // Family and typographic family stand in for each other when only one of them is set;
            // if both are empty, both stay as they were.
            if (StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && !StringUtils2.isNullOrEmpty(table.getFamily())) table.typographicFamily = table.getFamily();
            else if (!StringUtils2.isNullOrEmpty(table.getTypographicFamily()) && StringUtils2.isNullOrEmpty(table.getFamily())) table.family = table.getTypographicFamily();

            if (StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && !StringUtils2.isNullOrEmpty(table.getSubfamily())) table.typographicSubfamily = table.getSubfamily();
            else if (!StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()) && StringUtils2.isNullOrEmpty(table.getSubfamily())) table.subfamily = table.getTypographicSubfamily();

            // Runs after the fallbacks above, so a table with only IDs 1 and 2, say "Sample" and
            // "Bold", still gets a full name: the typographic family plus, when present, a space
            // and the typographic subfamily, giving "Sample Bold".
            if (StringUtils2.isNullOrEmpty(table.getFullName()) && !StringUtils2.isNullOrEmpty(table.getTypographicFamily())) {
                table.fullName = table.getTypographicFamily();
                if (!StringUtils2.isNullOrEmpty(table.getTypographicSubfamily()))
                    table.fullName += StringUtils2.concatAll(" ", table.getTypographicSubfamily());
            }
        }
    }
}
