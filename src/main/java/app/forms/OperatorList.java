/*
 * Keeps a 1-based list of ContentElement operators parsed from a PDF content stream, or from an
 * array of streams, and writes the whole list back into that object after changes. The list is
 * parsed on first use by ensureOperators. Each public edit funnels into applyChange, which
 * removes, inserts, appends or replaces slots and then calls appendNode to serialize every
 * operator and store the bytes as unfiltered stream data. Between beginUpdate and normalize,
 * writes are only counted and then flushed once. Bulk inputs that Document.exceedsLimitFor rejects
 * are cut to their first four elements.
 */
package app.forms;

import app.pdf.engine.model.nodes.BeginPathRecord;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import java.util.Iterator;
import java.util.List;

public final class OperatorList extends CatalogChangeListener {
    /**
     * Returned by isModified and passed to the parser's setReusable when the operators are first
     * loaded.
     */
    private boolean modified;
    private Object lock2 = new Object();
    /**
     * When non-null, serialize returns these bytes instead of writing the operators out again.
     */
    private byte[] cachedBytes = null;
    /**
     * Either 0 or 1: applyChange resets it to 0 and clear sets it to 1. addAll and insert(int,
     * Iterable) set it back to 1 only when it was 1 beforehand and the added operators pass
     * isWellFormed.
     */
    private int insertState = 0;
    /**
     * Reused by every serialize call, which empties it before writing.
     */
    private app.forms.core.internal.platform.system.io.ByteBuffer2 writer = new app.forms.core.internal.platform.system.io.ByteBuffer2();
    /**
     * Raised by beginUpdate and lowered by normalize and pathKeys; while above zero, appendNode
     * only counts the write it would have made.
     */
    private int batchDepth = 0;
    /**
     * Number of writes deferred during a batch; normalize turns them into a single appendNode once
     * the depth returns to zero.
     */
    private int pendingUpdates = 0;
    /**
     * appendNode holds notifyLock for the whole write and keeps notifying true meanwhile, so
     * concurrent writes run one at a time.
     */
    private Object notifyLock = new Object();
    private boolean notifying = false;
    /**
     * Set by applyChange because element positions may no longer match their slots; it is volatile
     * so reindexIfDirty can test it before taking dirtyLock.
     */
    volatile boolean dirty = false;
    private Object dirtyLock = new Object();
    /**
     * Null until ensureOperators first runs. Slots are 0-based while element positions are
     * 1-based, so slot i holds position i + 1.
     */
    private app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<ContentElement> operators = null;
    private app.stream.StreamListener listener;
    /**
     * Maps each stream the listener is registered on to itself, so attaching the same stream again
     * replaces the registration instead of adding a second one.
     */
    private lib.runtime.core.internal.compat.system.collections.Hashtable2 listenerMap = null;
    /**
     * The resolved content object, either a single stream or an array of streams; null when the
     * list was built without one.
     */
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject document;
    private BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource config;

    /**
     * Casts the object to AbstractPdfObject and passes its getCopy() result as the object source,
     * with the object itself as the content.
     */
    public OperatorList(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject obj) {
        this(((BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject) obj).getCopy(), obj);
    }

    /**
     * A reference is resolved first so document holds the stream or array itself. With a null
     * streamObject no listener is attached, ensureOperators starts from an empty list, and
     * appendNode writes nothing.
     */
    public OperatorList(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource ctx, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject streamObject) {
        OperatorList sent = this;
        // The listener's only step is to return when notifying is set, which appendNode does while
        // it rewrites the stream.
        this.listener = new app.stream.StreamListener() {
            @Override
            public final void onChanged() {
                if (sent.notifying) {
                    return;
                }
            }
        };
        this.listenerMap = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
        if (streamObject != null) {
            if (streamObject.isReference()) {
                streamObject = streamObject.getReference().resolve();
            }
            document = streamObject;
            addDocument(this.document);
        }
        this.config = ctx;
    }

