/*
 * Models a form field that can hold child fields or widget annotations, read from a PDF dictionary
 * and a page destination. The static createField factory picks a widget class from Kids, FT, the
 * flag bits returned by readFlags, Subtype, and the Parent's FT and flags. Each instance has
 * kidsList and fieldCache. kidsList starts with the kid references and is filled lazily with
 * created widgets by getKid. fieldCache maps names to fields and is used by getKid, findDescendant
 * and resolveField. Pending name, alternate name, mapping name and value are written to T, TU, TM
 * and V by writeValues during init, and getValue reads them back or goes through
 * computeJavaScriptValue.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import lib.shared.core.runtime.port.system.xml.ContextNode;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.chart.PdfSignatureUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 Form field that may contain child fields or widget annotations.
 */
public class ConversionSettings extends FormWidget implements PdfFieldIterable, Cloneable {

    private static final ThreadLocal<Boolean> inProgress = new ThreadLocal<Boolean>();
    /**
     * Pending or computed value. getValue returns it when there is no annotation object,
     * writeValues writes it to V, and computeJavaScriptValue sets it to an empty string for fields
     * with a C entry.
     */
    private String fieldValue;
    private String mappingName;
    /**
     * Holds a name given by setName while no annotation object exists; writeValues later copies it
     * to T.
     */
    private String name;
    private String alternateName;
    /**
     * Set to true only by createField, for a dictionary whose widget kids are not all button
     * widgets.
     */
    private boolean isFieldContainer;

    /**
     * Per-instance monitor returned by getLock.
     */
    private Object lock = new Object();

    private ConversionSettings parentNode = null;

    private ContextNode dictionary2 = null;
    private boolean valid = false;

    /**
     * Each slot holds either a kid reference taken from Kids at construction or, after getKid has
     * run for that index, the FormWidget built from it.
     */
    private ObjectList kidsList;
    /**
     * Name-to-field map shared by getKid, findDescendant and resolveField, and also passed to
     * Document.registerFontEntries.
     */
    private HashMap fieldCache;

    /**
     * This constructor leaves kidsList and fieldCache null, so size returns 0 for such an
     * instance.
     */
    ConversionSettings() {
        StringUtils2.concat(
                "function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName)" + " { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value)" + " { return Number(value); }");
    }

    public ConversionSettings(PdfStringObject dict, PdfDestination page2) {
        super(dict, page2);
        StringUtils2.concat(
                "function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName)" + " { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value)" + " { return Number(value); }");
        this.page2 = page2;
        kidsList = new NodeList2();
        // Only an array-valued Kids entry is walked. Kids entries whose getReference is null are
        // skipped, so size counts only kids that have a reference.
        if (dict.asDictionary().containsKey("Kids") && dict.asDictionary().getItem("Kids").isArray()) {
            for (Object kid : (SequenceNode) dict.asDictionary().getItem("Kids")) {
                if (((PdfObject) kid).getReference() != null) kidsList.addValue(((PdfObject) kid).getReference());
            }
        }
        fieldCache = new HashMap();
    }

    /** The field that holds this one among its kids (its Parent entry), or null at the top. */
    public ConversionSettings getParent() {
        // Each call wraps the Parent reference in a new object, so two calls return distinct
        // instances.
        PdfDictionary dict = getAnnotationObject().asDictionary();
        PdfStringObject parentRef = dict.containsKey("Parent") ? dict.getItem("Parent").getReference() : null;
        return parentRef == null ? null : new ConversionSettings(parentRef, page2);
    }

    /**
     * A C entry in the field dictionary makes getValue go through computeJavaScriptValue instead
     * of reading V.
     */
    private boolean hasCaptionEntry() {
        if (getFieldDict() == null) return false;
        return getFieldDict().findResource("C") != null;
    }

