/*
 * Keeps a document's pages as a list numbered from 1. Pages are read from a page tree node
 * (pagesArray) and wrapped in Page objects on first access; pageList holds one slot per page in
 * the same order, and pageCache keeps the first Page seen for each number. Adding and inserting
 * create a page in the tree, can copy another page's dictionary, contents, inherited resources and
 * media box into it, and then register its form-field annotations with the document. Deleting
 * removes the page from the tree and from pageList together, so both stay the same length. After
 * dispose, methods that call checkNotDisposed throw.
 */
package app.forms;

import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import android.util.Log;

import java.util.Iterator;

public final class PageCollection implements app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable {
    /**
     * Returned by getSyncRoot; getPageInternal itself locks on document, not on this object.
     */
    private Object syncRoot = new Object();
    /**
     * Index is page number minus one; a null slot means that page has not been wrapped yet. Every
     * add, insert and delete changes this list and pagesArray together so the indexes keep
     * matching.
     */
    private java.util.ArrayList<Page> pageList;
    /**
     * Page tree node that is the source of truth for the page count and for the raw page items.
     */
    private pdf.catalog.PdfArray pagesArray;
    Document document;
    /**
     * Keyed by page number. getPageInternal only stores a page for a number that is not yet
     * present, and no method here removes entries except dispose, which clears the whole table.
     */
    lib.runtime.core.internal.compat.system.collections.Hashtable2<Integer, Page> pageCache = new lib.runtime.core.internal.compat.system.collections.Hashtable2<>();
    private boolean disposed = false;

    /**
     * The destination must itself be the Document. pagesArray is set before initPageList because
     * size() reads it.
     */
    PageCollection(PdfDestination namedTarget) {
        super();
        pagesArray = namedTarget.getPage().getPages();
        document = (Document) namedTarget;
        initPageList();

    }

    /**
     * Appends a page at the end and returns it. With a null source page the new page stays blank;
     * otherwise the source is copied into it, and the page's cached attributes and content builder
     * are refreshed so later drawing uses the copied resources and contents.
     */
    private Page createPage(Page blankPortface, PageCopier pageDuplicator) {
        checkNotDisposed();

        // Taken before addPage raises the count, so with 3 pages the new page gets number 4.
        int pageNumber = size() + 1;
        pdf.catalog.Page2 catalogPage = pagesArray.addPage();

        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject pageRef = app.forms.core.util.base.Coercions.castOrNull(catalogPage, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject.class);
        if (blankPortface != null) {
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject pageDict = pageRef;
            copyPageContent(blankPortface, pageDict,
                    pageDuplicator);
            pdf.catalog.Page pdPageObj = app.forms.core.util.base.Coercions.castOrNull(catalogPage.getPageAttributes(), pdf.catalog.Page.class);
            // Drops attributes cached before the copy, so the next reads see the copied
            // dictionary.
            pdPageObj.clearCache();

            app.pdf.resources.ContentBuilderImpl annotParams = app.forms.core.util.base.Coercions.castOrNull(catalogPage.getContentBuilder(), app.pdf.resources.ContentBuilderImpl.class);
            annotParams.setResources(catalogPage.getPageAttributes().getResources());
            annotParams.setObjectList(catalogPage.getPageAttributes().getContents());
        }

        // The wrapper is put at the last index, so the getPage call below returns this same object
        // and numbers and caches it.
        Page newPage = new Page(catalogPage);
        newPage.state = document;
        pageList.add(newPage);
        attachAnnotations(getPage(pageNumber));
        newPage.setPageNumber(pageNumber);
        return newPage;
    }

    /**
     * Adds to d2 each key of d1 that d2 lacks and recurses where both hold a dictionary under the
     * same key. For any other shared key, d2 keeps its own value. Example: d1 {Font:{F1},
     * XObject:{X1}} and d2 {Font:{F2}} leave d2 as {Font:{F2, F1}, XObject:{X1}}.
     */
    private void mergeDictionaries(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary d1, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary d2) {
        for (String key : (app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable<String>) d1.getKeys()) {
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject value = d1.getItem(key);
            if (d2.containsKey(key)) {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject value2 = d2.getItem(key);
                if (value.isDictionary() && value2.isDictionary()) {
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary dict1 = app.forms.core.util.base.Coercions.castOrNull(value, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class);
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary dict2 = app.forms.core.util.base.Coercions.castOrNull(value2, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class);
                    if (dict1 != null && dict2 != null)
                        mergeDictionaries(dict1, dict2);
                }
            } else {
                d2.setItem(key, value);
            }
        }
    }

