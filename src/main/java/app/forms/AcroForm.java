/*
 * Keeps the in-memory list of a PDF form's top-level fields and keeps it in step with the
 * catalog's AcroForm dictionary and the pages' annotation arrays. The constructor copies the raw
 * Fields array into fieldList. addField and createField then append ConversionSettings objects
 * both to that list and to the Fields array, and delete takes them out of both. Name lookups go
 * through resolveFieldIn or getField, which share fieldCache and fill it while they scan.
 * Iteration goes through FieldIterator, which wraps raw entries as field objects when they are
 * read.
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.catalog.Page2;
import pdf.chart.PdfSignatureUtils;
import java.util.HashMap;
import java.util.Iterator;

public final class AcroForm implements PdfFieldIterable
{
    private Object lock = new Object();
    /**
     * Null until a DR entry exists. The constructor builds it only when DR is already present;
     * otherwise ensureDefaultFont builds it.
     */
    private PageResources calculator = null;
    private ColorRule defaults = null;
    private Object cacheLock = new Object();
    /**
     * Can hold raw PdfObject entries, added by the constructor, as well as ConversionSettings
     * objects, added by addField. FieldIterator and delete handle both forms.
     */
    private ObjectList fieldList = new NodeList2();
    /**
     * Maps names to fields, keyed either by a full field name or by a first dotted segment.
     * resolveFieldIn and getField fill it, and delete removes entries from it.
     */
    private HashMap fieldCache = new HashMap();
    PdfDestination document;
    /**
     * Stays null when the catalog has no AcroForm dictionary, and getType then reports no XFA.
     */
    XfaHolder xfaHolder;

    /**
     * When the catalog has no AcroForm dictionary, fieldList stays empty and calculator and
     * xfaHolder stay null.
     */
    public AcroForm(PdfDestination document)
    {
        this.document = document;
        if (document.getPage().getCatalog().getAcroFormDict() != null)
        {
            if (document.getPage().getCatalog().getAcroFormDict().containsKey("Fields") &&
                !document.getPage().getCatalog().getAcroFormDict().getItem("Fields").isNull())
            {
                SequenceNode fieldList = document.getPage().getCatalog().getAcroFormDict().getItem("Fields").asArray();
                if (fieldList != null && fieldList.getCount() > 0)
                {
                    // Entries are copied unconverted; they become field objects only when
                    // FieldIterator.next reads them.
                    for (PdfObject obj : (Iterable<PdfObject>)fieldList)
                    {
                        this.fieldList.addValue(obj);
                    }
                }
            }
            if (document.getPage().getCatalog().getAcroFormDict().containsKey("DR"))
            {
                calculator = PageResources.fromRoot(this);
            }
            xfaHolder = new XfaHolder(document);
        }
    }

    /**
     * Static and given its cache and iterable as arguments, so the same resolution can run over
     * any PdfFieldIterable. The name is split at the first dot only, so for "a.b.c" pName is "a"
     * and r is "b.c"; with no dot, r stays "".
     */
    static FormWidget resolveFieldIn(String fullName, HashMap cache, PdfFieldIterable fieldList)
    {
        String r = "";
        String pName = fullName;
        int dotIndex = PdfSignatureUtils.indexOfChar(fullName, '.');
        if (dotIndex != -1)
        {
            pName = PdfSignatureUtils.substringByLength(fullName, 0, dotIndex);
            r = PdfSignatureUtils.substringByLength(fullName, dotIndex + 1, fullName.length() - dotIndex - 1);
        }

        FormWidget field;
        field = lookupCached(cache, pName);
        // A cached entry under the first name segment wins only if it is a ConversionSettings; the rest
        // after the first dot is then resolved inside it. For "a.b.c", the parent is "a" and "b.c"
        // is resolved below it.
        if (field != null && field instanceof ConversionSettings)
        {
            return Coercions.castOrNull(field, ConversionSettings.class).resolveField(r);
        }
        // A ConversionSettings cached under the first segment is skipped if it fails
        // lookupCached's name check, so the whole name is tried next.
        if ((field = lookupCached(cache, fullName)) != null)
        {
            return field;
        }

        // Every field visited is cached under its own name, even on a miss, so a later lookup of
        // any scanned name hits the cache.
        for (ConversionSettings f : (PdfFieldIterable<ConversionSettings>)fieldList)
        {
            cache.put(f.getFieldName(), f);
            // Trailing backslashes are ignored on both sides, so a field named "a\\" matches pName
            // "a". It is then cached under "a" and r is resolved inside it, which is "" when there
            // was no dot.
            if (stripTrailingBackslashes(f.getFieldName()).equals(stripTrailingBackslashes(pName)))
            {
                cache.put(pName, f);
                return f.resolveField(r);
            }

            if (f.getFieldName().equals(fullName))
            {
                cache.put(fullName, f);
                return f;
            }

            // A field whose name starts with "#" is searched with the whole name. Only a
            // ConversionSettings result ends the scan; anything else lets the loop go on to the
            // next field.
            if (f.getFieldName().startsWith("#"))
            {
                ConversionSettings result = Coercions.castOrNull(f.resolveField(fullName), ConversionSettings.class);
                if (result != null)
                {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Drops one character at a time from the end while it is a backslash, so "ab\\\\" becomes
     * "ab". An empty string comes back unchanged, and a string made only of backslashes becomes
     * "".
     */
    private static String stripTrailingBackslashes(String fullName)
    {
        while (fullName.length() > 0 && fullName.charAt(fullName.length() - 1) == '\\')
        {
            fullName = StringUtils2.removeRange(fullName, fullName.length() - 1, 1);
        }

        return fullName;
    }

    /**
     * Makes sure an AcroForm dictionary and a Fields array exist before callers read Fields
     * through asArray(). A missing dictionary is created, registered as an indirect object with
     * the xref's next object number and generation 0, and stored in the catalog under "AcroForm".
     */
    private void ensureFieldsInitialized()
    {
        PdfDictionary acroForm = document.getPage().getCatalog().getAcroFormDict();
        if (acroForm == null)
        {
            acroForm = (PdfDictionary)new BeginPathRecord(Coercions.castOrNull(document.getPage().getCatalog(), PdfObjectSource.class));
            PdfStringObject ref = PdfObjectFactory.createObjectReference(
                    Coercions.castOrNull(document.getPage().getCatalog(), PdfObjectSource.class),
                    document.getPage().getCatalog().getXref().getNextObjectNumber(),
                    0, acroForm);
            document.getPage().getCatalog().asDictionary().setItem("AcroForm", ref);
        }

        SequenceNode fields = null;
        // Fields is read through getAcroFormDict() again, after the catalog entry may just have
        // been set above.
        PdfObject fieldsValue = document.getPage().getCatalog().getAcroFormDict().getItem("Fields");
        if (fieldsValue != null)
        {
            if (fieldsValue.isArray())
            {
                fields = Coercions.castOrNull(fieldsValue, SequenceNode.class);
            }
            if (fieldsValue.isReference())
            {
                // A referenced Fields value is resolved and converted with asArray(); if that
                // yields null, the empty array below is set.
                fields = Coercions.castOrNull(fieldsValue.getReference().getValue(), PdfObject.class).asArray();
            }
        }

        // When no usable Fields array was found, an empty one is set so later callers can call
        // asArray() on Fields.
        if (fields == null)
        {
            acroForm.setItem("Fields", new ArrayWrapper(Coercions.castOrNull(document.getPage().getCatalog(), PdfObjectSource.class)));
        }
    }

    /**
     * Pages are visited from 1 to the count, which is read again on every pass. Each page that has
     * an annotations array gets the field's own annotation object, then each child widget's,
     * passed to prepend. Pages without an annotations array are skipped.
     */
    private void updateWidgetPages(ConversionSettings field)
    {
        for (int i = 1; i <= document.getPage().getPages().getCount().getIntValue(); i++)
        {
            Page2 page = document.getPage().getPages().getItemAt(i);
            if (page.getPageAttributes().getAnnotations() != null)
            {
                page.getPageAttributes().getAnnotations().prepend(field.getAnnotationObject());
            }

            if (field.size() > 0 && page.getPageAttributes().getAnnotations() != null)
            {
                for (FormWidget widget : (Iterable<FormWidget>)field)
                {
                    page.getPageAttributes().getAnnotations().prepend(widget.getAnnotationObject());
                }
            }
        }
    }

    /**
     * Returns the cached entry only when it is a FormWidget. A ConversionSettings cached under a
     * key other than its own field name is discarded. For example, field "a\\" cached under "a" by
     * resolveFieldIn returns null for key "a", which forces a fresh scan.
     */
    private static FormWidget lookupCached(HashMap cache, String fullName)
    {
        FormWidget field = null;
        if (cache.containsKey(fullName))
        {
            field = Coercions.castOrNull(cache.get(fullName), FormWidget.class);
            if (field instanceof ConversionSettings)
            {
                ConversionSettings fieldNode = Coercions.castOrNull(field, ConversionSettings.class);
                if (!fieldNode.getFieldName().equals(fullName))
                {
                    field = null;
                }
            }
        }

        return field;
    }

    /**
     * May return null until the constructor found a DR entry or ensureDefaultFont has run.
     */
    public final PageResources getCalculator()
    {
        return calculator;
    }
    
    @Override
    public final Object getLock()
    {
        return lock;
    }
    
    @Override
    public final void copyTo(ArrayBase array, int index)
    {
        NodeList2 fieldList = new NodeList2();

        Class arrayClass = array.getClass();
        // Only an exact Object[] or ConversionSettings[] target is accepted; subclass array types are
        // rejected too.
        if (Coercions.typeInfo(arrayClass) != Coercions.typeInfo(Object[].class) &&
            Coercions.typeInfo(arrayClass) != Coercions.typeInfo(ConversionSettings[].class))
        {
            throw new ArgumentOutOfRangeException("Array can be only Object[] or Field[].");
        }

        // Each hasNext call moves FieldIterator forward by one, so this loop calls it exactly once
        // per entry.
        Iterator i$ = iterator();
        while (i$.hasNext())
        {
            ConversionSettings fieldNode = (ConversionSettings)i$.next();
            fieldList.addValue(fieldNode);
        }

        // All fields are collected first through the iterator, so raw entries are turned into
        // ConversionSettings objects before copying.
        ElementUtil.addChild(document, fieldList);
        // The copy starts at the given index of the target array.
        fieldList.copyTo(array, index);
    }
    
    /**
     * Calling this again with a field whose annotation object number is already in Fields returns
     * without changing anything. Otherwise the T entry is made unique against the names already in
     * Fields, and the field is appended to both Fields and fieldList.
     */
    public final void addField(ConversionSettings field)
    {
        ensureFieldsInitialized();

        SequenceNode fields = document.getPage().getCatalog().getAcroFormDict().getItem("Fields").asArray();
        String fieldName = field.getDictionary().getItem("T").asString().getText();
        HashTable2 names = new HashTable2();

        // Only entries that carry a T key contribute names; an entry without one cannot cause a
        // rename.
        for (PdfStringObject f : (Iterable<PdfStringObject>)fields)
        {
            if (f.getObjectNumber() == field.getAnnotationObject().getObjectNumber())
            {
                return;
            }

            if (f.asDictionary().containsKey("T"))
            {
                names.set(f.asDictionary().getItem("T").asString().getText(), 1);
            }
        }

        String resultingName = fieldName;
        int number = 1;
        // Suffixes count up from 1: if "name" and "name1" are both taken, the field becomes
        // "name2".
        while (names.get6(resultingName) != null)
        {
            resultingName = StringUtils2.appendInt(fieldName, number);
            ++number;
        }

        // T is rewritten only when a suffix was added, so a name with no clash keeps its
        // dictionary entry unchanged.
        if (!resultingName.equals(fieldName))
        {
            field.getDictionary().putItem("T", new PdfString2(Coercions.castOrNull(field.getDictionary(), PdfObjectSource.class), resultingName));
        }

        fields.append(field.getAnnotationObject());
        fieldList.addValue(field);
    }
        
    /**
     * Does nothing once calculator is set, so a form whose DR was read by the constructor does not
     * get the "Helv" entry here. Otherwise a missing DR is created with an empty Font dictionary,
     * and "Helv" is added as a Type1 font for "Helvetica".
     */
    final void ensureDefaultFont()
    {
        if (calculator == null)
        {
            ensureFieldsInitialized();

            if (!document.getPage().getCatalog().getAcroFormDict().containsKey("DR"))
            {
                PdfDictionary dr = new BeginPathRecord(Coercions.castOrNull(document.getPage().getCatalog(), PdfObjectSource.class));
                PdfDictionary font = new BeginPathRecord(Coercions.castOrNull(document.getPage().getCatalog(), PdfObjectSource.class));
                dr.setItem("Font", font);
                document.getPage().getCatalog().getAcroFormDict().setItem("DR", dr);
            }

            calculator = PageResources.fromRoot(this);
            calculator.getFont().addType1Font("Helv", "Helvetica");
        }
    }

    /**
     * A CheckBoxAppearance only has its page annotations updated; Fields, fieldList and fieldCache
     * stay as they are. Every other field is deleted by its full name.
     */
    public final void delete(ConversionSettings field)
    {
        if (field instanceof CheckBoxAppearance)
        {
            updateWidgetPages(field);
            return;
        }
        delete(field.getFullName());
    }

    /**
     * The field is searched for in this order: the first dotted segment, then the whole name, then
     * the part after the first dot. For "a.b" that means "a", then "a.b", then "b". With no dot,
     * the whole name is tried twice and then "".
     */
    public final void delete(String fullName)
    {
        ConversionSettings deletedField = null;
        ensureFieldsInitialized();
        String pName = fullName;
        String r = "";
        int dotIndex = PdfSignatureUtils.indexOfChar(fullName, '.');

        if (dotIndex != -1)
        {
            pName = PdfSignatureUtils.substringByLength(fullName, 0, dotIndex);
            r = PdfSignatureUtils.substringByLength(fullName, dotIndex + 1, fullName.length() - dotIndex - 1);
        }

        deletedField = getField(pName);
        if (deletedField == null)
        {
            deletedField = getField(fullName);
            if (deletedField != null)
            {
                pName = fullName;
                r = "";
            }
            if (deletedField == null)
            {
                deletedField = getField(r);
                if (deletedField != null)
                {
                    pName = r;
                    r = "";
                }
            }
        }

        if (deletedField != null)
        {
            // An empty remainder means a top-level field. Its annotation object is passed to the
            // Fields array's prepend, and its cache entry is removed. It is then taken out of
            // fieldList both as an object and as a raw annotation object, because the list may
            // hold either form. The labelled loop runs only once.
            if ("".equals(r))
            {
                outer:
                while (true)
                {
                    if (document.getPage().getCatalog().getAcroFormDict().getItem("Fields").asArray() != null)
                    {
                        document.getPage().getCatalog().getAcroFormDict().getItem("Fields").asArray().prepend(deletedField.getAnnotationObject());
                        fieldCache.remove(pName);
                    } else
                    {
                        throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
                    }

                    if (fieldList.contains(deletedField))
                    {
                        fieldList.removeValue(deletedField);
                    }
                    if (!fieldList.contains(deletedField.getAnnotationObject()))
                    {
                        break;
                    }
                    fieldList.removeValue(deletedField.getAnnotationObject());
                    break;
                }
            } else
            {
                // A dotted remainder picks a descendant. Fields, fieldList and the cache are left
                // alone, and only page annotations are updated for that descendant.
                ConversionSettings field = deletedField;
                deletedField = field.findDescendant(r);
            }
        } else
        {
            deletedField = null;
        }

        if (deletedField == null)
        {
            // Also reached when the top-level field exists but has no descendant matching the
            // remainder.
            throw new BaseException("Field not found");
        } else
        {
            updateWidgetPages(deletedField);
            return;
        }
    }

    // 0: no XFA; 1: XFA together with fields; 2: XFA without fields
    public final int getType()
    {
        // Both an XfaHolder and a parsed XFA document are needed to report XFA. size() counts raw
        // and converted entries alike.
        if (xfaHolder != null && xfaHolder.getXfaDocument() != null)
        {
            return size() != 0 ? 1 : 2;
        } else
        {
            return 0;
        }
    }

    /**
     * Puts a field on the given 1-based page and registers it in the form. A field that belongs to
     * another page is first deep-copied into a new indirect object. Its name is then made unique
     * if it is empty, null or already used. Finally its widget is appended to the page
     * annotations, and the field is added to Fields through addField.
     */
    public final ConversionSettings createField(ConversionSettings field, String newName, int pageNumber)
    {
        if (pageNumber <= 0 || pageNumber > document.getPage().getPages().getCount().getIntValue())
        {
            throw new IndexOutOfRangeException("Invalid index: pageNumber should be in the range [1..n] where n equals to the pages count.");
        }

        ensureFieldsInitialized();
        if (document.getPage().getCatalog().getAcroFormDict().getItem("Fields").asArray() == null)
        {
            throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
        }

        Page page = document.getDestinationType().getPage(pageNumber);
        if (!page.equals(field.getPage()))
        {
            Iterator i$;
            PdfObjectSource doc = document.getPage().getCatalog().getReference();
            PageCopier pageCopier = new PageCopier(doc);
            // P and Parent are left out of the copy so it carries no references to the source page
            // or parent. Both are set again below for the new field.
            pageCopier.setExcludedKeys(new String[] { "P", "Parent" });
            PdfDictionary copiedDictionary = pageCopier.copy(field.getDictionary()).asDictionary();
            PdfStringObject newDictionary = PdfObjectFactory.createObjectReference(
                    doc,
                    doc.getXref().getNextObjectNumber(),
                    0,
                    copiedDictionary);
            field = Coercions.castOrNull(ConversionSettings.createField(newDictionary, document), ConversionSettings.class);
            if (field instanceof RadioWidget)
            {
                // The loop body is empty; the update clause does the work, pointing each radio
                // child's Parent at the copied field.
                for (i$ = field.iterator(); i$.hasNext(); ((FormWidget)i$.next()).getDictionary().putItem("Parent", field.getAnnotationObject()))
                {
                    ;
                }
            }

            field.getDictionary().putItem("P", Coercions.castOrNull(page.pdPage, PdfStringObject.class));
            if (field instanceof RadioWidget)
            {
                for (i$ = field.iterator(); i$.hasNext();)
                {
                    FormWidget w = (FormWidget)i$.next();
                    w.getDictionary().putItem("P", Coercions.castOrNull(page.pdPage, PdfStringObject.class));
                    if (page.pdPage.getPageAttributes().getAnnotations() == null)
                    {
                        page.pdPage.getPageAttributes().setAnnotations(new ArrayWrapper(Coercions.castOrNull(page.pdPage, PdfObjectSource.class)));
                    }
                    page.pdPage.getPageAttributes().getAnnotations().append(w.getAnnotationObject());
                }

            }
        }
        
        field.setPage(new Page(page.pdPage));
        if (newName != null)
        {
            field.setName(newName);
        }
        
        // findField also fills fieldCache as it scans. Any name it can resolve, including dotted
        // ones, counts as taken.
        if ("".equals(field.getFieldName()) || field.getFieldName() == null || findField(field.getFieldName()) != null)
        {
            String fn = field.getFieldName();
            if (fn == null || "".equals(fn))
            {
                fn = "field_";
            }

            // Take the first numbered name that no existing field uses.
            boolean used = false;
            // The search starts at 1 even when a name was given. With fn "field_" and "field_1"
            // already used, the result is "field_2".
            int index = 0;
            do
            {
                ++index;
                used = false;
                Iterator i$ = iterator();
                while (i$.hasNext())
                {
                    ConversionSettings ff = (ConversionSettings)i$.next();
                    // Candidate names are built with the same StringUtils2.appendInt that builds the
                    // final name, so the uniqueness check tests exactly the text that will be
                    // set.
                    if (ff.getFieldName().equals(StringUtils2.appendInt(fn, index)))
                    {
                        used = true;
                        break;
                    }
                }

            } while (used);

            field.setName(StringUtils2.appendInt(fn, index));
        }

        PdfStringObject widget = field.getAnnotationObject();
        // A page without an annotations array gets an empty one first, so the append below has a
        // target.
        if (page.pdPage.getPageAttributes().getAnnotations() == null)
        {
            page.pdPage.getPageAttributes().setAnnotations(new ArrayWrapper(page.pdPage));
        }
        page.pdPage.getPageAttributes().getAnnotations().append(widget);
        // addField can still rename T if the name clashes with a Fields entry that the
        // iterator-based check above did not see.
        addField(field);
        // SigFlags is set to 1 only when it is absent; an existing value is kept.
        if (field instanceof SignatureField &&
            !document.getPage().getCatalog().getAcroFormDict().containsKey("SigFlags"))
        {
            document.getPage().getCatalog().getAcroFormDict().putItem("SigFlags", new EmfPlusPathCodec(1.0D));
        }
        
        field.page2 = document;
        return field;
    }
    
    @Override
    public final ResettableIterator resettableIterator()
    {
        // Each call gets a new iterator over the live fieldList, not over a copy.
        return new FieldIterator(document, fieldList);
    }

    @Override
    public final Iterator iterator()
    {
        return resettableIterator();
    }

    /**
     * Matches only top-level fields by exact name, with no dotted resolution. A hit is cached
     * under that name.
     */
    final ConversionSettings getField(String fullName)
    {
        ConversionSettings field = Coercions.castOrNull(lookupCached(fieldCache, fullName), ConversionSettings.class);
        if (field == null)
        {
            Iterator i$ = iterator();
            while (i$.hasNext())
            {
                ConversionSettings search = (ConversionSettings)i$.next();
                if (search.getFieldName().equals(fullName))
                {
                    fieldCache.put(fullName, search);
                    field = search;
                    break;
                }
            }
        }

        return field;
    }
    
    public final FormWidget findField(String fullName)
    {
        // The cache is handed to ElementUtil before resolution, so lookups made there share
        // entries with this form.
        ElementUtil.setMapping(document, fieldCache);
        return resolveFieldIn(fullName, fieldCache, this);
    }

    @Override
    public final int size()
    {
        return fieldList.size();
    }

    /**
     * Passing null as the name keeps the field's current name unless it is empty or taken.
     */
    public final void addWidget(ConversionSettings field, int pageNumber)
    {
        createField(field, null, pageNumber);
    }

    public final PdfDestination getDocument()
    {
        return document;
    }

    /**
     * index starts at -1 and is moved forward inside hasNext, not next. Each next call must
     * therefore follow exactly one hasNext call; calling hasNext twice skips an entry. hasNext
     * returns false at once when ElementUtil.hasIndex reports index + 2 for the document.
     */
    static final class FieldIterator implements ResettableIterator
    {
        private int index = -1;
        private PdfDestination document;
        private ObjectList fieldList;

        public FieldIterator(PdfDestination doc, ObjectList list)
        {
            document = doc;
            fieldList = list;
        }

        @Override
        public final boolean hasNext()
        {
            if (ElementUtil.hasIndex(document, index + 2))
            {
                return false;
            } else
            {
                return ++index < fieldList.size();
            }
        }

        @Override
        public final Object next()
        {
            ElementUtil.setIndex(document, index + 1);
            // Raw entries are wrapped through ConversionSettings.createField on each read, and the
            // wrapper is not stored back into the list.
            FormWidget field = Coercions.castOrNull(fieldList.getAt(index), FormWidget.class);
            return field != null ? field :
                ConversionSettings.createField(Coercions.castOrNull(fieldList.getAt(index), IndirectReference.class), document);
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        /**
         * Back to -1, so the next hasNext moves to entry 0.
         */
        @Override
        public final void reset()
        {
            index = -1;
        }
    }
}