    /**
     * The early return for widget kids comes first, then the field's own FT, then a fallback on
     * the parent's FT or the Widget subtype. Any FT other than Btn, Tx, Ch or Sig leaves field
     * null, so the result is null.
     */
    static FormWidget createField(PdfStringObject dict, PdfDestination destination) {
        FormWidget result = null;
        FormWidget field = null;
        if (dict == null || dict.isNull() || dict.asDictionary() == null) return null;
        // The Parent dictionary, or null when there is no Parent entry; it supplies inherited type
        // and flags below.
        PdfDictionary inParent = dict.asDictionary().containsKey("Parent") ? Coercions.castOrNull(dict.asDictionary().getItem("Parent").getReference().getValue(), PdfObject.class).asDictionary() : null;
        // A dictionary with widget kids returns early: a RadioWidget when every kid is a button
        // widget, otherwise a container field marked with isFieldContainer.
        if (hasWidgetKids(dict.asDictionary())) {
            if (dict.asDictionary() != null && allKidsAreButtons(dict.asDictionary())) {
                field = new RadioWidget(dict, destination);
            } else {
                ConversionSettings container = new ConversionSettings(dict, destination);
                container.isFieldContainer = true;
                field = container;
            }
            return field;
        }

        // The type name and flags come from the parent only when it has FT; they are used only
        // when this dictionary has no FT of its own.
        int flags = 0;
        String name;
        if (dict.asDictionary().containsKey("Parent") && inParent.containsKey("FT")) {
            name = inParent.getItem("FT").asName().getName();
            flags = readFlags(inParent);
        } else {
            name = null;
        }
        if (dict.asDictionary().containsKey("FT")) {
            PdfObject ft = dict.asDictionary().getValueOf("FT");
            // Throws unless FT is present and passes the isName check; only then is it read as a
            // name.
            if (ft == null || !ft.isName())
                throw new ArgumentOutOfRangeException("An attempt to create field using invalid dictionary.");
            else {
                String name1 = ft.asName().getName();
                if ("Btn".equals(name1)) {
                    // Bit 65536 is tested before 32768, so a button dictionary with both bits set
                    // becomes a PushButtonAppearance.
                    if ((readFlags(dict) & 65536) != 0) {
                        field = new PushButtonAppearance(dict, destination);
                    } else if ((readFlags(dict) & 32768) != 0) {
                        // A kidless button widget whose parent has only button kids becomes a
                        // CheckBoxAppearance; any other dictionary with bit 32768 becomes a
                        // RadioWidget.
                        if (!dict.asDictionary().containsKey("Kids") && ((inParent != null) && hasWidgetKids(inParent) && allKidsAreButtons(inParent.asDictionary()) && isButtonWidget(dict.asDictionary())))
                            field = new CheckBoxAppearance(dict, destination);
                        else
                            field = new RadioWidget(dict, destination);
                    } else {
                        field = new CheckBoxWidget(dict, destination);
                    }
                } else if ("Tx".equals(name1)) {
                    // The first matching bit wins, in the order 8192, 1048576, 33554432. For
                    // example, flags 1056768 (8192 + 1048576) give a GridStyle.
                    if ((readFlags(dict) & 8192) != 0) {
                        field = new GridStyle(dict, destination);
                    } else if ((readFlags(dict) & 1048576) != 0) {
                        field = new ObjectWrapper(dict, destination);
                    } else if ((readFlags(dict) & 33554432) != 0) {
                        field = new StyledTextHandler(dict, destination);
                    } else {
                        if (dict.asDictionary().containsKey("PMD")) field = new TextFieldAppearance(dict, destination);
                        else field = new TextFieldAppearance(dict, destination);
                    }
                } else if ("Ch".equals(name1)) {
                    if ((readFlags(dict) & 131072) != 0) {
                        field = new RasterFactory(dict, destination);
                    } else field = new RasterFactory(dict, destination);
                } else if ("Sig".equals(name1)) {
                    field = new SignatureField(dict, destination);
                }
            }
        } else {
            // A dictionary with no FT becomes a CheckBoxAppearance when the parent is Btn with bit
            // 32768, or a plain FormWidget when Subtype is Widget; otherwise null.
            if ("Btn".equals(name) && (flags & 32768) != 0) {
                field = new CheckBoxAppearance(dict, destination);
            } else {
                PdfObject subtype = dict.asDictionary().getValueOf("Subtype");
                if (subtype != null && subtype.isName() && "Widget".equals(subtype.asName().getName())) {
                    field = new FormWidget(dict, destination);
                }
            }
        }
        result = field;
        return result;
    }

