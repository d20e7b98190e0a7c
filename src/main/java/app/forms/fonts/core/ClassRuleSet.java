package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * A class rule of a context substitution subtable (format 2): the classes of the glyphs that
 * follow the first one, and the lookups to apply at given positions of the matched sequence.
 * The class rule sets of the subtable hold these rules, one NestedTable per set.
 */
public class ClassRuleSet extends RuleTable
{
    /** The classes of the input glyphs after the first. */
    private int[] inputClasses = new int[0];

    /** Sequence index and lookup list index of each lookup to apply. */
    private ResizableList<RangePair> lookupRecords = new ResizableList<RangePair>();

    public ClassRuleSet()
    {
    }

    /**
     * The rule is stored as two counts, then glyphCount - 1 input classes, then the lookup
     * records, so the reads must stay in this order.
     */
    @Override
    void readTable(FontDataInput input, Class<? extends Object> type)
    {
        input.seek(Coercions.toLong(this.offset, 10));
        int glyphCount = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        int lookupCount = Coercions.toIntSafe(input.readUnsignedShort(), 8);
        // The first glyph of the sequence is the covered one, so glyphCount - 1 classes follow.
        this.inputClasses = new int[Math.max(glyphCount - 1, 0)];
        for (int i = 0; i < this.inputClasses.length; i++)
        {
            this.inputClasses[i] = input.readUnsignedShort();
        }
        for (int i = 0; i < lookupCount; i++)
        {
            // Java evaluates arguments left to right, so the first value read is the sequence
            // index and the second is the lookup list index.
            this.lookupRecords.add4(new RangePair(input.readUnsignedShort(), input.readUnsignedShort()));
        }
        // glyphCount is the length of the whole matched sequence, counting the first glyph.
        RuleTable.validateRuleIndices(this.lookupRecords, glyphCount);
    }

    /**
     * This is the array itself, not a copy. Before readTable it is empty, never null.
     */
    public final int[] getInputClasses()
    {
        return this.inputClasses;
    }
}
