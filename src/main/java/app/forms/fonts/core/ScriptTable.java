package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Represents a script table. Provides access to the language system table records and default language system record.
 */
public class ScriptTable extends NamedSubtable
{
    /**
     * The table instance assigned to the script table instance.
     */
    private FormatTable defaultLangSys = null;
    /**
     * The serialized language system tables records.
     */
    private ObjectMap<String, FormatTable> langSysTables = new ObjectMap<String, FormatTable>();

    ScriptTable(long offset, String name)
    {
        super(offset, name);
    }

    /**
     * Loads the table from the specified tokens buffer.
     *
     * @param tokens The buffer from which to read the table.
     */
    @Override
    void readTable(FontDataInput tokens, Class<? extends Object> caller)
    {
        // The table offset is absolute. The offsets read below are relative to it.
        tokens.seek(Coercions.toLong(this.offset, 10));
        Iterable<KeyValuePair<String, Long>> langSysRecords;
        long defaultLangSysOffset = Coercions.toLong(tokens.readUnsignedShort(), 8);
        int langSysCount = tokens.readUnsignedShort();
        // A "DFLT" script must have a default language system and zero other records. Otherwise
        // the table is rejected.
        if (StringUtils2.equalsSafe(this.getName(),"DFLT") && (defaultLangSysOffset == 0 || Coercions.toInt(langSysCount,8) != 0))
            throw new FontParseException2("Incorrect format for default script table");
        // The records follow the count directly, so they are read here before any sub-table load
        // moves the reader.
        langSysRecords = TableBase.readStringLongPairs(Coercions.toIntSafe(langSysCount, 8), tokens);
        if (defaultLangSysOffset != 0)
        {
            // Example: a script at offset 100 with a default offset of 4 loads its default table
            // at 104.
            defaultLangSys = TableBase.loadTable(new FormatTable(Coercions.toLong(this.offset,10) + defaultLangSysOffset, "Default"), tokens, FormatTable.class);
        }
        for (final KeyValuePair<String, Long> pair : langSysRecords)
        {
            langSysTables.addItem(pair.getKey(), TableBase.loadTable( new FormatTable(Coercions.toLong(this.offset,10) + pair.getValue(), pair.getKey()), tokens, FormatTable.class));
        }
        // The map must end with exactly langSysCount entries, otherwise the table is rejected.
        if (langSysTables.size() != Coercions.toInt(langSysCount, 8))
            throw new TableFormatException("incorrect count of language system tables");
    }
}