    /**
     * Returns false for a missing, non-array or empty Kids entry and true whenever the dictionary
     * lacks FT. Otherwise only the first kid is tested: true if it is not a Widget subtype or has
     * its own FT. Example: FT Tx with a first kid that is a Widget without FT gives false.
     */
    private static boolean hasWidgetKids(PdfDictionary dict) {
        PdfDictionary dictionary = dict.asDictionary();
        PdfObject kids = dictionary.getValueOf("Kids");
        if (kids == null) return false;
        if (!kids.isArray()) return false;
        if (kids.asArray().getCount() == 0) return false;
        else {
            if (dictionary.getValueOf("FT") == null) return true;
            PdfObject kid = Coercions.castOrNull(kids.asArray().getNodeAt(0), PdfStringObject.class);
            PdfObject subtype = kid.asDictionary().getValueOf("Subtype");
            return ((subtype != (null) && subtype.isName() && "Widget".equals(subtype.asName().getName()))) == (false) || kid.asDictionary().getValueOf("FT") != null;
        }
    }

    /**
     * Counts kids from the start and stops at the first one that is not a button widget. The
     * result is true only if at least one kid exists and every kid passes; an empty Kids array
     * gives false.
     */
    private static boolean allKidsAreButtons(PdfDictionary dict) {
        if (dict.containsKey("Kids")) {
            SequenceNode kids = dict.getItem("Kids").asArray();
            int count = 0;
            for (Object kid : kids) {
                PdfObject kidObject = (PdfObject) kid;
                if (kidObject.asDictionary() == null || !isButtonWidget(kidObject.asDictionary())) break;
                count++;
            }
            return count > 0 && count == kids.getCount();
        }
        return false;
    }

    /**
     * copy depends on this; a CloneNotSupportedException is rethrown unchecked as
     * IllegalStateException.
     */
    private Object cloneNode() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only for a dictionary with FT Btn, flag bit 32768 and no Kids of its own.
     */
    private static boolean isButtonWidget(PdfDictionary dict) {
        return dict.containsKey("FT") && "Btn".equals(dict.getItem("FT").asName().toString()) && (readFlags(dict) & 32768) != 0 && !dict.containsKey("Kids");
    }

    /**
     * An empty path returns this field. Otherwise the lookup is delegated to
     * AcroForm.resolveFieldIn with the cache, and the result gets this field's page2.
     */
    public FormWidget resolveField(String path) {
        if ("".equals(path)) return this;
        Document.registerFontEntries(getDictionary(), fieldCache);
        FormWidget field = AcroForm.resolveFieldIn(path, fieldCache, this);
        if (field != null) field.page2 = page2;
        return field;
    }

    /**
     Sets the field name.
     */
    public void setName(String fieldName) {
        // Without an annotation object the name is kept for writeValues; otherwise it is written
        // straight into T.
        if (getAnnotationObject() == null) {
            name = fieldName;
            return;
        }
        getDictionary().putItem("T", new PdfString2(getAnnotationObject(), fieldName));
    }

    @Override
    public Object getLock() {
        return lock;
    }

