package app.forms;

import java.util.Iterator;

import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.fields.widgets.BaseWidget;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

/**
 <p/>
 <i>
 This class is used to access objects in Page Annotations collection. It contains methods to add new annotation objects or remove existing annotation objects from the page.
 </i>
 */
public final class PageAnnotations implements PdfFieldIterable
{
    private pdf.catalog.Page2 pageDict;
    private AnnotationList entries = new AnnotationList();

    static final class AnnotationList extends ResizableList<AnnotationEntry>
    {}

    static final class AnnotationEntry
    {
        private PdfStringObject dictionary;
        private Annotation2 annotation;
        private Page context;

        public AnnotationEntry(PdfStringObject dictionaryObject, Page page)
        {
            dictionary = dictionaryObject;
            context = page;
        }

        /**
         * Lazy creation: the annotation is built from its dictionary only when first requested,
         * then reused on later calls.
         */
        public final Annotation2 getAnnotation()
        {
            if (annotation == null)
            {
                annotation = Annotation2.createAnnotation(dictionary, context);

            }
            return annotation;
        }

        public final PdfStringObject getDictionary()
        {
            return dictionary;
        }
    }

    /** Page Model. */
    private Page context;

    /**
     Class initializer.

     @param page Page object.
     */
    public PageAnnotations(Page page)
    {
        pageDict = page.pdPage;
        context = page;
        // A page with no annotation array yields an empty collection; items that are not
        // dictionaries are skipped, so size() can be smaller than the raw array count.
        if (pageDict.getPageAttributes().getAnnotations() != null)
        {
            for (PdfObject item : (Iterable<PdfObject>) pageDict.getPageAttributes().getAnnotations())
            {
                if (item.asDictionary() != null)
                {
                    PdfStringObject sd = PdfObjectUtils.castToNamedObject(item, pageDict);
                    entries.add(new AnnotationEntry(sd, page));
                }
            }
        }
    }

    private Object lock = new Object();

    private Annotation2 getAnnotation(int index)
    {
        // Public positions are 1-based: valid values run from 1 to size(), so 0 and negatives are
        // rejected along with anything past the end.
        if (index <= 0 || index > size())
        {
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the annotations count.");
        }
        ElementUtil.setIndex((Document) context.state, index);
        // Entries are held 0-based, so public index 1 maps to element 0; the annotation object is
        // created on first access and cached in the entry.
        return entries.get(index - 1).getAnnotation();
    }

    /**
     Gets the lock object.
     */
    @Override
    public final Object getLock()
    {
        return lock;
    }

    /**
     Copies the collection contents to the target array (if it is the Object[] or "Annotation[]") starting at the specific position of the target array. It throws ArgumentOutOfRangeException if the target is of wrong type.

     @param target The target array.
     @param startIndex The starting index.
     */
    @Override
    public final void copyTo(ArrayBase target, int startIndex)
    {
        // Only Object[] or Annotation2[] targets are accepted; items are written from startIndex
        // onward, one slot per annotation.
        if (ByteStream.getType(target) != Coercions.typeInfo(Object[].class) && ByteStream.getType(target) != Coercions.typeInfo(Annotation2[].class))
        {
            throw new ArgumentOutOfRangeException("Array can be only Object[] or Annotation[].");
        }

        for (Object i : this)
        {
            target.setValue((Annotation2) i, startIndex++);
        }

        Document.trimOperationList(context.state, target);
    }

    /** Remove all annotations from page. */
    public final void delete()
    {
        if (pageDict.getPageAttributes().getAnnotations() != null)
        {
            // Always removes the first item, so the loop runs until the page array is empty;
            // getAnnotation(1) reads from entries, whose first item is removed on each pass.
            while (pageDict.getPageAttributes().getAnnotations().getCount() > 0)
            {
                if (size() > 0)
                {
                    getAnnotation(1).onCreate();

                    if (Coercions.isInstanceOf(getAnnotation(1), NodeCleaner.class))
                    {
                        Coercions.castOrNull(getAnnotation(1), NodeCleaner.class).clearNodeCache();
                    }
                    entries.removeAt(0);
                }
                pageDict.getPageAttributes().getAnnotations().removeAt(0);
            }
        }

        // Entries are cleared only after the page array is emptied, so both lists end up empty
        // together.
        entries.clear();

    }

    /**
     Removes the annotation object from the page by its 1-based order index.

     @param index The annotation order index value.
     */
    public final void delete(int index)
    {
        SequenceNode fr = pageDict.getPageAttributes().getAnnotations();
        // The bound check uses the page array count, not size(), because the two can differ when
        // the array holds non-dictionary items.
        if (index <= 0 || index > fr.getCount())
        {
            throw new ArgumentOutOfRangeException2("index", "Value of index is out of range [1, N]");
        }
        getAnnotation(index).onCreate();
        // The item is removed from entries as well as from the page array.
        entries.removeAt(index - 1);
        fr.removeAt(index - 1);
    }