    /**
     * Registers the page's form fields with the document. An annotation whose dictionary has both
     * T and FT counts as a field. One without them is used only if its Parent is a reference to a
     * dictionary with T and FT; all other annotations are skipped.
     */
    private void attachAnnotations(Page page) {
        for (Annotation2 annotation : (Iterable<Annotation2>) page.newContentBuilder()) {
            if (annotation.getDictionary().containsKey("T") && annotation.getDictionary().containsKey("FT")) {
                ConversionSettings formFieldNode = new ConversionSettings(annotation.getAnnotationObject(), document);
                // Climbs to the topmost ancestor, so the root of the field tree is what gets
                // added, not the widget itself.
                for (; ; ) {
                    if (formFieldNode.getParent() == null) break;
                    formFieldNode = formFieldNode.getParent();
                }
                document.getNamedTarget().addField(formFieldNode);
            } else if (annotation.getDictionary().getItem("Parent") != null) {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject annotationRef = app.forms.core.util.base.Coercions.castOrNull(annotation.getDictionary().getItem("Parent"), BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject.class);
                if (annotationRef != null) {
                    BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary parentAnnotation = app.forms.core.util.base.Coercions.castOrNull(annotationRef.getValue(), BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject.class).asDictionary();
                    if (parentAnnotation.containsKey("T") && parentAnnotation.containsKey("FT")) {
                        ConversionSettings formFieldNode = new ConversionSettings(annotationRef, document);
                        for (; ; ) {
                            if (formFieldNode.getParent() == null) break;
                            formFieldNode = formFieldNode.getParent();
                        }
                        document.getNamedTarget().addField(formFieldNode);
                    }
                }
            }
        }
    }

    /**
     * Fills one null slot per page so getPageInternal can use set on any index and wrap pages only
     * when asked.
     */
    private void initPageList() {
        pageList = new java.util.ArrayList<>();
        for (int i = 0; i < size(); i++)
            pageList.add(null);
    }