    /**
     * Checks the 1-based index against the operator count, applies the Document limit check, then
     * reads slot num - 1. For example, num 3 reads slot 2. The result is null if that slot does
     * not hold a ContentElement.
     */
    private ContentElement findOperator(int num) {
        if (num <= 0 || num > size()) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        Document.ensureWithinLimit(this.config, num);
        return app.forms.core.util.base.Coercions.castOrNull(ensureOperators().getElement(num - 1), ContentElement.class);
    }

    /**
     * For an array, each entry gets the listener; otherwise the object itself does. attachListener
     * ignores objects without a stream.
     */
    private void addDocument(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject document) {
        if (document.isArray()) {
            Iterator iter = document.asArray().iterator();
            while (iter.hasNext()) {
                attachListener((BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject) iter.next());
            }
            return;
        }
        attachListener(document);
    }

    // changeType: 0 removes, 1 inserts at the elements' positions, 2 appends, 3 replaces in place.
    private void applyChange(Iterable elements, int changeType) {
        ContentElement element;
        ContentElement elemObj;
        switch (changeType) {
            case 0:
                // The count is read only from ObjectList or List inputs. Any other Iterable counts
                // as 0, so nothing is removed, but appendNode still rewrites the stream.
                int removeCount = 0;
                if (elements instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
                    removeCount = ((app.forms.runtime.lang.core.CacheStorage.ObjectList) elements).size();
                } else if (elements instanceof List) {
                    removeCount = ((List) elements).size();
                }
                if (removeCount == 1) {
                    if (elements instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
                        app.forms.runtime.lang.core.CacheStorage.ObjectList list = (app.forms.runtime.lang.core.CacheStorage.ObjectList) elements;
                        Object elemObj2 = list.getAt(0);
                        elemObj = (ContentElement) elemObj2;
                    } else if (!(elements instanceof List)) {
                        elemObj = null;
                    } else {
                        elemObj = (ContentElement) ((List) elements).get(0);
                    }
                    // The element's stored position picks the slot, so it must be current. After
                    // this removal, the positions of later elements stay one too high until
                    // reindexIfDirty renumbers them.
                    ensureOperators().removeAt(elemObj.getPosition() - 1);
                    elemObj.owner = null;
                } else if (removeCount > 1) {
                    // Elements are sorted by position and removed from the highest down, so each
                    // removal leaves the lower slots still to be removed where they were. With
                    // positions 2 and 5 in a list of 6, slot 4 goes first and then slot 1.
                    // Removing slot 1 first would shift the fifth element into slot 3.
                    lib.runtime.core.internal.compat.system.collections.SortedList indexElements = new lib.runtime.core.internal.compat.system.collections.SortedList();
                    for (Object elementObj : elements) {
                        indexElements.add(((ContentElement) elementObj).getPosition(), elementObj);
                    }
                    for (int idx = indexElements.size() - 1; idx >= 0; idx--) {
                        Object obj = indexElements.valueAt(idx);
                        ContentElement element2 = (ContentElement) obj;
                        ensureOperators().removeAt(element2.position - 1);
                        element2.owner = null;
                    }
                }
                appendNode();
                break;
            case 1:
                // As with removal, only ObjectList and List inputs are counted, so any other
                // Iterable inserts nothing.
                int insertCount = 0;
                if (elements instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
                    insertCount = ((app.forms.runtime.lang.core.CacheStorage.ObjectList) elements).size();
                } else if (elements instanceof List) {
                    insertCount = ((List) elements).size();
                }
                if (insertCount == 1) {
                    if (elements instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
                        app.forms.runtime.lang.core.CacheStorage.ObjectList list = (app.forms.runtime.lang.core.CacheStorage.ObjectList) elements;
                        Object elemObj2 = list.getAt(0);
                        element = (ContentElement) elemObj2;
                    } else if (!(elements instanceof List)) {
                        element = null;
                    } else {
                        element = (ContentElement) ((List) elements).get(0);
                    }
                    ensureOperators().insertAt(element.position - 1, element);
                    element.owner = this;
                } else if (insertCount > 1) {
                    // Inserts run in ascending position order, so each element lands at its final
                    // place. Inserting positions 2 and 3 into [a, b, c] gives [a, x, c] after the
                    // first step and then [a, x, y, b, c].
                    lib.runtime.core.internal.compat.system.collections.SortedList indexElements = new lib.runtime.core.internal.compat.system.collections.SortedList();
                    for (Object elementObj : elements) {
                        indexElements.add(((ContentElement) elementObj).position, elementObj);
                    }
                    for (int idx = 0; idx < indexElements.size(); idx++) {
                        Object obj = indexElements.valueAt(idx);
                        ContentElement element2 = (ContentElement) obj;
                        ensureOperators().insertAt(element2.position - 1, element2);
                        element2.owner = this;
                    }
                }
                appendNode();
                break;
            case 2:
                // Appends ignore each element's position and skip nulls.
                for (Object elementObj : elements) {
                    ContentElement element2 = (ContentElement) elementObj;
                    if (element2 != null) {
                        ensureOperators().add(element2);
                        element2.owner = this;
                    }
                }
                appendNode();
                break;
            case 3:
                for (Object elementObj : elements) {
                    ContentElement element2 = (ContentElement) elementObj;
                    // A replacement whose position falls outside 1..size is skipped rather than
                    // raising an error.
                    if (element2 != null && element2.getPosition() > 0 && element2.getPosition() <= ensureOperators().size()) {
                        ensureOperators().setAt(element2.getPosition() - 1, element2);
                        element2.owner = this;
                    }
                }
                appendNode();
                break;
        }
        // These run for every change type, and also for an unknown type, which writes nothing.
        // Callers that want insertState kept at 1 must restore it after this call.
        this.dirty = true;
        this.insertState = 0;
    }