    /**
     Removes the annotation from the page using the input annotation object.

     @param annotation The annotation object to be removed.
     */
    final public void delete(Annotation2 annotation)
    {
        // Matching is by object number, so the annotation is removed from entries and from the
        // page array separately; if it is absent from either, that list is left as it is.
        int index = -1;
        for (int i = 0; i < entries.size(); i++)
        {
            if (entries.get(i).getDictionary().getObjectNumber() == annotation.getAnnotationObject().getObjectNumber())
            {
                index = i;
                break;
            }
        }
        if (index != -1)
        {
            entries.removeAt(index);
        }

        index = -1;
        // The array is searched again because its positions can differ from entries when
        // non-dictionary items are present.
        for (int i = 0; i < pageDict.getPageAttributes().getAnnotations().getCount(); i++)
        {

            if (pageDict.getPageAttributes().getAnnotations().getNodeAt(i).getReference().getObjectNumber() == annotation.getAnnotationObject().getObjectNumber())
            {
                index = i;
                break;
            }
        }
        if (index != -1)
        {
            pageDict.getPageAttributes().getAnnotations().removeAt(index);
        }
    }

    /**
     Adds a new annotating object to the Page Annotations collection.

     @param annotation The Annotation object to be added to the collection.
     */
    public final void addAnnotation(Annotation2 annotation)
    {
        // Widgets are refused here, so the only way to add them is through the page's form.
        if (annotation instanceof FormWidget)
        {
            throw new ArgumentOutOfRangeException("Widgets can't be added directly into page annotation collection. Use page Form property.");
        }

        // The annotation array is created on first add when the page has none, and owned by the
        // page dictionary.
        if (pageDict.getPageAttributes().getAnnotations() == null)
        {

            pageDict.getPageAttributes().setAnnotations(new ArrayWrapper(pageDict));

        }
        // The same dictionary object is added to both the page array and entries, so later lookups
        // by object number find it in each.
        pageDict.getPageAttributes().getAnnotations().append(annotation.getAnnotationObject());

        entries.add(new AnnotationEntry(annotation.getAnnotationObject(), context));
    }

    /**
     Returns an enumerator that iterates through the collection.

     @returns A ResettableIterator object that can be used to iterate through the collection.
     */
    public final ResettableIterator enumerator()
    {
        return new AnnotationIterator(entries, context);
    }

    /**
     Returns an enumerator that allows the iteration over a collection.

     @returns An enumerator object.
     */
    @Override
    public final Iterator iterator()
    {
        return enumerator();
    }

    /**
     Gets the object count of the Page Annotation collection.
     */
    @Override
    public final int size()
    {
        return entries.size();
    }

    final static class AnnotationIterator implements ResettableIterator
    {
        public AnnotationIterator(ResizableList<AnnotationEntry> entryList, Page page)
        {
            // The iterator takes a copy of the annotations when it is built, so later changes to
            // the collection are not seen during iteration.
            ResizableList.ListEnumerator<AnnotationEntry> it = entryList.getEnumerator();
            try
            {
                while (it.hasNext())
                {
                    AnnotationEntry iAnn = it.next();
                    try
                    {
                        seen.add(iAnn.getAnnotation());
                    }
                    catch (RuntimeException ex)
                    {
                        // A failure to build an annotation is passed on unless the page is
                        // rotated; on a rotated page that item is skipped.
                        if (!page.isRotated())
                        {
                            throw ex;
                        }
                    }
                }
            }
            finally
            {
                if (Coercions.isInstanceOf(it, Disposable2.class))
                {
                    it.dispose();
                }
            }
            context = page;

        }

        private int index = -1;

        @Override
        public final boolean hasNext()
        {
            // The limit is checked before the index advances, using index + 2, which is the
            // 1-based position of the next item.
            if (ElementUtil.hasIndex((Document) context.state, index + 2))
            {
                throw new BaseWidget(PdfObjectUtils.getEvaluationLimitMessage());
            }

            ++index;
            // reset() moves back to -1, so the next hasNext() starts again from the first copied
            // item.
            return index < seen.size();
        }

        @Override
        public final Object next()
        {
            // next() relies on a prior hasNext() having moved the index forward; the index is
            // stored 1-based.
            ElementUtil.setIndex((Document) context.state, index + 1);
            return seen.getElement(index);
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        private final ResizableList<Annotation2> seen = new ResizableList<Annotation2>();
        private Page context;

        @Override
        public final void reset()
        {
            index = -1;
        }
    }

}
