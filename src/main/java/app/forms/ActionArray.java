/*
 * Exposes the actions stored under an action's "Next" entry as an iterable, sized collection. The
 * constructor reads "Next" once. Each call to iterator() or resettableIterator() builds a new
 * cursor over that stored object and turns each dictionary into a PdfAction. copyTo drains such an
 * iterator into a caller's array. Without a "Next" entry, size() uses the actions list, or returns
 * 0 when that list is null.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import java.util.Iterator;

public final class ActionArray implements PdfFieldIterable {

    /**
     * Cursor over either an array of action dictionaries or a single dictionary, which counts as
     * one element.
     */
    static final class ActionArrayIterator implements ResettableIterator {

        public ActionArrayIterator(PdfObject obj) {
            this.array = obj;
        }

        /**
         * Advances the cursor itself, so each next() must follow exactly one hasNext(); calling it
         * twice skips an entry. With three entries the index goes -1→0, 1 and 2, returning true
         * each time, then 3, returning false. The Document limit check runs first and, when it
         * trips, ends iteration without moving the index.
         */
        @Override
        public final boolean hasNext() {
            PdfObjectSource doc = Coercions.castOrNull((Object)array, PdfObjectSource.class);
            if (Document.exceedsLimitFor(doc, index + 2)) {
                return false;
            }
            index++;
            return index < (array.isBoolean() ? array.asArray().getCount() : 1);
        }

        @Override
        public final Object next() {
            Document.ensureWithinLimit(Coercions.castOrNull((Object)array, PdfObjectSource.class), index + 1);
            return PdfAction.fromDictionary((array.isBoolean() ? array.asArray().getNodeAt(index) : array).asDictionary());
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * -1 means before the first element; reset() returns here so the same cursor can iterate
         * again.
         */
        private int index = -1;
        @Override
        public final void reset() {
            this.index = -1;
        }

        private PdfObject array;
    }

    @Override
    public final ResettableIterator resettableIterator() {
        return new ActionArrayIterator(this.nextAction);
    }

    @Override
    public final Object getLock() {
        return this.lock;
    }

    /**
     * Rejects a null target or one whose backing array is neither PdfAction[] nor exactly
     * Object[], then writes one action per slot starting at index.
     */
    @Override
    public final void copyTo(ArrayBase array, int index) {
        if (array == null || !(ArrayBase.getInnerArray(array) instanceof PdfAction[]) &&
            Coercions.typeInfo(ArrayBase.getInnerArray(array).getClass()) !=
            Coercions.typeInfo(Object[].class))
            throw new ArgumentOutOfRangeException("Array can be only Object[] or PdfAction[].");
        for (Iterator it = this.iterator(); it.hasNext(); index++)
            array.setValue((PdfAction)it.next(), index);
    }

    public final void delete(int index) {
    }

    public final void delete() {
    }

    @Override
    public final int size() {
        if (this.nextAction != null)
            return this.nextAction.asArray() != null ? this.nextAction.asArray()
                .getCount() : 1;
        return this.actions != null ? this.actions.size() : 0;
    }

    ActionArray(PdfAction action) {
        this.firstAction = action;
        if (action != null && action.getDictionary() != null &&
            action.getDictionary().containsKey("Next"))
            nextAction = action.getDictionary().getValueOf("Next");
    }

    private ResizableList<PdfAction> actions;

    private Object lock = new Object();

    private PdfAction firstAction;

    private PdfObject nextAction;

    @Override
    public final Iterator iterator() {
        return this.resettableIterator();
    }

}