    // False as soon as an operator stands outside a save/restore pair.
    private static boolean isWellFormed(Iterable elements) {
        // Tracks nesting depth. [q, cm, Q] gives depth 1, 1, then 0 on the restore itself, so the
        // result is true. [q, Q, cm] returns false at cm because depth is 0 there. An empty input
        // returns true.
        int depth = 0;
        for (Object elementObj : elements) {
            ContentElement element = (ContentElement) elementObj;
            if (element instanceof ContentElement.SaveState) {
                depth++;
            }
            boolean isRestore = element instanceof ContentElement.RestoreState;
            if (isRestore) {
                depth--;
            }
            if (depth == 0 && !isRestore) {
                return false;
            }
        }
        return true;
    }

    private void attachListener(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject pdfObject) {
        // Only stream objects get a listener. The stream's source is cast to FilteredStream to
        // reach its notifier.
        if (pdfObject.asStream() != null) {
            app.stream.StreamObject streamObject = pdfObject.asStream().getSourceType();
            // An earlier registration is removed before adding again, so each stream holds the
            // listener once.
            if (this.listenerMap.containsKey(streamObject)) {
                ((app.stream.FilteredStream) streamObject).notifier.remove(this.listener);
                this.listenerMap.remove(streamObject);
            }
            ((app.stream.FilteredStream) streamObject).notifier.add(this.listener);
            this.listenerMap.put(streamObject, streamObject);
        }
    }

