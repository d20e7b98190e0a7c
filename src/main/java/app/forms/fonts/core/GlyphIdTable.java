/*
 * Holds a list of glyph ids for a table at a given offset. readTable seeks to that offset and
 * reads the list with the shared offset-list reader, replacing any earlier contents.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

public class GlyphIdTable extends TableBase
{
    /**
     * Stays null until readTable runs.
     */
    private ResizableList<Integer> glyphIds;
    
    public GlyphIdTable(final long offset, final long length, final IterativeRunBuilder iterativeRunBuilder) {
        super(offset, length);
    }
    
    @Override
    public void readTable(final FontDataInput fontDataInput, final Class<? extends Object> clazz) {
        fontDataInput.seek(Coercions.toLong(this.offset, 10));
        this.glyphIds = TableBase.readOffsets(fontDataInput);
    }
}
