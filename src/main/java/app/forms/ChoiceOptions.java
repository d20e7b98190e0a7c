/*
 * Exposes the entries of a shared AbstractOptionHolder as NodeRef wrappers, which can be addressed
 * 1-based by position, looked up by name or walked with a resettable iterator. Every read by
 * position first calls Document.ensureWithinLimit with the 1-based position and then wraps the
 * holder's fieldAt result.
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class ChoiceOptions implements Iterable {
    private Object lock = new Object();
    private AbstractOptionHolder source;

    ChoiceOptions(AbstractOptionHolder optionSource) {
        this.source = optionSource;
    }

    final void addOption(PdfDictionary pdfDictionary) {
        this.source.setDictionary(pdfDictionary);
        this.source.flushOptions();
    }

    public final NodeRef optionAt(int i) {
        return getOptionAt(i);
    }

    /**
     * Valid positions run from 1 to size(). With three options, 0 and 4 throw while 1 to 3 pass,
     * and with no options every index throws.
     */
    public final NodeRef getOptionAt(int i) {
        if (i <= 0 || i > size()) {
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the options count.");
        }
        Document.ensureWithinLimit(this.source, i);
        return new NodeRef(this.source.fieldAt(i));
    }

    @Override
    public final ResettableIterator iterator() {
        return new OptionIterator(this.source);
    }

    public final NodeRef optionNamed(String name) {
        return findOption(name);
    }

    public final int size() {
        return this.source.count();
    }

    /**
     * Returns null for an unknown name instead of throwing, unlike getOptionAt.
     */
    public final NodeRef findOption(String name) {
        FieldStateCheck findState = this.source.findField(name);
        return findState == null ? null : new NodeRef(findState);
    }

    static final class OptionIterator implements ResettableIterator {
        private int index = -1;
        private AbstractOptionHolder source;

        public OptionIterator(AbstractOptionHolder optionSource) {
            this.source = optionSource;
        }

        @Override
        public final boolean hasNext() {
            // The cursor moves forward here rather than in next(), so each next() must follow
            // exactly one hasNext(). The value index + 2 is the 1-based position about to be
            // reached, for example 1 from the starting index of -1.
            if (Document.exceedsLimitFor(this.source, this.index + 2)) {
                return false;
            }
            return ++this.index < this.source.count();
        }

        // Entries are addressed 1-based, hence the offset from the 0-based index.
        @Override
        public final Object next() {
            Document.ensureWithinLimit(this.source, this.index + 1);
            return new NodeRef(this.source.fieldAt(this.index + 1));
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Resets the cursor to -1 so that the following hasNext() starts again at position 1.
            this.index = -1;
        }
    }
}
