/*
 * Reads and edits the document outline tree kept under the catalog's Outlines key, whose items
 * form sibling lists linked through First, Last, Prev and Next entries. Iteration walks the
 * top-level chain from First along Next and wraps each item in an OutlineItemCollection. Deletion
 * either drops the Outlines entry outright or removes an item by trimmed title at any depth,
 * relinking its neighbours and releasing it from the cross-reference table. getOrCreateOutlines
 * adds the dictionary on first use and returns a reference to it.
 */
package app.forms;

import engine.document.DocumentHandle;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

import static app.forms.core.util.base.Coercions.castOrNull;

public final class OutlineTree implements Iterable<OutlineItemCollection> {
    /**
     * Taken from the root destination's page in the constructor; used for the catalog and for each
     * iterated item.
     */
    DocumentHandle document;
    private PdfDestination root;
    private Object lock = new Object();

    @Override
    public final ResettableIterator iterator() {
        // Each new iterator reads the Outlines dictionary at creation; when there is none, it
        // yields nothing.
        return new OutlineIterator(getOutlines(), document);
    }

    /**
     * Removes only the catalog entry; the item objects themselves are not released here.
     */
    public final void delete() {
        document.getCatalog().asDictionary().remove("Outlines");
    }

    public final void delete(String name) {
        PdfDictionary outlines = getOutlines();
        if (outlines != null) {
            removeByTitle(outlines, name);
        }
    }

    /** The catalog's Outlines dictionary, or null when the document has no outlines. */
    private PdfDictionary getOutlines() {
        PdfObject outlines = document.getCatalog().asDictionary().getValueOf("Outlines");
        return outlines == null ? null : outlines.asDictionary();
    }

    /**
     * Searches depth-first: each item's own children are searched before its title is tested. At
     * each level only the first matching item is removed, because the loop breaks after it.
     * Siblings after that item, and their children, are not visited, so of two siblings titled "A"
     * the second stays.
     */
    static void removeByTitle(PdfDictionary outlines, String title) {
        PdfStringObject current = castOrNull(outlines.getItem("First"), IndirectReference.class);
        while (current != null) {
            removeByTitle(current.asDictionary(), title);

            // The stored title is trimmed before comparing, while the requested name is used as
            // given. An item without a string Title is skipped.
            if (castOrNull(current.asDictionary().getItem("Title"), PdfString.class) != null && StringUtils2.equalsSafe(StringUtils2.trimWhitespace(current.asDictionary().getItem("Title").asString().getText()), title)) {
                PdfObject prev = castOrNull(current.asDictionary().getItem("Prev"), PdfStringObject.class);
                PdfObject next = castOrNull(current.asDictionary().getItem("Next"), PdfStringObject.class);

                // Relinks the neighbours around the removed item and moves the parent's First or
                // Last when the item was at an end. For an only child, with neither neighbour
                // present, the parent's First and Last are removed.
                if (prev != null && next != null) {
                    prev.asDictionary().putItem("Next", next);
                    next.asDictionary().putItem("Prev", prev);
                } else if (prev == null && next != null) {
                    next.asDictionary().remove("Prev");
                    outlines.asDictionary().putItem("First", next);
                } else if (prev != null && next == null) {
                    prev.asDictionary().remove("Next");
                    outlines.asDictionary().putItem("Last", prev);
                } else {
                    outlines.asDictionary().remove("First");
                    outlines.asDictionary().remove("Last");
                }

                castOrNull(current.asDictionary().getItem("Next"), PdfStringObject.class);
                // The removed item is released to the cross-reference table after its neighbours
                // and parent have been relinked.
                outlines.getXref().releaseObject(current);

                break;
            }

            current = castOrNull(current.asDictionary().getItem("Next"), PdfStringObject.class);
        }
    }

    final PdfStringObject getOrCreateOutlines(PdfObjectSource source) {
        PdfDictionary catalog = document.getCatalog().asDictionary();
        // Adds the dictionary only when the key is missing, so repeated calls return the same
        // reference.
        if (!catalog.containsKey("Outlines")) {
            PdfDictionary tree = new BeginPathRecord(source);
            tree.setItem("Type", new Name("Outlines"));
            // Registered as an indirect object under the next free object number, with generation
            // 0.
            catalog.putItem("Outlines", PdfObjectFactory.createObjectReference(source, source.getXref().getNextObjectNumber(), 0, tree));
        }

        return catalog.getValueOf("Outlines").getReference();
    }

    OutlineTree(PdfDestination root) {
        this.document = root.getPage();
        this.root = root;
    }

    /**
     * hasNext does the advancing: the first call reads First, and each later call follows Next and
     * increments index. Callers must call hasNext once before each next, because a second hasNext
     * without next skips an item.
     */
    static final class OutlineIterator implements ResettableIterator {
        private PdfDictionary dictionary;
        private DocumentHandle document;
        private PdfStringObject current = null;
        private int index = 0;
        private boolean started = false;

        @Override
        public final boolean hasNext() {
            if (!started) {
                if (dictionary == null)
                    return false;
                current = castOrNull(dictionary.getItem("First"), PdfStringObject.class);
                started = true;
            } else {
                // Stops before stepping to position index + 1 when Document.exceedsLimitFor
                // reports the limit for this dictionary; the First item is at index 0.
                if (Document.exceedsLimitFor(dictionary, index + 1))
                    return false;
                current = castOrNull(current.asDictionary().getItem("Next"), PdfStringObject.class);
                index++;
            }
            return current != null;
        }

        @Override
        public final Object next() {
            // Checks the current index against the same limit before wrapping the item.
            Document.ensureWithinLimit(dictionary, index);
            OutlineItemCollection li = new OutlineItemCollection(current);
            li.dictionary = document;
            return li;
        }

        @Override
        public final void remove() { throw new UnsupportedOperationException(); }

        /**
         * Returns to the unstarted state, so the next hasNext reads First again and sees any
         * changes to the chain.
         */
        @Override
        public final void reset() {
            started = false;
            current = null;
            index = 0;
        }

        public OutlineIterator(PdfDictionary outlines, DocumentHandle document) {
            this.document = document;
            this.dictionary = outlines;
        }
    }
}
