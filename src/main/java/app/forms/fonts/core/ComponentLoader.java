package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Implementation of {@link TableBase} that acts as a container for a set of records referenced
 * by the offsets of a table.
 */
public class ComponentLoader<LookupPart extends GlyphCodec> extends TableBase {

    private ResizableList<LookupPart> entries;

    /**
     * Creates a new instance of {@link ComponentLoader} for the table at the specified offset.
     */
    ComponentLoader(long tableOffset) {
        super(tableOffset);
        entries = new ResizableList<LookupPart>();
    }

    /**
     * Reads the offsets of the table and creates one record of the given type for each offset.
     *
     * @param reader The reader from which to initialize this {@link TableBase}.
     */
    @Override
    void readTable(FontDataInput reader, Class<? extends Object> objectType) {

        /* jump to the table and read the offsets */
        reader.seek(Coercions.toLong(offset, 10));

        // The offsets are relative to the table start, so each one is added to offset below.
        ResizableList<Integer> offsets =  TableBase.readOffsets(reader);

        /* now read each component from each offset */
        for (int i = 0; i < offsets.size(); i++) {

            /* construct and read at the table offset plus the record offset */
            LookupPart entry = null;
            try {
                // The record type needs an accessible no-argument constructor; instantiation
                // failures are rethrown unchecked.
                entry = (LookupPart)objectType.newInstance();
                // Both parts are treated as unsigned before being added, so offsets with the top
                // bit set stay positive.
                entry.readAt(Coercions.toLong(Coercions.toUnsignedLong(offset,10) +
                        Coercions.toUnsignedLong(offsets.getElement(i),8),10), reader);
                entries.add4(entry);

            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

        }

    }

}
