/*
 * Wraps the Font subdictionary of a resources object, keeping an ordered list of font wrappers
 * next to a table keyed by resource name. The constructor makes sure the Font dictionary exists
 * and then loads its entries. getFont and containsFont read the table, and getFont reloads when a
 * name is in the dictionary but not yet in the table. addType1Font and putFont add new fonts.
 * Iteration, size and copyTo all walk the ordered list through FontIterator.
 */
package app.forms;

import app.pdf.resources.ResourcesView;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.util.base.Coercions;
import java.util.Iterator;

public final class FontCollection implements PdfFieldIterable {
    /**
     * Font subdictionary that loadFonts, putFont and addType1Font read from and write to.
     */
    PdfDictionary fontDict;
    /**
     * Ordered store behind iteration, size and copyTo, kept apart from the keyed fontsByName
     * table.
     */
    private ResizableList<ToggleModel> entries = new ResizableList<>();
    private java.lang.Object lock = new java.lang.Object();
    private HashTable2 fontsByName = new HashTable2();
    private ResourcesView pdfFont;

    FontCollection(ResourcesView resources) {
        // When the resources have no Font dictionary, a new one from the factory is stored under
        // "Font", so the getFonts call below returns a dictionary to read.
        if (resources.getFonts() == null) {
            resources.setItem("Font", PdfObjectFactory.createDictionary(resources));
        }

        pdfFont = resources;
        fontDict = resources.getFonts();
        loadFonts();
    }

    private void loadFonts() {
        fontsByName.clear();

        // Load fonts from existing form
        for (String key : (PdfFieldIterable<String>) pdfFont.getFonts().getKeys()) {
            PdfObject value = fontDict.getItem(key);
            PdfStringObject reference;
            // Indirect values reuse their reference. A direct value is wrapped in a new reference
            // that takes the xref's next object number and generation 0, so getOrCreateFont is
            // always handed a reference.
            if (value.isReference()) {
                reference = value.getReference();
            } else {
                reference = PdfObjectFactory.createObjectReference(fontDict, fontDict.getXref().getNextObjectNumber(), 0, value);
            }

            app.forms.engine.fonts.PdfObject font = PdfObjectFactory.getOrCreateFont(reference);
            // A key whose value yields no font is skipped, so it ends up in neither the list nor
            // the table.
            if (font != null) {
                ToggleModel documentFont = new ToggleModel(fontDict, font);
                addEntry(documentFont);
                fontsByName.set(key, documentFont);
            }
        }
    }

    public final ToggleModel getFont(String font) {
        // A name missing from the table but present in fontDict, such as "F1" added straight to
        // the dictionary, triggers a full reload. A name missing from both throws
        // ArgumentOutOfRangeException.
        if (fontsByName.get(font) == null) {
            // Try to lazy load it
            if (fontDict.containsKey(font))
                loadFonts();

            if (fontsByName.get(font) == null)
                throw new ArgumentOutOfRangeException("Invalid font name");
        }

        return Coercions.castOrNull(fontsByName.get(font), ToggleModel.class);
    }

    @Override
    public final java.lang.Object getLock() {
        return lock;
    }

    @Override
    public final void copyTo(ArrayBase array, int index) {
        // Only Object[] and ToggleModel[] arrays are accepted; any other array type is
        // rejected before anything is written.
        if (ByteStream.getType(array) != Coercions.typeInfo(java.lang.Object[].class) && ByteStream.getType(array) != Coercions.typeInfo(ToggleModel[].class)) {
            throw new ArgumentOutOfRangeException("Array can be only Object[] or FileSpecification[].");
        }

        // Fonts are written in list order, starting at index, so the array needs room for size()
        // elements from that position.
        for (Object item : this) {
            array.setValue((ToggleModel) item, index);
            ++index;
        }

        Document.trimOperationList(null, array);
    }

    public final void addType1Font(String name, String fontName) {
        // Builds a Type1 font dictionary whose Name entry is the same as the resource key it is
        // registered under.
        PdfDictionary pdfFontDict = new BeginPathRecord(Coercions.castOrNull(this.fontDict, PdfObjectSource.class));
        pdfFontDict.setItem("Type", new Name("Font"));
        pdfFontDict.setItem("Subtype", new Name("Type1"));
        pdfFontDict.setItem("BaseFont", new Name(fontName));
        pdfFontDict.setItem("Name", new Name(name));

        // The new dictionary gets a fresh indirect reference from the xref's next object number
        // and is registered through putFont.
        PdfStringObject newRef = PdfObjectFactory.createObjectReference(this.fontDict, this.fontDict.getXref().getNextObjectNumber(), 0, pdfFontDict);
        putFont(name, newRef);
    }

    public final void addEntry(ToggleModel entry) {
        entries.add(entry);
    }

    @Override
    public final ResettableIterator resettableIterator() {
        return new FontIterator(entries);
    }

    @Override
    public final Iterator iterator() {
        return resettableIterator();
    }

    public final boolean containsFont(String font) {
        return fontsByName.get(font) != null;
    }

    @Override
    public final int size() {
        return entries.size();
    }

    public final void putFont(String name, PdfStringObject fontObj) {
        app.forms.engine.fonts.PdfObject font = PdfObjectFactory.getOrCreateFont(fontObj);
        ToggleModel documentFont = new ToggleModel(fontDict, font);

        // An existing dictionary entry under the same name is left in place, but the new wrapper
        // is still appended and replaces the table entry for that name.
        if (!fontDict.containsKey(name))
            fontDict.setItem(name, fontObj);

        addEntry(documentFont);
        fontsByName.set(name, documentFont);
    }

    static final class FontIterator implements ResettableIterator {
        private ResizableList.ListEnumerator<ToggleModel> entryIterator;
        private int index = 0;

        public FontIterator(ResizableList<ToggleModel> list) {
            entryIterator = list.getEnumerator();
        }

        @Override
        public final boolean hasNext() {
            // Each call checks index + 1 with Document.exceedsLimitFor and stops when that returns
            // true. Otherwise it advances index before asking the enumerator.
            if (Document.exceedsLimitFor(null, index + 1)) return false;
            index++;
            return entryIterator.hasNext();
        }

        @Override
        public final java.lang.Object next() {
            // Checks the index that hasNext advanced before returning the current entry.
            Document.ensureWithinLimit(null, index);
            return Coercions.castOrNull(entryIterator.next(), ToggleModel.class);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Rewinds both the enumerator and the counter, so the next pass starts again from the
            // first entry.
            entryIterator.reset();
            index = 0;
        }
    }
}
