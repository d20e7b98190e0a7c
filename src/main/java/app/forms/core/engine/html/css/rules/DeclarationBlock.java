/*
 * Keeps one CSS declaration per rule index, in first-insertion order, and prints them as a
 * declaration list. put records each entry in the entries list and its position in indexMap, so a
 * later put for the same index overwrites the entry where it sits and the order is kept. getValue
 * finds the position through indexMap, and the cursor walks entries, yielding each value's string
 * form. Rule names are fetched from the shared sheet only when printing.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.Cursor;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.StringCode;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public abstract class DeclarationBlock
    implements StringCode
{
    protected DeclarationBlock(Stylesheet sheet)
    {
        super();

        this.sheet = sheet;

        int count = sheet.getRuleCount();

        entries = new ResizableList(count);
        // getValue treats a stored position of -1 as "no entry for this rule", and the -1 given
        // here is that marker.
        indexMap = new KeyedStore(Integer.valueOf(-1));
    }

    /**
     * Writes each entry as name, colon, value, an optional !important and a semicolon, with one
     * space between entries; for example, entries for color red (important) and margin 0 give
     * "color: red !important; margin: 0;". An empty block gives the empty string.
     */
    public String formatDeclarations()
    {
        if (size() == 0)
        {
            return StringUtils2.EMPTY;
        }

        Declaration first = entries.get(0);

        TextBuilder sb = new TextBuilder();

        sb
            .appendFormat(
            "{0}: {1}",
            sheet.getRuleText(first.getIndex()),
            first.getValue());

        if (first.isImportant())
        {
            sb.appendString(" !important");
        }

        sb.appendString(";");

        int count = size();

        // Starts at 1 because the first entry was already written without the leading space.
        for (int i = 1; i < count; i++)
        {
            Declaration entry = entries.get(i);

            sb
                .appendFormat(
                " {0}: {1}",
                sheet.getRuleText(entry.getIndex()),
                entry.getValue());

            if (entry.isImportant())
            {
                sb.appendString(" !important");
            }

            sb.appendString(";");
        }

        return sb.toString();
    }

    public Code getValue(IndexedConstants rule)
    {
        // The lookup key is the rule's index in the sheet, not the rule object itself.
        int ruleIndex = sheet.indexOfRule(rule);
        int position = (indexMap.get(Integer.valueOf(ruleIndex)))
            .intValue();

        // A rule with no entry gives null rather than an exception.
        return position == -1 ? null
               : entries.get(position).getValue();
    }

    @Override
    public Cursor<String> cursor()
    {
        // The cursor yields value strings only, not names or the important flag, and its remove
        // throws.
        return new Declaration.DeclarationIterator(entries);
    }

    @Override
    public Iterator<String> iterator()
    {
        return cursor();
    }

    public int size()
    {
        return entries.size();
    }

    @Override
    public String toString()
    {
        return formatDeclarations();
    }

    /**
     * A new Declaration is always built; for a known rule it replaces the old one at the same
     * position, so printing follows the order of each rule's first put.
     */
    public void put(int rule, Code value, boolean important)
    {
        Declaration entry = new Declaration();

        entry.setImportant(important);
        entry.setIndex(rule);
        entry.setValue(value);

        int position;

        // a rule already present is replaced in place, otherwise appended
        if (!indexMap.containsKey(Integer.valueOf(rule)))
        {
            entries.add(entry);

            position = entries.size() - 1;

            indexMap.put(Integer.valueOf(rule), Integer.valueOf(position));

            return;
        }

        position = indexMap.get(Integer.valueOf(rule)).intValue();

        entries.set(position, entry);
    }

    private Stylesheet sheet;
    private ResizableList<Declaration> entries;
    private KeyedStore<Integer, Integer> indexMap;

    /**
     * Holder for one declaration: the rule index used to fetch its name, its value and its
     * important flag.
     */
    static class Declaration
    {
        public static class DeclarationIterator
            implements Cursor<String>
        {
            public DeclarationIterator(IndexedList<Declaration> entries)
            {
                delegate = entries.iterator();
            }

            public String nextValue()
            {
                return delegate.next().getValue()
                    .toString();
            }

            @Override
            public void dispose()
            {
                delegate.dispose();
            }

            @Override
            public boolean hasNext()
            {
                return delegate.hasNext();
            }

            @Override
            public String next()
            {
                return nextValue();
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }

            private Cursor<Declaration> delegate;
        }

        public final int getIndex()
        {
            return index;
        }

        public final void setIndex(int value)
        {
            index = value;
        }

        public final void setImportant(boolean value)
        {
            important = value;
        }

        public final boolean isImportant()
        {
            return important;
        }

        public final void setValue(Code value)
        {
            this.value = value;
        }

        public final Code getValue()
        {
            return value;
        }

        private int index;
        private boolean important;
        private Code value;
    }
}