    /**
     * Copies the source page's dictionary into destination, except Parent and B, with special
     * handling for Contents. It then fills in inherited Resources and finally writes the source's
     * media box.
     */
    private void copyPageContent(Page source, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject destination, PageCopier duplicate)
    {
        PageCopier copier = duplicate;
        // Callers in this class always pass the document's copier; this fallback builds one over
        // the page tree.
        if (copier == null) {
            copier = new PageCopier(app.forms.core.util.base.Coercions.castOrNull(pagesArray, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class));
        }

        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject sourceStringDict = app.forms.core.util.base.Coercions.castOrNull(source.pdPage, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject.class);
        // Read from the wrapper before any copying; it is written last, so it replaces any
        // MediaBox entry copied from the dictionary.
        Rect mediaBox = source.getMediaBox();

        copier.redirectReferrers(sourceStringDict.getXref(), sourceStringDict.getObjectNumber(), sourceStringDict.getGeneration(), destination);

        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary sourceDict = sourceStringDict.asDictionary();

        for (String key : (app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable<String>) sourceDict.getKeys()) {
            // Parent is skipped so the destination keeps its own place in the page tree.
            if (!"Parent".equals(key) && !"B".equals(key)) {
                if ("Contents".equals(key)) {
                    // A single content stream is written into the stream the destination already
                    // holds under Contents.
                    if (sourceDict.getItem(key).asStream() != null) {
                        copier.copyStreamData(sourceDict.getItem(key).asStream(), destination.asDictionary().getItem(key).asStream());
                        continue;
                    } else if (sourceDict.getItem(key).asArray() != null) {
                        // An array of contents is rebuilt. Each stream item gets a new lazy stream
                        // registered as an object under the next free object number with
                        // generation 0, and its data is copied into that stream. Other items are
                        // copied as they are, and the new array replaces the destination's
                        // Contents.
                        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode arrayWrapper = new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper(app.forms.core.util.base.Coercions.castOrNull(destination, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class));
                        for (BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject item : (Iterable<BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject>) sourceDict.getItem(key).asArray()) {
                            if (item.asStream() != null) {
                                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream dstLambdaStream = new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream(app.forms.core.util.base.Coercions.castOrNull(destination, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class));

                                /*Assigning reference to objectlist*/
                                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject objRef = app.forms.pdf.engine.factory.PdfObjectFactory.createObjectReference(
                                        app.forms.core.util.base.Coercions.castOrNull(destination, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class),
                                        app.forms.core.util.base.Coercions.castOrNull(destination, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class).getXref().getNextObjectNumber(), 0, dstLambdaStream);

                                arrayWrapper.append(objRef);
                                copier.copyStreamData(item.asStream(), objRef.asStream());
                            } else {
                                arrayWrapper.append(copier.copy(item));
                            }
                        }
                        destination.asDictionary().putItem(key, arrayWrapper);
                        continue;
                    }
                }

                // Every other entry, including a Contents value that is neither a stream nor an
                // array, is deep-copied through the copier.
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject copyObject = copier.copy(sourceDict.getItem(key));
                destination.asDictionary().putItem(key, copyObject);
            }
        }

        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary dstDict = destination.asDictionary();
        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary rsrc = sourceStringDict.asDictionary();

        // Without own resources the page takes the nearest ones inherited from its parents
        BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject r = null;
        if (rsrc.containsKey("Resources") == false) {
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary temp = rsrc;
            // Walks up Parent links until a node has Resources, or until a link is missing or does
            // not point to a dictionary. Example: page without Resources, its Pages node without,
            // the root with them: the root's are copied.
            while (temp.getItem("Parent") != null && ((temp = app.forms.core.util.base.Coercions.castOrNull(temp.getItem("Parent").getReference().getValue(), BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary.class)) != null)) {
                if (temp.containsKey("Resources")) {
                    r = copier.copyValue(temp.getItem("Resources"), true);
                    break;
                }
            }
            // r stays null when no ancestor has Resources; the destination is then left as it is.
            if (r != null) {
                if (dstDict.containsKey("Resources"))
                {
                    mergeDictionaries(r.asDictionary(), dstDict.getItem("Resources").asDictionary());
                    dstDict.putItem("Resources", r);
                } else {
                    dstDict.setItem("Resources", r);
                }
            }
        }

        // Written as left, bottom, right, top; a box with left 0, bottom 0, right 612, top 792
        // becomes [0 0 612 792].
        destination.asDictionary().putItem("MediaBox",
                new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper(
                        app.forms.core.util.base.Coercions.castOrNull(destination, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource.class),
                        new BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject[]
                                {
                                        new doc.pdf.engine.model.nodes.EmfPlusPathCodec(mediaBox.getLeft()),
                                        new doc.pdf.engine.model.nodes.EmfPlusPathCodec(mediaBox.getBottom()),
                                        new doc.pdf.engine.model.nodes.EmfPlusPathCodec(mediaBox.getRight()),
                                        new doc.pdf.engine.model.nodes.EmfPlusPathCodec(mediaBox.getTop())
                                }
                ));
    }

    private void checkNotDisposed() {
        if (disposed) throw new app.forms.runtime.core.system.ObjectDisposedException("PageCollection");
    }

    /**
     * Accepts only 1 to size(); with 5 pages, 0 and 6 throw. The document's limit is checked
     * before the page is built.
     */
    private Page fetchPage(int ordinalPageNumber) {
        if (ordinalPageNumber <= 0 || ordinalPageNumber > size())
            throw new app.forms.runtime.core.system.IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the pages count.");

        Document.ensureWithinLimit(document, ordinalPageNumber);

        return getPageInternal(ordinalPageNumber);
    }

    /**
     * Same steps as createPage, but the tree page is inserted at the given position. The page
     * number is set through the getPage call rather than directly.
     */
    private Page insertPageInternal(int ordinalPageNumber, Page page, PageCopier pageDuplicator) {
        checkNotDisposed();

        pdf.catalog.Page2 catalogPage = pagesArray.insertPage(ordinalPageNumber);

        if (page != null) {
            BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject pageDict = (app.forms.core.util.base.Coercions.castOrNull(catalogPage, BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject.class));
            copyPageContent(page, pageDict, pageDuplicator);
            pdf.catalog.Page pdPageObj = app.forms.core.util.base.Coercions.castOrNull(catalogPage.getPageAttributes(), pdf.catalog.Page.class);
            pdPageObj.clearCache();

            app.pdf.resources.ContentBuilderImpl annotParams = app.forms.core.util.base.Coercions.castOrNull(catalogPage.getContentBuilder(), app.pdf.resources.ContentBuilderImpl.class);
            annotParams.setResources(catalogPage.getPageAttributes().getResources());
            annotParams.setObjectList(catalogPage.getPageAttributes().getContents());
        }

        Page newPage = new Page(catalogPage);
        newPage.state = document;
        // Shifts later slots up to match the tree insert: inserting at 2 into 4 pages moves old
        // pages 2 to 4 to indexes 2 to 4, now numbers 3 to 5. Their stored numbers are updated
        // only when they are fetched again.
        pageList.add(ordinalPageNumber - 1, newPage);
        attachAnnotations(getPage(ordinalPageNumber));
        return newPage;
    }