    /**
     Finds the descendant with the given dotted name; the last part of the path is removed from this field's kids.
     */
    final ConversionSettings findDescendant(String path) {
        // Splits at the first dot, for example "a.b.c" gives path "a" and rest "b.c", and recurses
        // into the found child with the rest. Only the last segment is detached: its cache entry
        // is removed, its annotation object is prepended to the Kids array, and it is dropped from
        // kidsList by object or by annotation.
        int dot = PdfSignatureUtils.indexOfChar(path, '.');
        java.lang.String rest;
        String fullPath;
        if (dot != (-1)) {
            fullPath = path;
            path = PdfSignatureUtils.substringByLength(fullPath, 0, dot);
            // For "a.b", dot is 1 and the length is 3 - 1 - 1 = 1, so rest is "b".
            rest = PdfSignatureUtils.substringByLength(fullPath, dot + 1, fullPath.length() - dot - 1);
        } else rest = "";

        ConversionSettings field = null;
        // On a cache miss the kids are scanned by getFieldName and the first match is cached. A
        // cache hit skips the scan.
        if (!fieldCache.containsKey(path)) {
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                ConversionSettings candidate = (ConversionSettings) iterator.next();
                if (candidate != null && candidate.getFieldName().equals(path)) {
                    field = candidate;
                    fieldCache.put(path, field);
                    break;
                }
            }
        } else field = Coercions.castOrNull(fieldCache.get(path), ConversionSettings.class);
        if ("".equals(rest)) {
            fieldCache.remove(path);
            if (field != null) {
                getDictionary().getItem("Kids").asArray().prepend(field.getAnnotationObject());
                if (kidsList.contains(field)) kidsList.removeValue(field);
                if (kidsList.contains(field.getAnnotationObject()))
                    kidsList.removeValue(field.getAnnotationObject());
            }
        } else {
            field = field.findDescendant(rest);
        }
        return field;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        // Only an Object[] or ConversionSettings[] array is accepted. Kids are written from index
        // upward, and then Document.trimOperationList is applied to the array.
        if (ByteStream.getType(array) != Coercions.typeInfo(Object[].class) && ByteStream.getType(array) != Coercions.typeInfo(ConversionSettings[].class)) {
            throw new ArgumentOutOfRangeException("Array can be only Object[] or Field[].");
        }
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            // A kid that is not a ConversionSettings makes this cast throw ClassCastException.
            array.setValue((ConversionSettings) iterator.next(), index);
            index++;
        }
        Document.trimOperationList(getDictionary(), array);
    }

    final ConversionSettings copy() {
        return (ConversionSettings) cloneNode();
    }

    /**
     * Each non-null pending value overwrites its entry; null ones leave the dictionary unchanged.
     * Example: "/Yes" is stored in V as the name Yes, while "Yes" is stored as a string. An empty
     * fieldValue makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    void writeValues(Page page) {
        if (name != null) {
            getDictionary().setItem("T", new PdfString2(page.pdPage, name));
        }
        if (alternateName != null) {
            getDictionary().setItem("TU", new PdfString2(page.pdPage, alternateName));
        }
        if (mappingName != null) {
            getDictionary().setItem("TM", new PdfString2(page.pdPage, mappingName));
        }
        if (fieldValue != null) {
            // A value starting with '/' is written as a name object
            if (fieldValue.charAt(0) == '/') getDictionary().setItem("V", new Name(StringUtils2.substringFrom(fieldValue, 1)));
            else getDictionary().setItem("V", new PdfString2(page.pdPage, fieldValue));
        }
    }

    /**
     * With a Kids entry each kid is prepared by beforeRender; without one the field itself is. A
     * field without a dictionary is left alone.
     */
    public void updateWidgets() {
        if (getDictionary() == null) return;
        if (getDictionary().containsKey("Kids")) {
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                beforeRender((FormWidget) iterator.next());
            }
        } else {
            beforeRender(this);
        }
    }

    /**
     Reads the calculate action script and builds the values of the other fields for it.
     */
    public void computeJavaScriptValue() {
        // The script comes from JS as a string or as a stream. The stream is read from position 0
        // in 1024-byte chunks until readInto returns 0 or less, and then decoded as ASCII.
        if (getFieldDict() == null) return;
        String script = null;
        if (getFieldDict().findResource("C") != null) {
            PdfAction action = getFieldDict().findResource("C");
            if (action != null && action.getDictionary().containsKey("JS")) {
                PdfObject js = action.getDictionary().getItem("JS");
                if (js.asString() != null) script = js.asString().getText();
                else if (js.asStream() != null) {
                    AbstractStream stream = js.getBytes();
                    ByteBuffer2 output = new ByteBuffer2();
                    stream.seek(0l, 0);
                    byte[] buffer = new byte[1024];
                    int read;
                    do {
                        read = stream.readInto(buffer, 0, ArrayBase.asArray(buffer).getTotalLength());
                        if (read > 0) output.write(buffer, 0, read);
                        else break;
                    } while (true);
                    script = Encoding.getAscii().getString(output.toByteArray());
                }
                if (script != null) {
                    try {
                        String fields = "";
                        // Walks page2's named targets and keeps the other ConversionSettings
                        // instances, skipping this object and any with the same object number.
                        // Each is added as Name:"value" and entries are joined by ",\n".
                        Iterator iterator = page2.getNamedTarget().iterator();
                        while (iterator.hasNext()) {
                            Annotation2 field = (Annotation2) iterator.next();
                            if (field instanceof ConversionSettings && field != this) {
                                ConversionSettings field2 = Coercions.castOrNull(field, ConversionSettings.class);
                                if (field2.getAnnotationObject().getObjectNumber() != getAnnotationObject().getObjectNumber()) {
                                    if (!"".equals(fields)) fields = StringUtils2.concat(fields, ",\n");
                                    // A field with its own C entry contributes its stored
                                    // fieldValue rather than getValue, so no nested calculation
                                    // starts; a null value becomes "".
                                    String value = field2.hasCaptionEntry() ? field2.fieldValue : field2.getValue();
                                    if (value == null) value = "";
                                    fields = StringUtils2.concat(fields, StringUtils2.concat(field2.getFullName(), ":", "\"", value, "\""));
                                }
                            }
                        }
                        StringUtils2.concat("var fields = {", fields, "}\n\n");
                        // Both the normal and the exception path leave fieldValue as an empty
                        // string, so getValue does not recompute it.
                        fieldValue = "";
                    } catch (Exception e) {
                        fieldValue = "";
                    }
                }
            }
        }
    }

    /**
     * Returns the pending name when there is no annotation object, otherwise the text of T.
     */
    public String getFieldName() {
        if (getAnnotationObject() == null) return name;
        return PdfObjectUtils.getTextValue(getDictionary(), "T");
    }

    /**
     * The index is 1-based, so getKid(1) reads slot 0, and 0 or a value above size throws. The
     * first access builds the widget with createField, caches it by name when it is a named
     * ConversionSettings and stores it back in the slot, so later calls return the same object.
     */
    public FormWidget getKid(int index) {
        if (index <= 0 || index > size())
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the fields count.");
        Document.registerFontEntries(getDictionary(), fieldCache);
        FormWidget field = Coercions.castOrNull(kidsList.getAt(index - 1), FormWidget.class);
        if (field == null) {
            field = createField(Coercions.castOrNull(kidsList.getAt(index - 1), PdfStringObject.class), page2);
            final ConversionSettings field2 = Coercions.castOrNull(field, ConversionSettings.class);
            if (field2 != null && field2.getFieldName() != null)
                fieldCache.put(field2.getFieldName(), field);
            kidsList.setAt(index - 1, field);
        }
        field.page2 = page2;
        return field;
    }

    @Override
    public ResettableIterator resettableIterator() {
        return new AcroForm.FieldIterator(page2, kidsList);
    }

    @Override
    public Iterator iterator() {
        return resettableIterator();
    }

    @Override
    public int size() {
        if (kidsList == null) return 0;
        else return kidsList.size();
    }

    @Override
    protected final void init(Page page, Rect rect) {
        super.init(page, rect);
        writeValues(page);
    }

    /**
     Without an own rectangle, returns the union of the kids' rectangles.
     */
    @Override
    public Rect getRect() {
        // Only kids that have a Rect enter the union. Example: kids (0,0,10,10) and (5,-2,20,8)
        // give (0,-2,20,10). If no kid has a Rect, the result is Rect(0,0,0,0).
        if (getDictionary() == null) return super.getRect();
        if (getDictionary().containsKey("Rect")) return super.getRect();
        else if (size() > 0) {
            boolean first = true;
            double left = 0, bottom = 0, right = 0, top = 0;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                FormWidget field = (FormWidget) iterator.next();
                if (field.getDictionary().containsKey("Rect")) {
                    Rect rect = field.getRect();
                    if (first) {
                        left = rect.getLeft();
                        bottom = rect.getBottom();
                        right = rect.getRight();
                        top = rect.getTop();
                        first = false;
                    } else {
                        left = MathUtil.min(left, rect.getLeft());
                        bottom = MathUtil.min(bottom, rect.getBottom());
                        right = MathUtil.max(right, rect.getRight());
                        top = MathUtil.max(top, rect.getTop());
                    }
                }
            }
            return new Rect(left, bottom, right, top);
        } else return super.getRect();
    }

    /**
     * Without an annotation object the pending value is returned. With a C entry the value is
     * computed once while fieldValue is null. Otherwise V is read as text, falling back to its
     * name form.
     */
    public String getValue() {
        if (getAnnotationObject() == null) return fieldValue;
        else if (hasCaptionEntry()) {
            if (fieldValue == null) computeJavaScriptValue();
            return fieldValue;
        } else {
            String text = PdfObjectUtils.getTextValue(getDictionary(), "V");
            return text == null ? PdfObjectUtils.getNameValue(getDictionary(), "V") : text;
        }
    }
}