    private byte[] serialize() {
        byte[] bytes = this.cachedBytes;
        if (bytes != null) {
            return bytes;
        }
        // The shared writer buffer is reset, so each call starts from empty output. Each operator
        // is written in content-stream syntax on a line of its own.
        this.writer.setLength(0L);
        this.writer.setPosition(0L);
        for (Object operatorObj : ensureOperators()) {
            // ISO-8859-1 turns each character in the range 0–255 into exactly one byte.
            byte[] line = (operatorObj.toString() + "\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            this.writer.write(line, 0, line.length);
        }
        return this.writer.toByteArray();
    }

    /**
     * Must be balanced by normalize; until the depth returns to zero, edits change the list but
     * not the stream.
     */
    public final void beginUpdate() {
        this.batchDepth++;
    }

    /**
     * Positions are 1-based and are checked by findOperator.
     */
    @Override
    public final ContentElement get(int index) {
        return findOperator(index);
    }

    public final void addAll(Iterable operators) {
        // Captured before applyChange resets the field, so the final check can see the state from
        // before the call.
        int insertState = this.insertState;
        if (operators instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
            app.forms.runtime.lang.core.CacheStorage.ObjectList objectList = (app.forms.runtime.lang.core.CacheStorage.ObjectList) operators;
            // Over the limit only the first four elements are kept, for both ObjectList and List
            // inputs; other Iterables are passed through as they are.
            if (Document.exceedsLimitFor(this.config, objectList.size())) {
                // Over the limit only the first four operators are taken.
                java.util.ArrayList payload = new java.util.ArrayList();
                operators = payload;
                for (int i = 0; i < 4; i++) {
                    payload.add(objectList.getAt(i));
                }
            }
        } else if (operators instanceof List) {
            List list = (List) operators;
            if (Document.exceedsLimitFor(this.config, list.size())) {
                java.util.ArrayList payload = new java.util.ArrayList();
                operators = payload;
                for (int i = 0; i < 4; i++) {
                    payload.add(list.get(i));
                }
            }
        }
        // New elements are numbered on from the end. With 3 operators, adding two gives positions
        // 4 and 5.
        int nextIndex = size() + 1;
        for (Object contentElement : operators) {
            ((ContentElement) contentElement).setPosition(nextIndex);
            nextIndex++;
        }
        applyChange(operators, 2);
        if (insertState == 1 && isWellFormed(operators)) {
            this.insertState = 1;
        }
    }

    /**
     * Double-checked locking on the volatile dirty flag. Each slot i gets position i + 1, and the
     * flag is cleared only after the loop completes.
     */
    final void reindexIfDirty() {
        if (this.dirty) {
            synchronized (this.dirtyLock) {
                if (this.dirty) {
                    for (int i = 0; i < ensureOperators().size(); i++) {
                        ContentElement element = app.forms.core.util.base.Coercions.castOrNull(ensureOperators().getElement(i), ContentElement.class);
                        element.setPosition(i + 1);
                    }
                    this.dirty = false;
                }
            }
        }
    }

    @Override
    public final void removeAt(int num) {
        // The range is checked here so the getAt below cannot throw its own index exception.
        if (num <= 0 || num > size()) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        java.util.ArrayList nodes = new java.util.ArrayList();
        nodes.add(getAt(num));
        applyChange(nodes, 0);
    }

    /**
     * Returns the same list object this class edits, loading it from the document on first use.
     */
    public final app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<ContentElement> getOperators() {
        return ensureOperators();
    }

    public final boolean isModified() {
        return this.modified;
    }

    /**
     * Starts a new empty list without parsing the document, writes the empty content back at once,
     * and marks insertState as 1.
     */
    @Override
    public final void clear() {
        this.operators = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
        appendNode();
        this.insertState = 1;
    }

    /**
     * Same result as removeAt, except that findOperator also applies the Document limit check.
     */
    public final void delete(int index) {
        if (index <= 0 || index > size()) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        java.util.ArrayList nodes = new java.util.ArrayList();
        nodes.add(findOperator(index));
        applyChange(nodes, 0);
    }

    public final void delete(Iterable operators) {
        // When over the limit, the caller's own list is cut in place to its first four entries
        // before removal. Any other Iterable reaches applyChange with a count of 0.
        if (operators instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
            app.forms.runtime.lang.core.CacheStorage.ObjectList objectList = (app.forms.runtime.lang.core.CacheStorage.ObjectList) operators;
            if (Document.exceedsLimitFor(this.config, objectList.size())) {
                while (objectList.size() > 4) {
                    objectList.removeAt(objectList.size() - 1);
                }
            }
        } else if (operators instanceof List) {
            List list = (List) operators;
            if (Document.exceedsLimitFor(this.config, list.size())) {
                while (list.size() > 4) {
                    list.remove(list.size() - 1);
                }
            }
        }
        applyChange(operators, 0);
    }

    public final void delete(ContentElement[] contentElements) {
        // Over the limit only the first four array entries are removed. The array is wrapped in an
        // ArrayList so applyChange can count it.
        if (Document.exceedsLimitFor(this.config, contentElements.length)) {
            ContentElement[] truncated = new ContentElement[4];
            for (int i = 0; i < 4; i++) {
                truncated[i] = contentElements[i];
            }
            contentElements = truncated;
        }
        java.util.ArrayList nodes = new java.util.ArrayList();
        for (Object contentElement : contentElements) {
            nodes.add(contentElement);
        }
        applyChange(nodes, 0);
    }

    /**
     * Bypasses applyChange, so dirty and insertState are left as they were, but the stream is
     * still rewritten.
     */
    public final void setOperator(int index, ContentElement cs) {
        if (index <= 0 || index > size()) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        Document.ensureWithinLimit(this.config, index);
        // Replaces the slot directly; the new element takes the slot's position and this owner.
        cs.setPosition(index);
        ensureOperators().setAt(index - 1, cs);
        cs.owner = this;
        appendNode();
    }

    /**
     * Case 2 appends at the end whatever the position says; the dirty flag it sets lets
     * reindexIfDirty correct the position later.
     */
    @Override
    public final void add(ContentElement element) {
        element.setPosition(size());
        java.util.ArrayList nodes = new java.util.ArrayList();
        nodes.add(element);
        applyChange(nodes, 2);
    }

    @Override
    public final void insert(int index, ContentElement element) {
        // Allows index n + 1 to insert at the end. With 3 operators, index 4 inserts into slot 3.
        if (index <= 0 || index > size() + 1) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        element.setPosition(index);
        java.util.ArrayList nodes = new java.util.ArrayList();
        nodes.add(element);
        applyChange(nodes, 1);
    }

    public final void insert(int index, Iterable data) {
        // Read before applyChange resets insertState. Note that List is tested before ObjectList
        // here, the reverse of addAll.
        int state = this.insertState;
        if (data instanceof List) {
            List list = (List) data;
            if (Document.exceedsLimitFor(this.config, list.size())) {
                java.util.ArrayList iterable = new java.util.ArrayList();
                data = iterable;
                for (int i = 0; i < 4; i++) {
                    iterable.add(list.get(i));
                }
            }
        } else if (data instanceof app.forms.runtime.lang.core.CacheStorage.ObjectList) {
            app.forms.runtime.lang.core.CacheStorage.ObjectList objectList = (app.forms.runtime.lang.core.CacheStorage.ObjectList) data;
            if (Document.exceedsLimitFor(this.config, objectList.size())) {
                java.util.ArrayList iterable = new java.util.ArrayList();
                data = iterable;
                for (int i = 0; i < 4; i++) {
                    iterable.add(objectList.getAt(i));
                }
            }
        }
        // Positions run from index upward: index 2 with three elements gives 2, 3, 4. Case 1 then
        // inserts them in that order. The index is not range-checked in this overload.
        int j = index;
        for (Object obj : data) {
            ((ContentElement) obj).setPosition(j);
            j++;
        }
        applyChange(data, 1);
        // insertState returns to 1 only for a well-formed block inserted at the front of a list
        // that was already in state 1.
        if (index == 1 && state == 1 && isWellFormed(data)) {
            this.insertState = 1;
        }
    }

    public final void insert(int index, ContentElement[] contentElements) {
        // Truncates like the other bulk methods. No insertState check follows, so after this call
        // it is always 0.
        if (Document.exceedsLimitFor(this.config, contentElements.length)) {
            ContentElement[] truncated = new ContentElement[4];
            for (int i = 0; i < 4; i++) {
                truncated[i] = contentElements[i];
            }
            contentElements = truncated;
        }
        for (ContentElement element : contentElements) {
            element.setPosition(index);
            index++;
        }
        java.util.ArrayList nodes = new java.util.ArrayList();
        for (Object contentElement : contentElements) {
            nodes.add(contentElement);
        }
        applyChange(nodes, 1);
    }

    @Override
    public final app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator<ContentElement> typedIterator() {
        return new OperatorIterator(this);
    }

    @Override
    public final Iterator iterator() {
        return typedIterator();
    }

    /**
     * Visits the operators in list order, through the same iterator and its limit checks.
     */
    public final void accept(XmpVisitor contentVisitor) {
        Iterator<ContentElement> iter = iterator();
        while (iter.hasNext()) {
            iter.next().accept(contentVisitor);
        }
    }

    /**
     * Parses only while operators is null. The field is assigned before parsing, so a call made
     * during parsing gets the partial list instead of starting again.
     */
    final app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<ContentElement> ensureOperators() {
        if (this.operators == null) {
            this.operators = new app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList<>();
            if (this.document != null) {
                app.core.lib.document.model.records.nodes.elements.Action util = new app.pdf.resources.StandardResources();
                util.setReusable(isModified());
                try {
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject pdfObject = this.document;
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource pdfObjectSource = app.forms.core.util.base.Coercions.castOrNull(pdfObject, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class);
                    app.core.lib.document.model.records.nodes.elements.CommandStream commandList = util.buildCommandStream(pdfObject, pdfObjectSource);
                    int size = commandList.size();
                    int position = 1;
                    // Only commands that are NamedContentList become operators, numbered 1, 2, ...
                    // with no gaps. For example, commands [op, other, op] give positions 1 and 2.
                    for (int i = 0; i < size; i++) {
                        app.core.lib.document.model.records.nodes.elements.NamedContentList nodeList = app.forms.core.util.base.Coercions.castOrNull(commandList.getAt(i), app.core.lib.document.model.records.nodes.elements.NamedContentList.class);
                        if (nodeList != null) {
                            ContentElement opr = ContentElement.create(position, nodeList);
                            this.operators.add(opr);
                            opr.owner = this;
                            position++;
                        }
                    }
                } catch (RuntimeException ex) {
                    if (!util.isEnabled()) {
                        throw ex;
                    }
                } finally {
                    cache.CacheRegistry.getInstance().getLargeMapCache().clear();
                }
            }
        }
        return this.operators;
    }

    @Override
    public final void appendNode() {
        // Inside a batch the write is only counted. normalize performs it once when the batch
        // ends.
        if (this.batchDepth > 0) {
            this.pendingUpdates++;
            return;
        }
        synchronized (this.notifyLock) {
            this.notifying = true;
            try {
                if (this.document != null) {
                    // The library's filters only decode, so the operators are stored unfiltered
                    // (type 0: no Filter entry).
                    lib.pdf.engine.core.filters.Filter contentStream = lib.pdf.engine.core.filters.FilterChain.createByType(0);
                                        // The dictionary for the new data is built over the
                                        // document. When the document is not a non-empty array,
                                        // every key of the current stream dictionary is copied in.
                                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary mapNode = new app.pdf.engine.model.nodes.BeginPathRecord(app.forms.core.util.base.Coercions.castOrNull(this.document, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class));
                    if (this.document.asArray() == null || this.document.asArray().getCount() <= 0) {
                        for (String key : (Iterable<String>) this.document.asStream().getKeys()) {
                            mapNode.setItem(key, this.document.asStream().getItem(key));
                        }
                    }
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider content;
                    // For an array, every entry is removed, and each referenced object whose
                    // editor usage count is at most 1 is released from the xref. One new lazy
                    // stream, under the next object number with generation 0, is then added. An
                    // array of three streams therefore ends up holding a single stream with all
                    // operators.
                    if (this.document.isArray()) {
                        while (this.document.asArray().getCount() > 0) {
                            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject reference = this.document.asArray().getNodeAt(0).getReference();
                            this.document.asArray().removeAt(0);
                            if (reference != null) {
                                // The engine document is looked up from the object source's
                                // context under the EngineDocument attribute.
                                engine.document.PdfDocument pdfDocument = (engine.document.PdfDocument) this.config.getContext().getAttribute("EngineDocument");
                                if (pdfDocument.getEditor().getUsageCount(reference.getObjectNumber()) <= 1) {
                                    reference.getXref().releaseObject(reference);
                                    pdfDocument.getEditor().clearUsage(reference.getObjectNumber());
                                }
                            }
                        }
                        content = new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream(app.forms.core.util.base.Coercions.castOrNull(this.document, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class));
                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource pdfObjectSource = app.forms.core.util.base.Coercions.castOrNull(this.document, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class);
                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject destinationObject = app.forms.pdf.engine.factory.PdfObjectFactory.createObjectReference(pdfObjectSource, pdfObjectSource.getXref().getNextObjectNumber(), 0, content);
                        this.document.asArray().addAll(destinationObject);
                    } else {
                        content = this.document.asStream();
                    }
                    // setData takes the length from the stream's position, so the data is written
                    // into a new buffer that is left at its end.
                    byte[] data = serialize();
                    app.forms.core.internal.platform.system.io.ByteBuffer2 rawData = new app.forms.core.internal.platform.system.io.ByteBuffer2();
                    rawData.write(data, 0, data.length);
                    // The filter of type 0, the rebuilt dictionary and the serialized bytes
                    // replace the stream's data.
                    content.getSourceType().setData(contentStream, mapNode, rawData);
                }
            } finally {
                // Cleared even if the write throws, so later listener calls are not skipped for
                // good.
                this.notifying = false;
            }
        }
    }

    @Override
    public final ContentElement getAt(int index) {
        // Same 1-based range as findOperator, but it throws IndexOutOfRangeException and applies
        // no Document limit check.
        if (index <= 0 || index > size()) {
            throw new app.forms.runtime.core.system.IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
        }
        return app.forms.core.util.base.Coercions.castOrNull(ensureOperators().getElement(index - 1), ContentElement.class);
    }

    @Override
    public final int size() {
        // Calling this parses the document on first use, as every range check does.
        return ensureOperators().size();
    }

    @Override
    public final String toString() {
        // Each operator is added through PdfObjectUtils.appendEvaluationLine, unlike serialize,
        // which writes raw lines with newlines.
        StringBuilder builder = new StringBuilder();
        Iterator<ContentElement> iter = iterator();
        while (iter.hasNext()) {
            engine.document.PdfObjectUtils.appendEvaluationLine(builder, iter.next().toString());
        }
        return builder.toString();
    }

    @Override
    public final void pathKeys() {
        // Lowers the batch depth without flushing. Deferred writes stay counted until a later
        // normalize brings the depth to zero.
        this.batchDepth--;
    }

    @Override
    public final void normalize() {
        // Once the depth reaches zero, a single appendNode covers all deferred edits. After
        // beginUpdate and three adds, pendingUpdates is 3, and normalize writes once and resets
        // the count.
        this.batchDepth--;
        if (this.batchDepth == 0 && this.pendingUpdates > 0) {
            appendNode();
            this.pendingUpdates = 0;
        }
    }

    /**
     * hasNext, not next, moves the cursor, so each hasNext call steps one element forward and next
     * returns the element at the current cursor.
     */
    static final class OperatorIterator implements app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator {
        /**
         * Starts at -1, before the first element.
         */
        private int index = -1;
        private OperatorList owner;

        public OperatorIterator(OperatorList owner) {
            this.owner = owner;
        }

        @Override
        public final void dispose() {
            // Disposing the iterator resets only the iterator state; the owning list is kept.
            reset();
        }

        @Override
        public final boolean hasNext() {
            // index + 2 is the 1-based position of the element about to be reached. For size 2,
            // the cursor goes from -1 to 0 (true), from 0 to 1 (true), then to 2 (false), leaving
            // the index equal to the size.
            return !Document.exceedsLimitFor(this.owner.config, this.index + 2) && this.owner.size() != 0 && ++this.index < this.owner.size();
        }

        @Override
        public final Object next() {
            // Before any hasNext the cursor is -1 and next returns null. Otherwise index + 1
            // converts the cursor to the 1-based position findOperator expects.
            if (this.index >= 0) {
                Document.ensureWithinLimit(this.owner.config, this.index);
                return this.owner.findOperator(this.index + 1);
            }
            return null;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Returns the cursor to before the first element, so the next hasNext starts again at
            // position 1.
            this.index = -1;
        }
    }
}