    public final Page getPage(int pageNum) {
        checkNotDisposed();
        return fetchPage(pageNum);
    }

    public final Object getSyncRoot() {
        checkNotDisposed();
        return syncRoot;
    }

    @Override
    public final void copyTo(app.forms.common.runtime.interop.system.core.ArrayBase array, int ordinalIndex) {
        checkNotDisposed();
        if ((app.forms.core.util.base.Coercions.typeInfo(app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(array).getClass()) != app.forms.core.util.base.Coercions.typeInfo(Object[].class)))
            if (app.forms.core.util.base.Coercions.typeInfo(app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(array).getClass()) != app.forms.core.util.base.Coercions.typeInfo(Page[].class))
                throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Array can be only Object[] or Page[].");

        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            array.setValue((Page) iterator.next(), ordinalIndex++);
        }

        Document.trimOperationList(document, array);
    }

    /**
     * Runs only once; it drops the document, tree and lists so later checked calls throw
     * ObjectDisposedException.
     */
    final void dispose() {
        if (!disposed) {
            document = null;
            pagesArray = null;
            pageList = null;

            pageCache.clear();
            pageCache = null;

            disposed = true;
        }
    }

    /**
     * Always removes page 1 until none remain, so every call removes the current first page.
     */
    public final void delete() {
        checkNotDisposed();

        while (size() > 0) {
            delete(1);
        }
    }

    /**
     * No range check here; the tree page is removed first, then the matching slot, so both shrink
     * by one.
     */
    public final void delete(int ordinalPageNumber) {
        checkNotDisposed();

        pagesArray.removePage(ordinalPageNumber);

        pageList.remove(ordinalPageNumber - 1);
    }

    /**
     * Duplicates are dropped and the numbers sorted. Pages are deleted from highest to lowest so
     * earlier deletions don't shift numbers still to delete: {2,5,2} on 6 pages deletes 5, then 2.
     */
    public final void delete(int[] ordinalPageNumbers) {
        checkNotDisposed();
        java.util.ArrayList<Integer> items = new java.util.ArrayList<>();
        for (int pageIndex : ordinalPageNumbers) {
            if (items.indexOf(pageIndex) == -1)
                items.add(pageIndex);
        }

        java.util.Collections.sort(items);
        for (int i = items.size() - 1; i >= 0; i--) {

            int pageIndex = items.get(i);

            // Checked against the current count just before each delete, so for [0,3] page 3 is
            // already gone when 0 throws.
            if (pageIndex > size() || pageIndex <= 0)
                throw new app.forms.runtime.core.system.BaseException("Invalid page index");

            delete(pageIndex);
        }
    }

    /**
     * A null source makes createPage add a blank page, which is then the last one.
     */
    public final Page addBlankPage() {
        checkNotDisposed();
        addPage(
                app.forms.core.util.base.Coercions.castOrNull(null, Page.class)
        );
        return getPage(size());
    }

    public final Page insert(int ordinalPageNumber) {
        checkNotDisposed();

        // Position one past the end is treated as an append; other positions go through
        // insertPageInternal.
        if (ordinalPageNumber == size() + 1)
            return addBlankPage();

        insert(ordinalPageNumber, (Page) null);
        return getPage(ordinalPageNumber);
    }

    public final Page insert(int ordinalPageNumber, Page source) {
        checkNotDisposed();
        // Uses the document's shared page copier for the copy.
        return insertPageInternal(ordinalPageNumber, source, ((FontRegistry) document).getPages());
    }

    /**
     * Inserts the pages in source order from the given position, one after another. A non-Page
     * item throws after the items before it have been inserted.
     */
    public final void insert(int ordinalPageNumber, app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable pdfDocument) {
        checkNotDisposed();

        PageCopier duplicator = ((FontRegistry) document).getPages();

        Iterable source = pdfDocument;
        // Inserting this collection into itself is done from a snapshot, since each insert would
        // otherwise change the pages being iterated.
        if (pdfDocument == this) {
            java.util.ArrayList<Object> clone = new java.util.ArrayList<>();
            Iterator iterator = pdfDocument.iterator();
            while (iterator.hasNext()) {
                clone.add(iterator.next());
            }

            source = clone;
        }

        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (!(obj instanceof Page))
                throw new app.forms.runtime.core.system.BaseException("List contains object of invalid type");

            insertPageInternal(ordinalPageNumber++, app.forms.core.util.base.Coercions.castOrNull(obj, Page.class), duplicator);
        }
    }

    public final void insert(int ordinalPageNumber, Page[] pages) {
        checkNotDisposed();

        // One copier serves the whole batch.
        PageCopier duplicator = ((FontRegistry) document).getPages();

        for (Page page : pages)
            insertPageInternal(ordinalPageNumber++, page, duplicator);
    }

    /**
     * Each call returns a new iterator placed before page 1.
     */
    public final app.forms.runtime.lang.core.CacheStorage.ResettableIterator iterator_2() {
        checkNotDisposed();
        return new PageIterator(this);
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    /**
     * index is the zero-based position of the last page handed out, or -1 before the first.
     * hasNext itself advances index, so it must be called exactly once before each next; a second
     * call skips a page.
     */
    static final class PageIterator implements app.forms.runtime.lang.core.CacheStorage.ResettableIterator {
        private PageCollection collection;
        private int index = -1;

        public PageIterator(PageCollection pageCollection1) {
            super();
            collection = pageCollection1;
        }

        @Override
        public final boolean hasNext() {
            // index + 2 is the page number the next call would yield; at the start index is -1, so
            // page 1 is checked.
            if (Document.exceedsLimitFor(collection.document, (index + 2)))
                return false;

            return ++index < collection.size();
        }

        @Override
        public final Object next() {
            Page obj = null;
            // hasNext has already advanced index, so index + 1 is the page to fetch.
            Document.ensureWithinLimit(collection.document, (index + 1));

            try {
                obj = collection.fetchPage(index + 1);
            } catch (RuntimeException re) {
                Log.i("DocEngine", "Exception occur", re);
                obj = null;
            }

            return obj;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            index = -1;
        }
    }

    /**
     * Does no range check itself; fetchPage checks first. It locks on the document while it reads
     * and fills pageList. A page is wrapped on first use and then numbered and tied to the
     * document on every call.
     */
    public final Page getPageInternal(int ordinalPageNumber) {

        synchronized (document) {
            Page pdPageObj = (pageList.size() == 0) ? null : pageList.get(ordinalPageNumber - 1);

            if (pdPageObj == null) {
                // A page tree node that is itself a page counts as a single page (see size()), so its one item is
                // wrapped as a page node.
                if (pagesArray instanceof pdf.catalog.FormField && app.forms.core.util.base.Coercions.castOrNull(pagesArray, pdf.catalog.FormField.class).isPage())
                    pdPageObj = new Page(app.forms.core.util.base.Coercions.castOrNull(pagesArray.getItemAt(ordinalPageNumber), pdf.catalog.Page2.class));
                else
                    pdPageObj = new Page(pagesArray.getItemAt(ordinalPageNumber));
                pageList.set(ordinalPageNumber - 1, pdPageObj);
            }
            pdPageObj.state = document;
            // Only the first Page stored for a number is kept.
            if (!pageCache.containsKey(ordinalPageNumber))
                pageCache.set(ordinalPageNumber, pdPageObj);
            pdPageObj.setPageNumber(ordinalPageNumber);
            return pdPageObj;
        }
    }

    @Override
    public final int size() {
        checkNotDisposed();

        // A page tree node that is itself a page is reported as exactly one page, whatever its page array holds.
        if (pagesArray instanceof pdf.catalog.FormField && app.forms.core.util.base.Coercions.castOrNull(pagesArray, pdf.catalog.FormField.class).isPage())
            return 1;

        // Otherwise the count comes from the page tree's Count entry.
        return pagesArray.getCount().getIntValue();
    }

    /**
     * Copies the given page, or adds a blank one when it is null, using the document's shared
     * copier.
     */
    public final Page addPage(Page page) {
        checkNotDisposed();
        return createPage(page, ((FontRegistry) document).getPages());
    }
}
